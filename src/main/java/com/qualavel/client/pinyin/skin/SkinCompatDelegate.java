package com.qualavel.client.pinyin.skin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

/**
 * The keyboard's layout inflater factory for skins. The keyboard's views take their colours from
 * the resources when they are created (the keys read the skin at each draw, and PinyinIME redraws
 * them on a skin change), so the factory leaves creation to the inflater and a skin change has
 * nothing to re-apply to views already made.
 */
public class SkinCompatDelegate implements LayoutInflater.Factory2 {

    private final Context mContext;

    private SkinCompatDelegate(Context context) {
        mContext = context;
    }

    public static SkinCompatDelegate create(Context context) {
        return new SkinCompatDelegate(context);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return null;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return null;
    }

    public void applySkin() {
    }
}
