/*
 * Computes keyboard dimensions from the screen size, the current orientation and user scales kept
 * in Settings. onConfigurationChanged rereads both scales and, only when the orientation differs
 * from the stored configuration, recomputes the key height, the candidate strip heights and the
 * text and balloon sizes into inherited fields; it then stores the new configuration so the next
 * call compares against it. The getters read those fields and the stored orientation. The per-mode
 * text-size getters also record the chosen size in an inherited field for that layout before
 * returning it.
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
 * 不同分辨率按键尺寸配置
 */
public class DefaultDimensStrategy extends BaseDimensStrategy{
    private static final float FUNCTION_KEY_TEXT_SIZE_RATIO = 0.05F;
    private static final float NORMAL_KEY_TEXT_SIZE_RATIO = 0.065F;
    private static final float CHINESE_KEY_TEXT_SIZE_RATIO_SK = 0.045F;
    private static final float NORMAL_KEY_TEXT_SIZE_RATIO_T9_NUMBER = 0.06F;
    private static final float NORMAL_KEY_TEXT_SIZE_RATIO_T9 = 0.05F;
    private static final float FUNCTION_BALLOON_TEXT_SIZE_RATIO = 0.075F;
    private static final float NORMAL_BALLOON_TEXT_SIZE_RATIO = 0.06F;
    private static final float KEY_BALLOON_WIDTH_PLUS_RATIO = 0.02F;
    private static final float KEY_BALLOON_HEIGHT_PLUS_RATIO = 0.01F;

    private static final float CANDIDATES_AREA_HEIGHT_RATIO_PORTRAIT = 0.0625F;
    private static final float CANDIDATES_GOLD_AREA_HEIGHT_RATIO_PORTRAIT = 0.05F;
    private static final float CANDIDATES_AREA_HEIGHT_RATIO_LANDSCAPE = 0.1F;
    private static final float KEY_HEIGHT_RATIO_LANDSCAPE = 0.12F;
    private static final double KEY_HEIGHT_RATIO_PORTRAIT = 0.095625;

    @Override
    public void onConfigurationChanged(Configuration newConfig, Context context) {
        // The scales are reread on every call, even when the orientation has not changed, so later
        // getSkbHeight calls use the latest saved values.
        mKeyboardLandscapeScale = Settings.getLandscapeScale();
        mKeyboardPortraitScale = Settings.getPortraitScale();
        // This comparison has to come before the updateFrom call at the end; calling updateFrom
        // first would make it fail and skip the whole recomputation.
        if (mConfig.orientation != newConfig.orientation) {
            this.context = context;
            mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
            mScreenHeight = context.getResources().getDisplayMetrics().heightPixels;
            Logger.d("DefaultSKB", "width=" + mScreenWidth + ";height=" + mScreenHeight);
            int shortSide;
            // The orientation is decided by comparing the metric pixels, not by newConfig; a
            // square screen counts as landscape.
            if (mScreenHeight > mScreenWidth) {
                this.isPortrait = true;
                // The reference length caps the height at 16:9 of the width. Example: a 1080x2340
                // screen gives min(2340, 1080/0.5625 = 1920) = 1920, and with a scale of 1.0 the
                // key height is (int)(1920 * 0.095625) = 183.
                int refLength = (int) Math.min(mScreenHeight, mScreenWidth / 0.5625D);
                mKeyHeight = (int) (refLength * mKeyboardPortraitScale * KEY_HEIGHT_RATIO_PORTRAIT);
                Logger.d("DefaultSKB", "mKeyHeight=" + mKeyHeight);
                mCandidatesAreaHeight = DisplayUtil.dip2px(44);
                // The gold strip height is set only in this branch; the landscape branch leaves it
                // at whatever value it already had.
                mCandidatesGoldAreaHeight = DisplayUtil.dip2px(25);
                Logger.d("DefaultSKB", "mCandidatesAreaHeight=" + mCandidatesAreaHeight);
                shortSide = mScreenWidth;
                Settings.savePortraitScale(mKeyboardPortraitScale);
            } else {
                this.isPortrait = false;
                // Example: a 2340x1080 screen with a scale of 1.0 gives (int)(1080 * 0.12) = 129.
                mKeyHeight = (int) (mScreenHeight * mKeyboardLandscapeScale * KEY_HEIGHT_RATIO_LANDSCAPE);
                Logger.d("DefaultSKB", "mKeyHeight=" + mKeyHeight);
                mCandidatesAreaHeight = DisplayUtil.dip2px(44);
                Logger.d("DefaultSKB", "mCandidatesAreaHeight=" + mCandidatesAreaHeight);
                shortSide = mScreenHeight;
                Settings.saveLandscapeScale(mKeyboardLandscapeScale);
            }

            // Key text sizes come from fixed dp values and do not depend on the screen size or on
            // the scales.
            this.mNormalKeyTextSize = DisplayUtil.dip2px(20);
            this.mFunctionKeyTextSize = DisplayUtil.dip2px(16);
            Logger.d("DefaultSKB", "mNormalKeyTextSize=" + mNormalKeyTextSize);
            this.mNotmalKeyTextSizeT9 = DisplayUtil.dip2px(18);
            // Balloon sizes follow the shorter screen side. With shortSide 1080 they come to 64
            // normal, 81 function, 21 extra width and 10 extra height.
            this.mNormalBalloonTextSize = (int) (NORMAL_BALLOON_TEXT_SIZE_RATIO * shortSide);
            this.mFunctionBalloonTextSize = (int) (FUNCTION_BALLOON_TEXT_SIZE_RATIO * shortSide);
            this.mKeyBalloonWidthPlus = (int) (KEY_BALLOON_WIDTH_PLUS_RATIO * shortSide);
            this.mKeyBalloonHeightPlus = (int) (KEY_BALLOON_HEIGHT_PLUS_RATIO * shortSide);
        }

        // Copies the new configuration even when the orientation is the same, so the stored
        // orientation that the getters read stays current.
        mConfig.updateFrom(newConfig);
    }

    /**
     * Reads the display size through the WindowManager, using the context field that
     * onConfigurationChanged sets, and recomputes only the key height with the same formulas as
     * onConfigurationChanged. If there is no window service, it returns with nothing changed.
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
        Logger.d("DefaultSKBSKB", "width=" + mScreenWidth + ";height=" + mScreenHeight);
        if (mScreenHeight > mScreenWidth) {
            int refLength = (int) Math.min(mScreenHeight, mScreenWidth / 0.5625D);
            mKeyHeight = (int) (refLength * this.mKeyboardPortraitScale * KEY_HEIGHT_RATIO_PORTRAIT);
            Settings.savePortraitScale(this.mKeyboardPortraitScale);
        } else {
            mKeyHeight = (int) (this.mKeyboardLandscapeScale * mScreenHeight * KEY_HEIGHT_RATIO_LANDSCAPE);
            Settings.saveLandscapeScale(this.mKeyboardLandscapeScale);
        }
    }

    @Override
    public float getKeyYMarginFactor() {
        // Landscape keys get 70% of the vertical margin.
        if (Configuration.ORIENTATION_LANDSCAPE == mConfig.orientation) return 0.7F;
        else return 1.0F;
    }

    @Override
    public int getKeyHeight() {
        return mKeyHeight;
    }

    /**
     * keyboardMode has no effect here; only the stored orientation and the scale for it change the
     * result.
     */
    @Override
    public int getSkbHeight(int keyboardMode) {
        // Any other value, including undefined, uses the landscape height.
        if (Configuration.ORIENTATION_PORTRAIT == mConfig.orientation)
            return (int) (DisplayUtil.dip2px(223) * this.mKeyboardPortraitScale);
        else
            return (int) (DisplayUtil.dip2px(187) * this.mKeyboardLandscapeScale);
    }

    @Override
    public int getInputAreaHeight(int keyboardMode) {
        // The input area is one pixel shorter than the keyboard.
        return getSkbHeight(keyboardMode) - 1;
    }

    @Override
    public int getSoftHeight(int keyboardMode) {
        // The full height adds both candidate strips to the input area. Example: an input area of
        // 668 with strips of 132 and 75 gives 875.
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
            return mFunctionBalloonTextSize;
        } else {
            return mNormalBalloonTextSize;
        }
    }

    @Override
    public int getNormalKeyTextSize(int keyboardMode) {
        // Each case stores its size in an inherited field for that layout before returning it;
        // modes with no case get the normal size and store nothing. MODE_SKB_CHINESE_WB is in the
        // qwerty group here, but in getFunctionKeyTextSize and getSubKeyTextSize it falls to the
        // default.
        switch (keyboardMode) {
            case InputModeSwitcher.MODE_SKB_NUMBER:
                _nine_normal_key_text_size = mNormalKeyTextSize;
                return _nine_normal_key_text_size;
            case -1576009728:  //数字键盘
            case -1574961152:
                _qwerty_number_normalkey_text_size = mNormalKeyTextSize;
                return _qwerty_number_normalkey_text_size;
            case InputModeSwitcher.MODE_SKB_CHINESE:
            case InputModeSwitcher.MODE_SKB_ENGLISH_LOWER:
            case InputModeSwitcher.MODE_SKB_ENGLISH_UPPER:
            case InputModeSwitcher.MODE_SKB_CHINESE_WB:
                _qwerty_normalkey_text_size = mNormalKeyTextSize;
                return _qwerty_normalkey_text_size;

            case InputModeSwitcher.MODE_SKB_CHINESE_SK:
            case InputModeSwitcher.MODE_SKB_CHINESE_T9:
            case InputModeSwitcher.MODE_SKB_CHINESE_HW:
                _nine_normal_key_text_size = mNotmalKeyTextSizeT9;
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
                // Numeric keys are scaled to about 90.5%: a normal size of 60 gives (int)(60 *
                // 0.9047) = 54.
                _qwerty_number_numberkey_text_size = (int) ((float) mNormalKeyTextSize * 0.9047F);
                return _qwerty_number_numberkey_text_size;
            }
            default:
                return mNormalKeyTextSize;
        }
    }

    @Override
    public int getFunctionKeyTextSize(int keyboardMode) {
        // Every branch returns the same function-key size; the branches differ only in which
        // inherited field they record it in.
        switch (keyboardMode) {
            case InputModeSwitcher.MODE_SKB_NUMBER:
                _nine_function_key_text_size = mFunctionKeyTextSize;
                return _nine_function_key_text_size;
            case -1574961152:
            case -1576009728:
                _qwerty_number_functionkey_text_size = mFunctionKeyTextSize;
                return _qwerty_number_functionkey_text_size;
            case InputModeSwitcher.MODE_SKB_CHINESE:
            case InputModeSwitcher.MODE_SKB_ENGLISH_LOWER:
            case InputModeSwitcher.MODE_SKB_ENGLISH_UPPER:
                _qwerty_functionkey_text_size = mFunctionKeyTextSize;
                return _qwerty_functionkey_text_size;

            case InputModeSwitcher.MODE_SKB_CHINESE_T9:
            case InputModeSwitcher.MODE_SKB_CHINESE_SK:
            case InputModeSwitcher.MODE_SKB_CHINESE_HW:
                _nine_function_key_text_size = mFunctionKeyTextSize;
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
                // Uses the flag set by the last orientation change: 9 dp sub-labels in portrait
                // and 10 dp in landscape.
                if (this.isPortrait) {
                    _nine_sublabel_key_text_size = DisplayUtil.dip2px(9);
                } else {
                    _nine_sublabel_key_text_size = DisplayUtil.dip2px(10);
                }

                return _nine_sublabel_key_text_size;
            }
            default:
                // Other modes scale the normal size, so 60 becomes (int)(60 * 0.45) = 27.
                return (int) ((float) mNormalKeyTextSize * 0.45F);
        }
    }

    @Override
    public float getKeyXMarginFactor(){
        return 1.0F;
    }

    @Override
    public float getMarginOffset(int keyboardMode) {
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
