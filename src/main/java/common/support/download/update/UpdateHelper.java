package common.support.download.update;

import android.content.Context;

import common.support.utils.SPUtils;

/** Paces the (not forced) update hint: at most once a day. */
public class UpdateHelper {
    private static final String KEY_LAST_HINT = "update_hint_last_time";
    private static final long HINT_INTERVAL = 24L * 60 * 60 * 1000;

    /** True when no hint was shown within the last day; showing it is recorded. */
    public static boolean shouldShowUpdateHint(Context context) {
        long last = (long) SPUtils.get(context, KEY_LAST_HINT, 0L);
        long now = System.currentTimeMillis();
        if (now - last < HINT_INTERVAL) {
            return false;
        }
        SPUtils.put(context, KEY_LAST_HINT, now);
        return true;
    }
}
