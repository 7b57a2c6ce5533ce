package com.qualavel.client.pinyin.keyborddimens;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Key and keyboard sizes for one kind of screen. onConfigurationChanged recomputes the sizes for
 * a new orientation; the keyboard mode arguments are InputModeSwitcher modes.
 */
public abstract class BaseDimensStrategy {

    protected Context context;
    /** The configuration the sizes were computed for; starts undefined so the first call computes. */
    protected final Configuration mConfig = new Configuration();
    protected boolean isPortrait = true;

    protected int mScreenWidth;
    protected int mScreenHeight;
    protected float mKeyboardPortraitScale = 1.0f;
    protected float mKeyboardLandscapeScale = 1.0f;

    protected int mKeyHeight;
    protected int mCandidatesAreaHeight;
    protected int mCandidatesGoldAreaHeight;

    protected int mNormalKeyTextSize;
    protected int mFunctionKeyTextSize;
    protected int mNotmalKeyTextSizeT9;
    protected int mNormalBalloonTextSize;
    protected int mFunctionBalloonTextSize;
    protected int mKeyBalloonWidthPlus;
    protected int mKeyBalloonHeightPlus;

    protected int _qwerty_normalkey_text_size;
    protected int _qwerty_functionkey_text_size;
    protected int _qwerty_sublabelkey_text_size;
    protected int _qwerty_number_normalkey_text_size;
    protected int _qwerty_number_functionkey_text_size;
    protected int _qwerty_number_numberkey_text_size;
    protected int _qwerty_number_sublabelkey_text_size;
    protected int _nine_normal_key_text_size;
    protected int _nine_function_key_text_size;
    protected int _nine_sublabel_key_text_size;

    protected BaseDimensStrategy() {
        mConfig.orientation = Configuration.ORIENTATION_UNDEFINED;
    }

    public abstract void onConfigurationChanged(Configuration newConfig, Context context);

    /** Recomputes the key height after the user changed the keyboard scale. */
    protected abstract void updateKeyboardHeight();

    public abstract float getKeyYMarginFactor();

    public abstract float getKeyXMarginFactor();

    public abstract int getKeyHeight();

    public abstract int getSkbHeight(int keyboardMode);

    public abstract int getInputAreaHeight(int keyboardMode);

    public abstract int getSoftHeight(int keyboardMode);

    public abstract int getKeyTextSize(boolean isFunctionKey);

    public abstract int getBalloonTextSize(boolean isFunctionKey);

    public abstract int getNormalKeyTextSize(int keyboardMode);

    public abstract int getNumberKeyTextSizeForQwerty(int keyboardMode);

    public abstract int getFunctionKeyTextSize(int keyboardMode);

    public abstract int getSubKeyTextSize(int keyboardMode);

    public abstract float getMarginOffset(int keyboardMode);

    public int getCandidatesAreaHeight() {
        return mCandidatesAreaHeight;
    }

    public int getCandidatesGoldAreaHeight() {
        return mCandidatesGoldAreaHeight;
    }

    public boolean isPortrait() {
        return isPortrait;
    }

    /** New keyboard scales (from the height setting); the key height follows. */
    public void setKeyboardScale(float portraitScale, float landscapeScale) {
        mKeyboardPortraitScale = portraitScale;
        mKeyboardLandscapeScale = landscapeScale;
        if (context != null) {
            updateKeyboardHeight();
        }
    }
}
