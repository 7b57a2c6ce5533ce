// Stand-in for skin-support (ximsfei Android-skin-support): resolves a resource through the skin in
// use. With the built-in strategy a skin named "night" maps resource "x" to "x_night" of the same
// type when the app has it; otherwise the resource itself is used.
package skin.support.content.res;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

public class SkinCompatResources {
    public static final int STRATEGY_BUILD_IN = 1;

    private static String skinName = "";
    private static int strategy = -1;

    public static synchronized void setSkin(String name, int loaderStrategy) {
        skinName = name == null ? "" : name;
        strategy = loaderStrategy;
    }

    public static synchronized void reset() {
        skinName = "";
        strategy = -1;
    }

    static synchronized int targetResId(Context context, int resId) {
        if (TextUtils.isEmpty(skinName) || strategy != STRATEGY_BUILD_IN) {
            return 0;
        }
        try {
            Resources res = context.getResources();
            String name = res.getResourceEntryName(resId) + "_" + skinName;
            return res.getIdentifier(name, res.getResourceTypeName(resId), context.getPackageName());
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }

    public static int getColor(Context context, int resId) {
        int target = targetResId(context, resId);
        return ContextCompat.getColor(context, target != 0 ? target : resId);
    }

    public static Drawable getDrawable(Context context, int resId) {
        int target = targetResId(context, resId);
        return ContextCompat.getDrawable(context, target != 0 ? target : resId);
    }
}
