// Stand-in for the ToSdk core's app.sdk.core.stats.store.StatsEntry (ad SDK, not served): counts
// for one ad slot.
package app.sdk.core.stats.store;

public class StatsEntry {
    public final int slotId;
    public int displayCount;
    public int clickCount;
    public int downloadCount;
    public int downloadCompleteCount;
    public int installCount;
    public int openCount;

    public StatsEntry(int slotId) {
        this.slotId = slotId;
    }
}
