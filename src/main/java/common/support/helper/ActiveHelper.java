package common.support.helper;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import common.support.base.BaseApp;
import common.support.net.NetUtils;
import common.support.net.Urls;

/**
 * Daily activity report ("POST <base>/active/app" with the type: 1 the app or keyboard was used,
 * 2 the keyboard guide was completed). Each type is reported at most once a day; a failed report is
 * tried again on the next call.
 */
public class ActiveHelper {

    static final String PATH = "/active/app";
    static final String PREFS = "active_helper";

    public static void activeApp() {
        activeApp(1);
    }

    public static void activeApp(int type) {
        Context context = BaseApp.getContext();
        if (context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String key = "last_day_" + type;
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        if (today.equals(prefs.getString(key, ""))) {
            return;
        }
        NetUtils.postRequest(context, Urls.getBaseUrl() + PATH, String.class, new NetUtils.OnPostNetDataListener<String>() {
            @Override
            public HashMap onParams(HashMap<String, Object> params) {
                params.put("type", type);
                return params;
            }

            @Override
            public void onSuccess(String data) {
                prefs.edit().putString(key, today).apply();
            }
        });
    }
}
