// Stand-in for skin-support (ximsfei Android-skin-support): resolves a resource through the skin in
// use. With the built-in strategy a skin named "night" maps resource "x" to "x_night" of the same
// type when the app has it; a skin loaded by an added strategy answers through that strategy;
// otherwise the resource itself is used.
package skin.support.content.res;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import skin.support.SkinCompatManager;

public class SkinCompatResources {
    public static final int STRATEGY_BUILD_IN = 1;

    private static volatile String skinName = "";
    private static int strategy = -1;
    private static SkinCompatManager.SkinLoaderStrategy loader;

    public static void setSkin(String name, int loaderStrategy) {
        setSkin(name, loaderStrategy, null);
    }

    public static synchronized void setSkin(String name, int loaderStrategy, SkinCompatManager.SkinLoaderStrategy skinLoader) {
        skinName = name == null ? "" : name;
        strategy = loaderStrategy;
        loader = skinLoader;
    }

    public static synchronized void reset() {
        skinName = "";
        strategy = -1;
        loader = null;
    }

    private static synchronized SkinCompatManager.SkinLoaderStrategy loader() {
        return loader;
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
        SkinCompatManager.SkinLoaderStrategy l = loader();
        ColorStateList skinned = l == null ? null : l.getColor(context, skinName, resId);
        if (skinned != null) {
            return skinned.getDefaultColor();
        }
        int target = targetResId(context, resId);
        return ContextCompat.getColor(context, target != 0 ? target : resId);
    }

    public static Drawable getDrawable(Context context, int resId) {
        SkinCompatManager.SkinLoaderStrategy l = loader();
        Drawable skinned = l == null ? null : l.getDrawable(context, skinName, resId);
        if (skinned != null) {
            return skinned;
        }
        int target = targetResId(context, resId);
        return ContextCompat.getDrawable(context, target != 0 ? target : resId);
    }
}
