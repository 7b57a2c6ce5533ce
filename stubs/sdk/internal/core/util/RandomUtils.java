// Stand-in for the ad SDK's sdk.internal.core.util.RandomUtils (not served).
package sdk.internal.core.util;

import java.util.Random;

public final class RandomUtils {
    private static final Random random = new Random();

    private RandomUtils() {
    }

    /** A random number in [min, max). */
    public static int randomInt(int min, int max) {
        return max <= min ? min : min + random.nextInt(max - min);
    }
}
