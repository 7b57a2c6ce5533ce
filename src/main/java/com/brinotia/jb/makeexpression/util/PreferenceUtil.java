/*
 * Persists the expression-making settings in one preferences file, obtained through
 * SharedPreferenceProxy on every call rather than cached. Each key has a setter that writes
 * through edit().apply() and a getter that supplies its own default. The stored values are a
 * keyword string, several boolean guide flags and an integer camera beauty level. No call depends
 * on another having run first; a getter used before any setter simply returns its default.
 */
package com.brinotia.jb.makeexpression.util;

import android.content.Context;
import android.content.SharedPreferences;

import common.support.multiprocess.preference.SharedPreferenceProxy;

/**
 * 配置信息工具类
 */

public class PreferenceUtil {
    /**
     * Every key below lives in this single file, so all methods read and write the same store.
     */
    private static final String PREF_EXPRESSION = "pref.expression";
    /*表情制作时的关键词*/
    private static final String KEY_EXPRESSION_MAKE_KEYWORD = "keyword";

    /**
     * Unlike the later guide flags, this one and the switch-guide flag default to true when
     * nothing is stored. The is...Shown getters therefore report true until setMakeGuideHiden or
     * setSwitchGuideHiden writes false.
     */
    private static final String KEY_EXPRESSION_MAKE_GUIDE_SHOWN = "make_guide_shown";

    private static final String KEY_EXPRESSION_SWITCH_GUIDE_SHOWN = "switch_guide_shown";
    //构图半屏引导
    private static final String KEY_EXPRESSION_SELECT_GUIDE_SHOWN = "select_guide_shown";
    //添加标签引导
    private static final String KEY_ADD_TAG_GUIDE_SHOWN = "add_tag_guide_shown";
    //制作水印引导
    private static final String KEY_MAKE_WATER_MARK_GUIDE_SHOWN = "make_water_mark_guide_shown";

    private static final String KEY_CAMERA_BEAUTY_LEVEL = "camera_beauty_level";

    /**
     * apply() returns at once and reports no success or failure to the caller.
     */
    public static void saveKeyWord(Context context, String keyword) {
        SharedPreferences sharedPreferences = SharedPreferenceProxy.getSharedPreferences(context, PREF_EXPRESSION);
        sharedPreferences.edit()
                .putString(KEY_EXPRESSION_MAKE_KEYWORD, keyword)
                .apply();
    }

    /**
     * Returns an empty string when no keyword has been saved, so callers need no null check for
     * the unset case.
     */
    public static String getKeyWord(Context context) {
        return SharedPreferenceProxy.getSharedPreferences(context, PREF_EXPRESSION)
                .getString(KEY_EXPRESSION_MAKE_KEYWORD, "");
    }

    public static void setMakeGuideShown(Context context) {
        SharedPreferences sharedPreferences = SharedPreferenceProxy.getSharedPreferences(context, PREF_EXPRESSION);
        sharedPreferences.edit()
                .putBoolean(KEY_EXPRESSION_MAKE_GUIDE_SHOWN, true)
                .apply();
    }

    /**
     * Writes false rather than removing the key, because removing it would make isMakeGuideShown
     * fall back to its default of true.
     */
    public static void setMakeGuideHiden(Context context) {
        SharedPreferences sharedPreferences = SharedPreferenceProxy.getSharedPreferences(context, PREF_EXPRESSION);
        sharedPreferences.edit()
                .putBoolean(KEY_EXPRESSION_MAKE_GUIDE_SHOWN, false)
                .apply();
    }

    public static boolean isMakeGuideShown(Context context) {
        return SharedPreferenceProxy.getSharedPreferences(context, PREF_EXPRESSION)
                .getBoolean(KEY_EXPRESSION_MAKE_GUIDE_SHOWN, true);
    }

    public static void setSwitchGuideShown(Context context) {
        SharedPreferences sharedPreferences = SharedPreferenceProxy.getSharedPreferences(context, PREF_EXPRESSION);
        sharedPreferences.edit()
                .putBoolean(KEY_EXPRESSION_SWITCH_GUIDE_SHOWN, true)
                .apply();
    }

    public static void setSwitchGuideHiden(Context context) {
        SharedPreferences sharedPreferences = SharedPreferenceProxy.getSharedPreferences(context, PREF_EXPRESSION);
        sharedPreferences.edit()
                .putBoolean(KEY_EXPRESSION_SWITCH_GUIDE_SHOWN, false)
                .apply();
    }

    public static boolean isSwitchGuideShown(Context context) {
        return SharedPreferenceProxy.getSharedPreferences(context, PREF_EXPRESSION)
                .getBoolean(KEY_EXPRESSION_SWITCH_GUIDE_SHOWN, true);
    }

    /**
     * Same pattern as the flags above but with a caller-supplied value. The matching getter
     * defaults to false, so the guide counts as not yet shown until true is written.
     */
    public static void setHalfScreenGuideShown(Context context, boolean isShow) {
        SharedPreferences sp = SharedPreferenceProxy.getSharedPreferences(context, PREF_EXPRESSION);
        sp.edit().putBoolean(KEY_EXPRESSION_SELECT_GUIDE_SHOWN, isShow).apply();
    }

    public static boolean isHalfScreenGuideShown(Context context) {
        SharedPreferences sp = SharedPreferenceProxy.getSharedPreferences(context, PREF_EXPRESSION);
        return sp.getBoolean(KEY_EXPRESSION_SELECT_GUIDE_SHOWN, false);
    }

    public static void setAddTagGuideShown(Context context, boolean isShown) {
        SharedPreferences sp = SharedPreferenceProxy.getSharedPreferences(context, PREF_EXPRESSION);
        sp.edit().putBoolean(KEY_ADD_TAG_GUIDE_SHOWN, isShown).apply();
    }

    public static boolean isAddTagGuideShown(Context context) {
        SharedPreferences sp = SharedPreferenceProxy.getSharedPreferences(context, PREF_EXPRESSION);
        return sp.getBoolean(KEY_ADD_TAG_GUIDE_SHOWN, false);
    }

    public static void setMakeWaterMarkGuideShown(Context context, boolean isShown) {
        SharedPreferences sp = SharedPreferenceProxy.getSharedPreferences(context, PREF_EXPRESSION);
        sp.edit().putBoolean(KEY_MAKE_WATER_MARK_GUIDE_SHOWN, isShown).apply();
    }

    /**
     * WaterMarkMakeActivity reads this to show its guide tip once, then writes true so the tip
     * stays hidden afterwards.
     */
    public static boolean isMakeWaterMarkGuideShown(Context context) {
        SharedPreferences sp = SharedPreferenceProxy.getSharedPreferences(context, PREF_EXPRESSION);
        return sp.getBoolean(KEY_MAKE_WATER_MARK_GUIDE_SHOWN, false);
    }

    /**
     * Any int is accepted and stored unchanged; getCameraBeautyLevel falls back to 50 when nothing
     * is stored.
     */
    public static void setCameraBeautyLevel(Context context, int beautyLevel) {
        SharedPreferences sp = SharedPreferenceProxy.getSharedPreferences(context, PREF_EXPRESSION);
        sp.edit().putInt(KEY_CAMERA_BEAUTY_LEVEL, beautyLevel).apply();
    }

    public static int getCameraBeautyLevel(Context context) {
        return SharedPreferenceProxy.getSharedPreferences(context, PREF_EXPRESSION)
                .getInt(KEY_CAMERA_BEAUTY_LEVEL, 50);
    }
}
