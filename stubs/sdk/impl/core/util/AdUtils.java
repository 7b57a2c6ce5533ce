// Stand-in for the ToSdk's sdk.impl.core.util.AdUtils (ad SDK, not served).
package sdk.impl.core.util;

import android.os.SystemClock;

import java.util.Random;

public final class AdUtils {
    private static final Random random = new Random();
    private static long lastClick;

    private AdUtils() {
    }

    /** A random number in [min, max). */
    public static int randomInt(int min, int max) {
        return max <= min ? min : min + random.nextInt(max - min);
    }

    /** True for a second click within 500 ms of the last. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClick != 0 && now > lastClick && now - lastClick < 500;
        lastClick = now;
        return fast;
    }
}
