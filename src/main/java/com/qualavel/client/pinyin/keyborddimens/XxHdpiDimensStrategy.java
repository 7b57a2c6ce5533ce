/*
 * Computes keyboard dimensions the way DefaultDimensStrategy does, from screen metrics,
 * orientation and user scales in Settings, but with a 197 dp landscape keyboard and no key-height
 * calculation. onConfigurationChanged rereads both scales and, only when the orientation differs
 * from the stored configuration, recomputes the candidate heights and the text and balloon sizes.
 * It then stores the new configuration for the next comparison and for the getters. The per-mode
 * text-size getters record each chosen size in an inherited field for that layout before returning
 * it.
 */
package com.qualavel.client.pinyin.keyborddimens;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.WindowManager;

import com.qualavel.client.pinyin.InputModeSwitcher;
import com.qualavel.client.pinyin.Settings;

import common.support.utils.DisplayUtil;
import common.support.utils.Logger;

/**
 * XXHdpi
 */
public class XxHdpiDimensStrategy extends BaseDimensStrategy {
    private static final float FUNCTION_BALLOON_TEXT_SIZE_RATIO = 0.075F;
    private static final float NORMAL_BALLOON_TEXT_SIZE_RATIO = 0.06F;
    private static final float KEY_BALLOON_WIDTH_PLUS_RATIO = 0.02F;
    private static final float KEY_BALLOON_HEIGHT_PLUS_RATIO = 0.01F;

    private static final float KEY_HEIGHT_RATIO_LANDSCAPE = 0.291F;

    @Override
    public void onConfigurationChanged(Configuration newConfig, Context context) {
        // The scales are refreshed on every call, so getSkbHeight reflects the latest saved values
        // even without an orientation change.
        mKeyboardLandscapeScale = Settings.getLandscapeScale();
        mKeyboardPortraitScale = Settings.getPortraitScale();
        // This test must run before the updateFrom call below, or it would never see a change.
        if (mConfig.orientation != newConfig.orientation) {

            this.context = context;
            mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
            mScreenHeight = context.getResources().getDisplayMetrics().heightPixels;
            Logger.d("SKB", "width=" + mScreenWidth + ";height=" + mScreenHeight);
            int shortSide;
            // Portrait means the metric height is greater than the width; equal sides count as
            // landscape and use the height as the short side.
            if (mScreenHeight > mScreenWidth) {
                this.isPortrait = true;
                mCandidatesAreaHeight = DisplayUtil.dip2px(44);
                // Only the portrait branch sets the gold strip height; landscape keeps the value
                // it already had, and getSoftHeight still adds that value.
                mCandidatesGoldAreaHeight = DisplayUtil.dip2px(25);
                Logger.d("SKB", "mCandidatesAreaHeight=" + mCandidatesAreaHeight);
                shortSide = mScreenWidth;
            } else {
                this.isPortrait = false;
                mCandidatesAreaHeight = DisplayUtil.dip2px(44);
                Logger.d("SKB", "mCandidatesAreaHeight=" + mCandidatesAreaHeight);
                shortSide = mScreenHeight;
            }

            // Text sizes are fixed dp values, independent of the screen size and of the scales.
            this.mNormalKeyTextSize = DisplayUtil.dip2px(20);
            this.mFunctionKeyTextSize = DisplayUtil.dip2px(16);
            Logger.d("SKB", "mNormalKeyTextSize=" + mNormalKeyTextSize);
            this.mNotmalKeyTextSizeT9 = DisplayUtil.dip2px(18);
            // With shortSide 1080 these come to 64, 81, 21 and 10 px.
            this.mNormalBalloonTextSize = (int) (NORMAL_BALLOON_TEXT_SIZE_RATIO * shortSide);
            this.mFunctionBalloonTextSize = (int) (FUNCTION_BALLOON_TEXT_SIZE_RATIO * shortSide);
            this.mKeyBalloonWidthPlus = (int) (KEY_BALLOON_WIDTH_PLUS_RATIO * shortSide);
            this.mKeyBalloonHeightPlus = (int) (KEY_BALLOON_HEIGHT_PLUS_RATIO * shortSide);
        }
        // Runs on every call, so mConfig.orientation always matches the newest configuration.
        mConfig.updateFrom(newConfig);
    }

    /**
     * Reads the display size through the WindowManager, using the context field that
     * onConfigurationChanged sets, then writes the scale for the current orientation back to
     * Settings; it sets no key height. If there is no window service, it returns before touching
     * any field.
     */
    @Override
    protected void updateKeyboardHeight() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point windowSize = new Point();
        if (null == wm) {
            return;
        }
        wm.getDefaultDisplay().getSize(windowSize);
        mScreenWidth = windowSize.x;
        mScreenHeight = windowSize.y;
        Logger.d("SKB", "width=" + mScreenWidth + ";height=" + mScreenHeight);
        if (mScreenHeight > mScreenWidth) {
            Settings.savePortraitScale(mKeyboardPortraitScale);
        } else {
            Settings.saveLandscapeScale(this.mKeyboardLandscapeScale);
        }
    }

    @Override
    public float getKeyYMarginFactor() {
        // The factor is 1.0 in every orientation.
        if (Configuration.ORIENTATION_LANDSCAPE == mConfig.orientation) {
            //手机横屏
        }
        return 1.0F;
    }

    @Override
    public int getSkbHeight(int keyboardMode) {
        // Returns 0 when the stored orientation is neither portrait nor landscape; keyboardMode
        // has no effect.
        if (Configuration.ORIENTATION_PORTRAIT == mConfig.orientation)
            return (int) (DisplayUtil.dip2px(223) * this.mKeyboardPortraitScale);
        else if (Configuration.ORIENTATION_LANDSCAPE == mConfig.orientation)
            return (int) (DisplayUtil.dip2px(197) * this.mKeyboardLandscapeScale);
        return 0;
    }

    @Override
    public int getInputAreaHeight(int keyboardMode) {
        // One pixel less than getSkbHeight.
        return getSkbHeight(keyboardMode) - 1;
    }

    @Override
    public int getSoftHeight(int keyboardMode) {
        // Example: an input area of 668 plus a candidate strip of 132 plus a gold strip of 75
        // gives 875.
        return getInputAreaHeight(keyboardMode) + mCandidatesAreaHeight + mCandidatesGoldAreaHeight;
    }


    @Override
    public int getKeyTextSize(boolean isFunctionKey) {
        if (isFunctionKey) {
            return mFunctionKeyTextSize;
        } else {
            return mNormalKeyTextSize;
        }
    }


    @Override
    public int getBalloonTextSize(boolean isFunctionKey) {
        if (isFunctionKey) {
            return this.mFunctionBalloonTextSize;
        } else {
            return this.mNormalBalloonTextSize;
        }
    }

    @Override
    public int getNormalKeyTextSize(int keyboardMode) {
        // Each listed mode records its size in the matching inherited field before returning it;
        // unlisted modes return the normal size and record nothing. MODE_SKB_CHINESE_WB is in the
        // qwerty group only in this method.
        switch (keyboardMode) {
            case InputModeSwitcher.MODE_SKB_NUMBER:
                _nine_normal_key_text_size = this.mNormalKeyTextSize;
                return _nine_normal_key_text_size;
            case -1576009728:  //数字键盘
            case -1574961152:
                _qwerty_number_normalkey_text_size = this.mNormalKeyTextSize;
                return _qwerty_number_normalkey_text_size;
            case InputModeSwitcher.MODE_SKB_CHINESE:
            case InputModeSwitcher.MODE_SKB_ENGLISH_LOWER:
            case InputModeSwitcher.MODE_SKB_ENGLISH_UPPER:
            case InputModeSwitcher.MODE_SKB_CHINESE_WB:
                _qwerty_normalkey_text_size = this.mNormalKeyTextSize;
                return _qwerty_normalkey_text_size;

            case InputModeSwitcher.MODE_SKB_CHINESE_SK:
            case InputModeSwitcher.MODE_SKB_CHINESE_T9:
            case InputModeSwitcher.MODE_SKB_CHINESE_HW:
                _nine_normal_key_text_size = this.mNotmalKeyTextSizeT9;
                return _nine_normal_key_text_size;
            default:
                return mNormalKeyTextSize;
        }

    }

    @Override
    public int getNumberKeyTextSizeForQwerty(int keyboardMode) {
        switch (keyboardMode) {
            case -1574961152:
            case -1576009728: {
                // A normal size of 60 yields (int)(60 * 0.9047) = 54.
                _qwerty_number_numberkey_text_size = (int) ((float) this.mNormalKeyTextSize * 0.9047F);
                return _qwerty_number_numberkey_text_size;
            }
            default:
                return mNormalKeyTextSize;
        }
    }

    @Override
    public int getFunctionKeyTextSize(int keyboardMode) {
        // All branches return the same function-key size and differ only in the inherited field
        // they update.
        switch (keyboardMode) {
            case InputModeSwitcher.MODE_SKB_NUMBER:
                _nine_function_key_text_size = this.mFunctionKeyTextSize;
                return _nine_function_key_text_size;
            case -1574961152:
            case -1576009728:
                _qwerty_number_functionkey_text_size = this.mFunctionKeyTextSize;
                return _qwerty_number_functionkey_text_size;
            case InputModeSwitcher.MODE_SKB_CHINESE:
            case InputModeSwitcher.MODE_SKB_ENGLISH_LOWER:
            case InputModeSwitcher.MODE_SKB_ENGLISH_UPPER:
                _qwerty_functionkey_text_size = this.mFunctionKeyTextSize;
                return _qwerty_functionkey_text_size;
            case InputModeSwitcher.MODE_SKB_CHINESE_T9:
            case InputModeSwitcher.MODE_SKB_CHINESE_SK:
            case InputModeSwitcher.MODE_SKB_CHINESE_HW:
                _nine_function_key_text_size = this.mFunctionKeyTextSize;
                return _nine_function_key_text_size;
            default:
                return mFunctionKeyTextSize;
        }
    }

    @Override
    public int getSubKeyTextSize(int keyboardMode) {
        switch (keyboardMode) {
            //数字键盘
            case -1574961152:
            case -1576009728: {
                _qwerty_number_sublabelkey_text_size = DisplayUtil.dip2px(10);
                return _qwerty_number_sublabelkey_text_size;
            }
            case InputModeSwitcher.MODE_SKB_CHINESE:
            case InputModeSwitcher.MODE_SKB_ENGLISH_LOWER:
            case InputModeSwitcher.MODE_SKB_ENGLISH_UPPER: {
                _qwerty_sublabelkey_text_size = DisplayUtil.dip2px(10);
                return _qwerty_sublabelkey_text_size;
            }
            case InputModeSwitcher.MODE_SKB_CHINESE_SK:
            case InputModeSwitcher.MODE_SKB_CHINESE_T9:
            case InputModeSwitcher.MODE_SKB_CHINESE_HW: {
                // Uses the isPortrait flag from the last orientation change: 9 dp in portrait and
                // 10 dp otherwise.
                if (this.isPortrait) {
                    _nine_sublabel_key_text_size = DisplayUtil.dip2px(9);
                } else {
                    _nine_sublabel_key_text_size = DisplayUtil.dip2px(10);
                }

                return _nine_sublabel_key_text_size;
            }
            default:
                // Example: a normal size of 60 gives (int)(60 * 0.45) = 27.
                return (int) ((float) this.mNormalKeyTextSize * 0.45F);
        }
    }


    /**
     * Always returns 0 in this strategy; no code here computes a key height.
     */
    @Override
    public int getKeyHeight() {
        return 0;
    }

    @Override
    public float getKeyXMarginFactor() {
        return 1.0F;
    }


    @Override
    public float getMarginOffset(int keyboardMode) {
        // The SK, T9 and HW modes get the smaller offset of 1.05.
        switch (keyboardMode) {
            case InputModeSwitcher.MODE_SKB_CHINESE_SK:
            case InputModeSwitcher.MODE_SKB_CHINESE_T9:
            case InputModeSwitcher.MODE_SKB_CHINESE_HW:
                return 1.05F;
            default:
                return 1.1F;
        }

    }


}
