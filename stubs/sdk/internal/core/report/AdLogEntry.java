// Stand-in for the ToSdk's sdk.internal.core.report.AdLogEntry (ad SDK, not served): one ad event
// record (slot and ad).
package sdk.internal.core.report;

import com.tmsdk.module.ad.StyleAdEntity;

public class AdLogEntry {
    public final String slot;
    public final StyleAdEntity entity;

    public AdLogEntry(String slot, StyleAdEntity entity) {
        this.slot = slot;
        this.entity = entity;
    }

    @Override
    public String toString() {
        return "slot=" + slot + " pkg=" + (entity == null ? null : entity.mPkgName);
    }
}
