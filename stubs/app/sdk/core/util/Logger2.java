// Stand-in for the ToSdk core's app.sdk.core.util.Logger2 (ad SDK, not served): log lines.
package app.sdk.core.util;

import android.util.Log;

public final class Logger2 {
    private Logger2() {
    }

    public static void info(String tag, Object[] parts) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) for (Object p : parts) sb.append(p);
        Log.i(tag, sb.toString());
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
