// Stand-in for the ToSdk core's app.sdk.core.stats.store.StatsManager (ad SDK, not served): per
// slot counts, kept in memory for the run.
package app.sdk.core.stats.store;

import java.util.HashMap;
import java.util.Map;

public class StatsManager {
    public static final class AdStats {
        public static final StatsManager INSTANCE = new StatsManager();
    }

    private final Map<Integer, StatsEntry> stats = new HashMap<>();

    public synchronized StatsEntry getStats(int slotId) {
        StatsEntry e = stats.get(slotId);
        if (e == null) {
            e = new StatsEntry(slotId);
            stats.put(slotId, e);
        }
        return e;
    }

    /** Counts are kept in memory; nothing to write. */
    public void save(int slotId) {
    }

    public void recordDownloadComplete(int slotId) {
        synchronized (this) {
            getStats(slotId).downloadCompleteCount++;
        }
    }

    public void recordInstall(int slotId) {
        synchronized (this) {
            getStats(slotId).installCount++;
        }
    }

    public void recordAppOpen(int slotId) {
        synchronized (this) {
            getStats(slotId).openCount++;
        }
    }
}
