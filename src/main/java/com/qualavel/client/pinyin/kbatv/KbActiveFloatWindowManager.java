package com.qualavel.client.pinyin.kbatv;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The small "keyboard activity" float shown above the keyboard when the floating ball cannot be
 * shown (no overlay permission, or switched off). Tapping it closes it.
 */
public class KbActiveFloatWindowManager {

    private static PopupWindow sWindow;

    public static View inflateView(Context context) {
        ConstraintLayout root = new ConstraintLayout(context);
        TextView label = new TextView(context);
        label.setText("萌宠");
        label.setTextColor(Color.WHITE);
        label.setBackgroundColor(Color.parseColor("#FF8A00"));
        int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
        label.setPadding(pad, pad, pad, pad);
        root.addView(label);
        root.setOnClickListener(v -> disMissWindow());
        return root;
    }

    public static void createWindow(Context context, View content, int width, int height) {
        if (content == null) {
            return;
        }
        sWindow = new PopupWindow(content, width, height);
        sWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        sWindow.setClippingEnabled(false);
    }

    public static void showFloatWindow(Context context, View anchor) {
        if (sWindow == null || sWindow.isShowing() || anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        sWindow.showAsDropDown(anchor, 0, -anchor.getHeight());
    }

    public static void disMissWindow() {
        if (sWindow != null && sWindow.isShowing()) {
            sWindow.dismiss();
        }
    }
}
