/*
 * Caches the keyboard's boolean preferences in static fields, loaded once from storage and read by
 * the rest of the input method. getInstance creates the singleton with the given SharedPreferences
 * and counts callers; releaseInstance clears it at zero, but the static fields and mSharedPref
 * remain. Key sound and vibrate are read and stored through SPUtils with the app context, while
 * the other flags go through mSharedPref. getInstance must therefore run before writeBack,
 * setting, settingEmojiMode or refresh touch mSharedPref. Scales and durations skip the cache and
 * go to SPUtils on each call.
 */
package com.qualavel.client.pinyin;

import android.content.SharedPreferences;

import common.support.base.BaseApp;
import common.support.utils.SPUtils;
import common.support.utils.StringUtils;

/**
 * SharedPreferences wrapper class
 */
public class Settings {

    public static final String ANDPY_CONFS_VIBRATE_KEY = "Vibrate";
    public static final String ANDPY_CONFS_VIBRATE_DUR_KEY = "Vibrate_Dur";
    public static final String ANDPY_CONFS_KEYSOUND_KEY = "Sound";
    public static final String ANDPY_CONFS_KEYSOUND_DUR_KEY = "Sound_Dur";
    private static final String ANDPY_CONFS_PREDICTION_KEY = "Prediction";
    public static final String COMPLEXIT_CONFS_CHANGE_KEY = "complexit_confs_change_key";

    public static final String ANDPY_CONFS_EXPRESSION = "setting_expression_new_2";
    public static final String KEYBOARD_PORTRAIT_SCALE = "keyboard_portrait_scale";
    public static final String KEYBOARD_LANDSCAPE_SCALE = "keyboard_landscape_scale";
    public static final String ANDPY_CONFS_FAST_REPLAY = "setting_fast_replay";

    public static final String ANDPY_CONFS_EMOJI_SET = "setting_emoji";
    public static final String EMOJI_MODE = "emoji_mode";

    public static final String ANDPY_CONFS_COIN = "setting_coin";

    public static final String ANDPY_CONFS_SOUND_VIBRATE = "setting_sound_vibrate";

    private static boolean isShowFastReplyNewFlag;
    public static final String FASTREPLY_NEWS_FLAG = "is_show_fastreply_new_flag";
    public static final String EMOJI_NEWS_FLAG = "is_show_emoji_new_flag";

    public static final String ANDPY_JDD_GUIDE = "setting_jdd_guide";
    public static final String ANDPY_NIGHT_MODE = "setting_night_mode";
    public static final String ANDPY_CONFS_CLIPBOARD = "setting_clipboard"; //粘贴板
    public static final String ANDPY_CONFS_CHANGE_HEIGHT = "change_height"; //键盘尺寸设置
    public static final String ANDPY_TEXT_FONT_CHANGE = "setting_text_font_change"; //字体大小
    public static final String ANDPY_INPUT_SETING = "setting_input"; //键入

    /**
     * Assigned only in the constructor, so it stays null until getInstance first runs.
     */
    private static SharedPreferences mSharedPref;

    private static boolean mKeySound;
    private static boolean mVibrate;
    private static boolean mPrediction;

    private static boolean isComplexit;
    /**
     * Incremented on every getInstance call, even when the instance already exists, and
     * decremented by releaseInstance.
     */
    private static int mRefCount = 0;
    private static volatile Settings mInstance = null;

    private static boolean mExpression;
    private static boolean isEmoji;

    private static int emojiMode;


    protected Settings(SharedPreferences sharedPref) {
        mSharedPref = sharedPref;
        initConfs();
    }

    /**
     * Double-checked locking on the volatile mInstance; pref is used only when the instance is
     * first created, and later calls ignore it.
     */
    public static Settings getInstance(SharedPreferences pref) {
        if (mInstance == null) {
            synchronized (Settings.class) {
                if (mInstance == null) {
                    mInstance = new Settings(pref);
                }
            }
        }

        mRefCount++;
        return mInstance;
    }

    /**
     * Persists four cached flags to mSharedPref with apply(), which writes asynchronously;
     * expression, emoji and the fast-reply flag are not included.
     */
    public static void writeBack() {
        SharedPreferences.Editor editor = mSharedPref.edit();
        editor.putBoolean(ANDPY_CONFS_VIBRATE_KEY, mVibrate);
        editor.putBoolean(ANDPY_CONFS_KEYSOUND_KEY, mKeySound);
        editor.putBoolean(ANDPY_CONFS_PREDICTION_KEY, mPrediction);
        editor.putBoolean(COMPLEXIT_CONFS_CHANGE_KEY, isComplexit);
        editor.apply();
    }

    /**
     * For example, two getInstance calls followed by two releases take the count 2, 1, 0, and only
     * the second release clears mInstance; release() itself has an empty body.
     */
    public synchronized static void releaseInstance() {
        mRefCount--;
        if (mRefCount == 0) {
            if (null != mInstance) {
                mInstance.release();
            }
            mInstance = null;
        }
    }

    /**
     * Defaults are false for sound, vibrate, complexit and emoji, true for prediction, the
     * fast-reply flag and expression, and 2 for emoji mode. An exception skips the remaining
     * reads, so those fields keep their earlier values.
     */
    private static void initConfs() {
        try {
            mKeySound = SPUtils.getBoolean(BaseApp.getContext(), ANDPY_CONFS_KEYSOUND_KEY, false);
            mVibrate = SPUtils.getBoolean(BaseApp.getContext(),ANDPY_CONFS_VIBRATE_KEY, false);
            mPrediction = mSharedPref.getBoolean(ANDPY_CONFS_PREDICTION_KEY, true);
            isComplexit = mSharedPref.getBoolean(COMPLEXIT_CONFS_CHANGE_KEY, false);
            isEmoji = mSharedPref.getBoolean(ANDPY_CONFS_EMOJI_SET, false);
            isShowFastReplyNewFlag = mSharedPref.getBoolean(FASTREPLY_NEWS_FLAG, true);
            emojiMode = mSharedPref.getInt(EMOJI_MODE, 2);
            String channel = StringUtils.getChannel(BaseApp.getContext());
            if ("55551259".equals(channel) || "55551260".equals(channel) || "55551261".equals(channel) || "55551262".equals(channel)) {
            }
            mExpression = mSharedPref.getBoolean(ANDPY_CONFS_EXPRESSION, true);
        } catch (Exception e) {

        }
    }

    /**
     * Re-reads everything from storage, replacing any values the setters changed without saving.
     */
    public static void refresh() {
        initConfs();
    }

    public static boolean getKeySound() {
        return mKeySound;
    }

    /**
     * Like the other set methods below, this changes only the cached value; nothing is stored
     * until writeBack runs.
     */
    public static void setKeySound(boolean enabled) {
        if (mKeySound == enabled)
            return;

        mKeySound = enabled;
    }

    public static boolean getVibrate() {
        return mVibrate;
    }

    public static void setVibrate(boolean enabled) {
        if (mVibrate == enabled)
            return;
        mVibrate = enabled;
    }

    public static boolean getPrediction() {
        return mPrediction;
    }

    public static void setPrediction(boolean enabled) {
        if (mPrediction == enabled)
            return;
        mPrediction = enabled;
    }

    public static boolean getComplexitStatus(){
        return isComplexit;
    }

    public static void setComplexitStatus(boolean isChinese){
        if(isComplexit == isChinese){
            return;
        }
        isComplexit = isChinese;
    }


    /**
     * Looks up the cached value for a key constant; keys not listed, such as ANDPY_CONFS_COIN,
     * return false, and a null key throws NullPointerException from the string switch.
     */
    public static boolean getSetting(String setting) {

        boolean result = false;
        switch (setting) {
            case ANDPY_CONFS_KEYSOUND_KEY:
                result = mKeySound;
                break;
            case ANDPY_CONFS_VIBRATE_KEY:
                result = mVibrate;
                break;
            case COMPLEXIT_CONFS_CHANGE_KEY:
                result = isComplexit;
                break;
            case ANDPY_CONFS_PREDICTION_KEY:
                result = mPrediction;
                break;
            case ANDPY_CONFS_EXPRESSION:
                result = mExpression;
                break;
            case ANDPY_CONFS_EMOJI_SET:
                result = isEmoji;
                break;
            case Settings.FASTREPLY_NEWS_FLAG:
                result = isShowFastReplyNewFlag;
                break;
        }

        return result;
    }

    public static void saveLandscapeScale(float scale) {
        SPUtils.put(BaseApp.getContext(), KEYBOARD_LANDSCAPE_SCALE, scale);
    }

    public static void savePortraitScale(float scale) {
        SPUtils.put(BaseApp.getContext(), KEYBOARD_PORTRAIT_SCALE, scale);
    }

    /**
     * SPUtils.get returns an Object; any non-Float result falls back to 1.0f, and portrait works
     * the same way.
     */
    public static float getLandscapeScale() {
        Object v = SPUtils.get(BaseApp.getContext(), KEYBOARD_LANDSCAPE_SCALE, 1.0f);
        float result = 1.0f;
        if (v instanceof Float) {
            result = (float)v;
        }
        return result;
    }

    public static float getPortraitScale() {
        Object v = SPUtils.get(BaseApp.getContext(), KEYBOARD_PORTRAIT_SCALE, 1.0f);
        float result = 1.0f;
        if (v instanceof Float) {
            result = (float)v;
        }
        return result;
    }

    public static boolean isOpenEnojiMode() {
        return isEmoji;
    }

    public static int getEmojiMode() {
        return emojiMode;
    }

    /**
     * Key sound and vibrate return right after SPUtils.put, skipping mSharedPref. The other listed
     * keys update their cache field and fall through to putBoolean, while an unlisted key skips
     * the cache but is still written to mSharedPref.
     */
    public static void setting(String key, boolean value) {
        switch (key) {
            case ANDPY_CONFS_KEYSOUND_KEY:
                mKeySound = value;
                SPUtils.put(BaseApp.getContext(),ANDPY_CONFS_KEYSOUND_KEY,value);
                return;
            case ANDPY_CONFS_VIBRATE_KEY:
                mVibrate = value;
                SPUtils.put(BaseApp.getContext(),ANDPY_CONFS_VIBRATE_KEY,value);
                return;
            case COMPLEXIT_CONFS_CHANGE_KEY:
                isComplexit = value;
                break;
            case ANDPY_CONFS_PREDICTION_KEY:
                mPrediction = value;
                break;
            case ANDPY_CONFS_EXPRESSION:
                mExpression = value;
                break;
            case ANDPY_CONFS_EMOJI_SET:
                isEmoji = value;
                break;
            case Settings.FASTREPLY_NEWS_FLAG:
                isShowFastReplyNewFlag = value;
                break;
        }

        SharedPreferences.Editor editor = mSharedPref.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Stores the mode exactly as given, both in memory and in mSharedPref, with no range check.
     */
    public static void settingEmojiMode(int mode) {
        emojiMode = mode;
        SharedPreferences.Editor editor = mSharedPref.edit();
        editor.putInt(EMOJI_MODE, emojiMode);
        editor.apply();
    }

    public static void saveSoundDuration(int duration) {
        SPUtils.put(BaseApp.getContext(),ANDPY_CONFS_KEYSOUND_DUR_KEY,duration);
    }

    public static void saveVibrateDuration(int duration) {
        SPUtils.put(BaseApp.getContext(),ANDPY_CONFS_VIBRATE_DUR_KEY,duration);
    }

    /**
     * Unboxes the SPUtils result to int, with 0 as the default when nothing is stored.
     */
    public static int getVibrateDuration() {
        return (Integer) SPUtils.get(BaseApp.getContext(),ANDPY_CONFS_VIBRATE_DUR_KEY,0);
    }

    public static int getSoundDuration() {
        return (Integer) SPUtils.get(BaseApp.getContext(), ANDPY_CONFS_KEYSOUND_DUR_KEY,0);
    }

    protected void release() {
    }

}
