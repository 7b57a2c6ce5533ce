// Stand-in for the ad SDK's sdk.internal.core.log.AdLogger (not served): ad event logs, kept with
// the report package's.
package sdk.internal.core.log;

public final class AdLogger {
    private AdLogger() {
    }

    public static void log(String event, AdLogEntry entry, Object extra) {
        sdk.internal.core.report.AdLogger.report(event, entry, extra);
    }
}
