/*
 * Five parallel arrays describe the keyboard input modes; the entries at one index across all
 * arrays belong to the same mode, so the arrays must keep the same length and order.
 */
package com.qualavel.client.pinyin.inputmode;

import com.brinotia.inputmethod.R;

public class InputModeData {

    public static final String[] MODE_NAME = new String[]{"拼音26键", "拼音9键", "笔画", "手写", "五笔26键"};

    /**
     * Each type equals its index.
     */
    public static final int[] MODE_TYPE = new int[]{0, 1, 2, 3, 4};

    public static final String[] ENGINE_TYPE = new String[]{"EN_ENGINETYPE", "PY9_ENGINETYPE", "SK_ENGINETYPE", "HW_ENGINETYPE", "WB_ENGINETYPE"};

    public static final int[] MODE_ICON = new int[]{R.mipmap.ic_keyboard_mode_qwert, R.mipmap.ic_keyboard_mode_t9, R.mipmap.ic_keyboard_mode_sk,
        R.mipmap.ic_keyboard_mode_hw, R.mipmap.ic_keyboard_mode_wb};

    public static final int[] MODE_EVENT_NO = new int[]{79, 78, 106, 105, 102};
}
