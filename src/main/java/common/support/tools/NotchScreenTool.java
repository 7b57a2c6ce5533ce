package common.support.tools;

import android.content.Context;
import android.os.Build;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.WindowManager;

/** Height of the screen's notch (display cutout at the top), 0 when the screen has none. */
public class NotchScreenTool {

    public static int getNotchHeight(Context context) {
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return 0;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) return 0;
        Display display = wm.getDefaultDisplay();
        DisplayCutout cutout = display == null ? null : display.getCutout();
        return cutout == null ? 0 : Math.max(0, cutout.getSafeInsetTop());
    }
}
