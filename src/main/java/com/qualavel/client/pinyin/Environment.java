package com.qualavel.client.pinyin;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.qualavel.client.pinyin.keyborddimens.BaseDimensStrategy;
import com.qualavel.client.pinyin.keyborddimens.DefaultDimensStrategy;
import com.qualavel.client.pinyin.keyborddimens.XxHdpiDimensStrategy;

/**
 * Screen metrics of the keyboard, through the size strategy for the screen's density
 * (XxHdpiDimensStrategy from 480 dpi up, DefaultDimensStrategy below): screen width, keyboard and
 * candidate bar heights. Updated by onConfigurationChanged on each configuration.
 */
public class Environment {

    private static Environment sInstance;

    private BaseDimensStrategy mStrategy;
    private int mScreenWidth;
    private boolean mDebug = false;

    private Environment() {
    }

    public static Environment getInstance() {
        if (sInstance == null) {
            sInstance = new Environment();
        }
        return sInstance;
    }

    public boolean needDebug() {
        return mDebug;
    }

    public void onConfigurationChanged(Configuration newConfig, Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        if (mStrategy == null) {
            mStrategy = dm.densityDpi >= DisplayMetrics.DENSITY_XXHIGH
                    ? new XxHdpiDimensStrategy() : new DefaultDimensStrategy();
        }
        mStrategy.onConfigurationChanged(newConfig, context);
        mScreenWidth = dm.widthPixels;
    }

    private BaseDimensStrategy strategy() {
        if (mStrategy == null) {
            mStrategy = new DefaultDimensStrategy();
        }
        return mStrategy;
    }

    public int getScreenWidth() {
        return mScreenWidth;
    }

    public boolean isPortrait() {
        return strategy().isPortrait();
    }

    /** Height of the keys for the given keyboard, with the user's scale applied. */
    public int getSkbHeight(int skbLayout) {
        return strategy().getSkbHeight(skbLayout);
    }

    public int getInputAreaHeight(int skbLayout) {
        return strategy().getInputAreaHeight(skbLayout);
    }

    public int getHeightForCandidates() {
        return strategy().getCandidatesAreaHeight();
    }

    public int getGoldAreaHeight() {
        return strategy().getCandidatesGoldAreaHeight();
    }

    /** The user changed the keyboard height scale. */
    public void onKeyboardScaleChanged() {
        strategy().setKeyboardScale(Settings.getPortraitScale(), Settings.getLandscapeScale());
    }
}
