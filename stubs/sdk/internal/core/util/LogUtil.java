// Stand-in for the ToSdk's sdk.internal.core.util.LogUtil (ad SDK, not served).
package sdk.internal.core.util;

import android.util.Log;

public final class LogUtil {
    private LogUtil() {
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
