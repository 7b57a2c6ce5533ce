package com.qualavel.client.pinyin.guide.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualavel.client.pinyin.guide.UserModeGuideView;

import common.support.utils.UserModeUtils;

/**
 * Asked over the keyboard while no user mode is set: the complete experience or basic typing
 * (no data collected). The choice is saved when confirmed.
 */
public class UserModeGuideDialog extends Dialog {

    private final View mAnchor;
    private UserModeGuideView mComplete;
    private UserModeGuideView mBasic;

    public UserModeGuideDialog(Context context, View anchor) {
        super(context);
        mAnchor = anchor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);
        mComplete = new UserModeGuideView(context);
        mComplete.setTitle("完整体验模式");
        mComplete.setContent("使用表情、语音、云输入等全部功能。");
        mComplete.setModeSelected(true);
        mBasic = new UserModeGuideView(context);
        mBasic.setTitle("基础打字模式");
        mBasic.setContent("不收集任何数据即可使用文字、符号基本打字服务，但会导致部分功能缺失，如：表情、语音等。");
        mComplete.setOnClickListener(v -> select(true));
        mBasic.setOnClickListener(v -> select(false));
        TextView confirm = new TextView(context);
        confirm.setText("确定");
        confirm.setGravity(Gravity.CENTER);
        confirm.setTextColor(Color.WHITE);
        confirm.setBackgroundColor(Color.parseColor("#2F80ED"));
        confirm.setPadding(pad, pad / 2, pad, pad / 2);
        confirm.setOnClickListener(v -> {
            if (mComplete.isModeSelected()) {
                UserModeUtils.setCompleteUserMode(getContext().getApplicationContext());
            } else {
                UserModeUtils.setBasicUserMode(getContext().getApplicationContext());
            }
            dismiss();
        });
        root.addView(mComplete);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = pad / 2;
        root.addView(mBasic, lp);
        root.addView(confirm, lp);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (mAnchor != null && mAnchor.getWindowToken() != null) {
                WindowManager.LayoutParams attrs = window.getAttributes();
                attrs.token = mAnchor.getWindowToken();
                attrs.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
                window.setAttributes(attrs);
            }
        }
    }

    private void select(boolean complete) {
        mComplete.setModeSelected(complete);
        mBasic.setModeSelected(!complete);
    }
}
