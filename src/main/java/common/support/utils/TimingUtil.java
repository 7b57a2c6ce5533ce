package common.support.utils;

import android.content.Context;

/**
 * Time spent on timed tasks (minutes per task code) and per-task action counts, kept per day in
 * SPUtils. beginTimeCalculate notes when a timed task started; saveTimeCalculate adds the minutes
 * since then.
 */
public class TimingUtil {

    private static String startCode;
    private static long startTime;

    private static String day() {
        return new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.CHINA).format(new java.util.Date());
    }

    public static synchronized void beginTimeCalculate(String code) {
        startCode = code;
        startTime = System.currentTimeMillis();
    }

    public static synchronized void clearStartTimeCalculate() {
        startCode = null;
        startTime = 0;
    }

    /** Adds the minutes since beginTimeCalculate to the day's total for the code; returns the total. */
    public static synchronized int saveTimeCalculate(Context context, String code) {
        int total = getTimeCalculate(context, code);
        if (startTime > 0 && code != null && code.equals(startCode)) {
            int minutes = (int) ((System.currentTimeMillis() - startTime) / 60000L);
            total += minutes;
            SPUtils.putInt(context, "timing_" + day() + "_" + code, total);
        }
        clearStartTimeCalculate();
        return total;
    }

    public static int getTimeCalculate(Context context, String code) {
        return SPUtils.getInt(context, "timing_" + day() + "_" + code, 0);
    }

    public static int getActionCount(Context context, String action, String code) {
        return SPUtils.getInt(context, "action_" + day() + "_" + action + "_" + code, 0);
    }

    public static void setActionCount(Context context, String action, String code, int count) {
        SPUtils.putInt(context, "action_" + day() + "_" + action + "_" + code, count);
    }
}
