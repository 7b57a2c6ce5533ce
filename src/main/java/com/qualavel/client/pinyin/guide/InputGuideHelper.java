package com.qualavel.client.pinyin.guide;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qualavel.client.pinyin.PinyinIME;

import common.support.base.BaseApp;
import common.support.utils.SPUtils;

/**
 * One-time hints inside the keyboard: the first time the settings panel opens, a hint says where
 * the input settings are. Shown once, then remembered.
 */
public class InputGuideHelper {

    private static final String KEY_SETTING_GUIDE_SHOWN = "key_keyboard_setting_guide_shown";
    private static final InputGuideHelper INSTANCE = new InputGuideHelper();

    private PinyinIME mIme;
    private PopupWindow mPopup;

    private InputGuideHelper() {
    }

    public static InputGuideHelper getInstance() {
        return INSTANCE;
    }

    public void init(PinyinIME ime) {
        mIme = ime;
    }

    public void showSettingGuide() {
        if (mIme == null || mIme.candidatesAreaFrame == null
                || mIme.candidatesAreaFrame.getWindowToken() == null
                || SPUtils.getBoolean(BaseApp.getContext(), KEY_SETTING_GUIDE_SHOWN, false)) {
            return;
        }
        SPUtils.putBoolean(BaseApp.getContext(), KEY_SETTING_GUIDE_SHOWN, true);
        TextView tip = new TextView(mIme);
        tip.setText("键盘高度、音效、字号等都可以在这里设置");
        tip.setTextColor(Color.WHITE);
        int pad = (int) (8 * mIme.getResources().getDisplayMetrics().density);
        tip.setPadding(pad, pad, pad, pad);
        tip.setBackgroundColor(Color.parseColor("#CC000000"));
        tip.setOnClickListener(v -> dismissPopup());
        mPopup = new PopupWindow(tip, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopup.setOutsideTouchable(true);
        mPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        mPopup.showAtLocation(mIme.candidatesAreaFrame, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void dismissPopup() {
        if (mPopup != null && mPopup.isShowing()) {
            mPopup.dismiss();
        }
        mPopup = null;
    }
}
