// Stand-in for the ad SDK's sdk.internal.core.util.AdUtils (not served).
package sdk.internal.core.util;

public final class AdUtils {
    private AdUtils() {
    }

    public static int randomInt(int min, int max) {
        return RandomUtils.randomInt(min, max);
    }

    public static boolean isFastClick() {
        return sdk.impl.core.util.AdUtils.isFastClick();
    }
}
