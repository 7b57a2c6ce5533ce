package common.support.cpc;

import android.content.Context;
import android.content.SharedPreferences;

import common.support.base.BaseApp;

/** Counts the shows of the CPC app store (the make-money tab's app wall), by where it was shown. */
public class CpcAppStoreUtils {

    static final String PREFS = "cpc_app_store";

    public static void cpcAppStoreShow(int from) {
        Context context = BaseApp.getContext();
        if (context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String key = "show_count_" + from;
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
    }
}
