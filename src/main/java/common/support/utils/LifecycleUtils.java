package common.support.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class LifecycleUtils {

    /** False when the context is (or wraps) an activity that is finishing or destroyed. */
    public static boolean isActive(Context context) {
        if (context == null) return false;
        Context c = context;
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            Context base = ((ContextWrapper) c).getBaseContext();
            if (base == null || base == c) break;
            c = base;
        }
        if (c instanceof Activity) {
            Activity a = (Activity) c;
            return !a.isFinishing() && !a.isDestroyed();
        }
        return true;
    }
}
