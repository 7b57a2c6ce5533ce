package common.support.fwindow.permission;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Map;

import common.support.base.BaseApp;
import common.support.utils.CountUtil;

/**
 * The "draw over other apps" permission: whether it is granted, its settings screen, and a count
 * of its state (from 0 = app home or settings, 1 = keyboard shown).
 */
public class FloatOVerLaysPermission {

    /** Page and event numbers of the overlay-state count (this class's own numbers). */
    private static final int COUNT_PAGE = 1;
    private static final int COUNT_EVENT = 9001;

    public static boolean canDrawOverlays(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return Settings.canDrawOverlays(context);
    }

    public static void openOverLaysSetting(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_SETTINGS));
        }
    }

    public static void reportOverLays(int from) {
        Map<String, String> map = new HashMap<>();
        map.put("from", String.valueOf(from));
        map.put("state", canDrawOverlays(BaseApp.getContext()) ? "1" : "0");
        CountUtil.doCount(BaseApp.getContext(), COUNT_PAGE, COUNT_EVENT, map);
    }
}
