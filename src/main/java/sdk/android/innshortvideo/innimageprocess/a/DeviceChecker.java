/*
 * Reports whether the device is a Xiaomi MI NOTE LTE on Android 6.0 (API 23) or lower, matching
 * the brand and model strings exactly and case-sensitively.
 */
package sdk.android.innshortvideo.innimageprocess.a;

import android.os.Build;

/**
 * 设备检测类。
 */

public class DeviceChecker {

    /**
     * 检测是否为 Android 6.0 及以下的小米 MI NOTE LTE。
     */
    public static boolean isMiNoteLte() {
        if (Build.BRAND.equals("Xiaomi") && Build.MODEL.equals("MI NOTE LTE") && Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            return true;
        }
        return false;
    }
}
