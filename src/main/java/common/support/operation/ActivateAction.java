package common.support.operation;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Activation record of this install: the time the app first started and the device id (IMEI) once
 * the user granted the phone permission. The application calls {@link #init(Context)} at start; the
 * pages that ask for the permission hand the id to {@link #onGetImei(String)}.
 */
public class ActivateAction {

    private static final String PREF_NAME = "activate_action";
    private static final String KEY_FIRST_START = "first_start_time";
    private static final String KEY_IMEI = "imei";

    private static final ActivateAction INSTANCE = new ActivateAction();

    private SharedPreferences prefs;

    private ActivateAction() {
    }

    public static ActivateAction getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        if (!prefs.contains(KEY_FIRST_START)) {
            prefs.edit().putLong(KEY_FIRST_START, System.currentTimeMillis()).apply();
        }
    }

    /** Keeps the first non-empty device id; later ones do not replace it. */
    public synchronized void onGetImei(String imei) {
        if (prefs == null || TextUtils.isEmpty(imei) || prefs.contains(KEY_IMEI)) {
            return;
        }
        prefs.edit().putString(KEY_IMEI, imei).apply();
    }
}
