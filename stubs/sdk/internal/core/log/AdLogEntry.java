// Stand-in for the ad SDK's sdk.internal.core.log.AdLogEntry (not served): one ad event record,
// the same record as the report package's.
package sdk.internal.core.log;

import com.tmsdk.module.ad.StyleAdEntity;

public class AdLogEntry extends sdk.internal.core.report.AdLogEntry {
    public AdLogEntry(String slot, StyleAdEntity entity) {
        super(slot, entity);
    }
}
