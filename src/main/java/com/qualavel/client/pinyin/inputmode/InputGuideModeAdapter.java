package com.qualavel.client.pinyin.inputmode;

import android.content.Context;

/**
 * The keyboard mode list of the first-use guide over the keyboard; it lists and picks modes like
 * the toolbar's mode list.
 */
public class InputGuideModeAdapter extends InputModeAdapter {

    public InputGuideModeAdapter(Context context) {
        super(context);
    }
}
