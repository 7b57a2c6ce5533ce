// Stand-in for the ad SDK's sdk.internal.core.util.DensityUtils (not served).
package sdk.internal.core.util;

import android.content.res.Resources;

public final class DensityUtils {
    private DensityUtils() {
    }

    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
