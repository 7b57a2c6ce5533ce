package com.qualavel.client.pinyin.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Checks made before features that need the keyboard: whether it is enabled as an input method,
 * and whether its accessibility service (used to send expressions) is on.
 */
public class InputPermissionUtils {

    /** True when the keyboard is not enabled as an input method, so the feature must wait. */
    public static boolean checkOpenPermission(Context context) {
        if (context == null) {
            return true;
        }
        String enabled = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_INPUT_METHODS);
        if (TextUtils.isEmpty(enabled)) {
            return true;
        }
        String pkg = context.getPackageName();
        for (String id : enabled.split(":")) {
            if (id.startsWith(pkg + "/")) {
                return false;
            }
        }
        return true;
    }

    public static boolean isAccessibilitySettingsOn(Context context) {
        if (context == null) {
            return false;
        }
        int on = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0);
        if (on != 1) {
            return false;
        }
        String services = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (TextUtils.isEmpty(services)) {
            return false;
        }
        String pkg = context.getPackageName();
        for (String id : services.split(":")) {
            if (id.startsWith(pkg + "/")) {
                return true;
            }
        }
        return false;
    }
}
