// Stand-in for the ToSdk's sdk.impl.core.report.listener.AdListenerEntry (ad SDK, not served): the
// app's listener for one ad.
package sdk.impl.core.report.listener;

public class AdListenerEntry {
    public final String key;
    public final Object listener;

    public AdListenerEntry(String key, Object listener) {
        this.key = key;
        this.listener = listener;
    }
}
