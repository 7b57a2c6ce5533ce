package common.support.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import common.support.model.config.ParameterConfig;
import common.support.utils.ConfigUtils;

/**
 * Keeps the gold (coin) rules of the last fetched app config, so the keyboard and the pages read
 * the rules the server gave even before the next config fetch. The application sets the context at
 * start; {@link #saveConfiGlodRuleData()} runs after each config fetch.
 */
public class GlodRuleHelper {

    private static final String PREF_NAME = "glod_rule";
    private static final String KEY_RULE_DATA = "glod_rule_data";
    private static final String KEY_SAVE_TIME = "glod_rule_save_time";

    private static final GlodRuleHelper INSTANCE = new GlodRuleHelper();

    private Context context;

    private GlodRuleHelper() {
    }

    public static GlodRuleHelper getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context == null ? null : context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
    }

    /**
     * Stores the rules of the saved config. False when there is no context yet or no config has
     * been saved.
     */
    public boolean saveConfiGlodRuleData() {
        if (context == null) {
            return false;
        }
        ParameterConfig config = ConfigUtils.getConfig();
        if (config == null) {
            return false;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return prefs.edit()
                .putString(KEY_RULE_DATA, new Gson().toJson(config))
                .putLong(KEY_SAVE_TIME, System.currentTimeMillis())
                .commit();
    }
}
