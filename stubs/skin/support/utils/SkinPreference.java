// Stand-in for skin-support (ximsfei Android-skin-support): the skin in use (name and loader
// strategy), kept in the app's preferences so it is restored at the next start.
package skin.support.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SkinPreference {
    private static final String FILE_NAME = "meta-data";
    private static final String KEY_SKIN_NAME = "skin-name";
    private static final String KEY_SKIN_STRATEGY = "skin-strategy";

    private static SkinPreference instance;

    private final Context context;
    private final SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private SkinPreference(Context context) {
        this.context = context.getApplicationContext();
        prefs = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new SkinPreference(context);
        }
    }

    /**
     * Throws IllegalStateException before init() in this stub, unlike skin-support, which returns
     * the instance even when it is still null.
     */
    public static SkinPreference getInstance() {
        if (instance == null) {
            throw new IllegalStateException("SkinCompatManager.init() has not run");
        }
        return instance;
    }

    public SkinPreference setSkinName(String skinName) {
        editor().putString(KEY_SKIN_NAME, skinName);
        return this;
    }

    public String getSkinName() {
        return prefs.getString(KEY_SKIN_NAME, "");
    }

    public SkinPreference setSkinStrategy(int strategy) {
        editor().putInt(KEY_SKIN_STRATEGY, strategy);
        return this;
    }

    public int getSkinStrategy() {
        return prefs.getInt(KEY_SKIN_STRATEGY, -1);
    }

    public void commitEditor() {
        if (editor != null) {
            editor.apply();
            editor = null;
        }
    }

    private SharedPreferences.Editor editor() {
        if (editor == null) {
            editor = prefs.edit();
        }
        return editor;
    }
}
