// Stand-in for the ad SDK's sdk.impl.core.api.AdLogEntry (not served): one ad event record, the
// same record as sdk.internal.core.report's.
package sdk.impl.core.api;

import com.tmsdk.module.ad.StyleAdEntity;

public class AdLogEntry extends sdk.internal.core.report.AdLogEntry {
    public AdLogEntry(String slot, StyleAdEntity entity) {
        super(slot, entity);
    }
}
