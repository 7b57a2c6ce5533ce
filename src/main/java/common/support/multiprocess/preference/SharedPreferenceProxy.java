package common.support.multiprocess.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences that the keyboard process and the app process both read. Every process reads and
 * writes the same named preference file of the application, so a value one process stored is the
 * one the other reads.
 */
public class SharedPreferenceProxy {

    public static SharedPreferences getSharedPreferences(Context context, String name) {
        return context.getApplicationContext().getSharedPreferences(name,
                Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }

    /** The file PreferenceManager uses by default: "<package>_preferences". */
    public static SharedPreferences getDefaultSharedPreferences(Context context) {
        return getSharedPreferences(context, context.getPackageName() + "_preferences");
    }
}
