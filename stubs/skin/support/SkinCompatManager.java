// Stand-in for skin-support (ximsfei Android-skin-support): loads a skin and tells the observers.
// The built-in strategy (1) skins the app with its own "<name>_<skin>" resources; strategy -1 (or an
// empty name) restores the default skin. Skins packed in separate APKs cannot be loaded here: such a
// load reports a failure.
package skin.support;

import android.content.Context;
import android.text.TextUtils;

import skin.support.content.res.SkinCompatResources;
import skin.support.observe.SkinObservable;
import skin.support.utils.SkinPreference;

public class SkinCompatManager extends SkinObservable {
    public static final int SKIN_LOADER_STRATEGY_NONE = -1;
    public static final int SKIN_LOADER_STRATEGY_ASSETS = 0;
    public static final int SKIN_LOADER_STRATEGY_BUILD_IN = 1;

    public interface SkinLoaderListener {
        void onStart();

        void onSuccess();

        void onFailed(String errMsg);
    }

    private static volatile SkinCompatManager instance;

    private final Context appContext;

    private SkinCompatManager(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SkinPreference.init(appContext);
    }

    public static SkinCompatManager init(Context context) {
        if (instance == null) {
            synchronized (SkinCompatManager.class) {
                if (instance == null) {
                    instance = new SkinCompatManager(context);
                }
            }
        }
        return instance;
    }

    public static SkinCompatManager getInstance() {
        return instance;
    }

    public Context getContext() {
        return appContext;
    }

    /** Restores the skin stored by the last successful load. */
    public void loadSkin() {
        SkinPreference pref = SkinPreference.getInstance();
        loadSkin(pref.getSkinName(), null, pref.getSkinStrategy());
    }

    public void loadSkin(String skinName, SkinLoaderListener listener, int strategy) {
        if (listener != null) {
            listener.onStart();
        }
        if (TextUtils.isEmpty(skinName) || strategy == SKIN_LOADER_STRATEGY_NONE) {
            SkinCompatResources.reset();
            SkinPreference.getInstance().setSkinName("").setSkinStrategy(SKIN_LOADER_STRATEGY_NONE).commitEditor();
        } else if (strategy == SKIN_LOADER_STRATEGY_BUILD_IN) {
            SkinCompatResources.setSkin(skinName, strategy);
            SkinPreference.getInstance().setSkinName(skinName).setSkinStrategy(strategy).commitEditor();
        } else {
            if (listener != null) {
                listener.onFailed("skin strategy " + strategy + " is not available");
            }
            return;
        }
        notifyUpdateSkin();
        if (listener != null) {
            listener.onSuccess();
        }
    }
}
