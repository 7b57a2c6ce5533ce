// Stand-in for skin-support (ximsfei Android-skin-support): loads a skin package from the file the
// app names (getSkinPath) and answers the skin's resources. The real loader reads an APK's
// resources; a skin package here is a resource table, one "type/name=#AARRGGBB" line a resource
// (a drawable entry draws as that colour). The app gives the strategy its type (getType).
package skin.support.load;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import skin.support.SkinCompatManager;

public abstract class SkinSDCardLoader implements SkinCompatManager.SkinLoaderStrategy {
    private final Map<String, Integer> table = new HashMap<>();
    private String loadedSkin;

    protected abstract String getSkinPath(Context context, String skinName);

    @Override
    public String loadSkinInBackground(Context context, String skinName) {
        String path = getSkinPath(context, skinName);
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        Map<String, Integer> read = new HashMap<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                int eq = line.indexOf('=');
                if (eq > 0) {
                    read.put(line.substring(0, eq).trim(), Color.parseColor(line.substring(eq + 1).trim()));
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
        if (read.isEmpty()) {
            return null;
        }
        synchronized (this) {
            table.clear();
            table.putAll(read);
            loadedSkin = skinName;
        }
        return skinName;
    }

    private synchronized Integer lookup(Context context, String skinName, int resId) {
        if (!TextUtils.equals(skinName, loadedSkin)) {
            return null;
        }
        try {
            Resources res = context.getResources();
            return table.get(res.getResourceTypeName(resId) + "/" + res.getResourceEntryName(resId));
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    @Override
    public ColorStateList getColor(Context context, String skinName, int resId) {
        Integer color = lookup(context, skinName, resId);
        return color == null ? null : ColorStateList.valueOf(color);
    }

    @Override
    public Drawable getDrawable(Context context, String skinName, int resId) {
        Integer color = lookup(context, skinName, resId);
        return color == null ? null : new ColorDrawable(color);
    }
}
