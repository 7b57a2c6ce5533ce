/*
 * A full-screen, non-cancellable sign-in dialog with two modes set through its Builder. In
 * daily-prompt mode (isDouble false) the button calls the SignUpListener. In success mode
 * (isDouble true) the button starts the reward video through SignUpUtils. The Builder writes
 * straight into the dialog's fields, and onCreate copies them into the views through initData on
 * first show, so every setter must run before show.
 */
package com.brinotia.jb.hybrids.ui.mkmoney.sign;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotia.jb.hybrids.R;

import common.support.base.BaseDialog;
import common.support.utils.CountUtil;

import java.util.HashMap;
import java.util.Map;

public class SignDialog extends BaseDialog {
    /**
     * Display strings written by the Builder and copied into the views once, in initData.
     */
    private String coin,days,signTotalCoin,eventId,adPositionId;
    private boolean isDouble,isEveryDaySignUp;
    private ImageView ivClose;
    private TextView tvSignTitle,tvSignTis,tvBtnName,tvGetCoin,tvSignCoinTips;
    private LinearLayout cashSignLinearLayout;
    private TextView tvSignCashAmount;
    private String ticket,adType;
    /**
     * Cash reward. It is truncated to a whole number and shown only in success mode when it is
     * nonzero.
     */
    private double signCash;
    private SignUpListener signUpListener;
    /**
     * //签到任务参数
     */
    private String sourceTask;

    public SignDialog(Context context) {
        super(context,R.style.DialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sign_dialog);
        // Called after setContentView so the window stretches to fill the screen.
        setLayoutFullScreen();
        tvSignTitle = findViewById(R.id.tvSignTitle);
        tvSignTis = findViewById(R.id.tvSignTis);
        tvBtnName = findViewById(R.id.tvBtnName);
        ivClose = findViewById(R.id.ivClose);
        tvGetCoin = findViewById(R.id.tvGetCoin);
        tvSignCoinTips = findViewById(R.id.tvSignCoinTips);
        cashSignLinearLayout = findViewById(R.id.cashSignLinearLayout);
        tvSignCashAmount = findViewById(R.id.tvSignCashAmount);
        // Closing only dismisses the dialog; neither the listener nor the video runs.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isEveryDaySignUp){
                    Map<String,Integer> maps = new HashMap<>();
                    maps.put("CloseState",isDouble ? 1 : 0);
                }
                dismiss();
            }
        });

        tvBtnName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In success mode the button plays the doubling video with the ad settings from
                // the Builder, and counts a click only for the automatic daily flow. In prompt
                // mode it hands off to the listener, which in the widget starts sign-in. In both
                // modes the dialog then closes.
                if(isDouble){
                    SignUpUtils.lookVideoForSignUpDouble(true,adType,sourceTask,adPositionId);
                    if(isEveryDaySignUp){
                        CountUtil.doClick(13,1414);
                    }

                }else{
                    if(signUpListener != null){
                        signUpListener.onSignUpAction();
                    }
                }
                dismiss();
            }
        });
        // Runs after all the views are found; values set on the Builder after the first show would
        // not reach the views.
        initData();
    }

    private void initData(){
        tvSignTitle.setText(isDouble ? "签到成功" : "每日签到");
        tvGetCoin.setText(""+coin);
        tvSignTis.setText(String.format("连续%s天签到领",days));
        tvSignCoinTips.setText(String.format("%s+",signTotalCoin));
        tvBtnName.setText(isDouble ? "再领一次" : "立即签到");

        // Hidden by default. For example, success mode with signCash 2.9 shows the row with 2.
        cashSignLinearLayout.setVisibility(View.GONE);
        if(isDouble && signCash != 0){
            int cashSign = (int) signCash;
            cashSignLinearLayout.setVisibility(View.VISIBLE);
            tvSignCashAmount.setText(""+cashSign);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    //让 Dialog 显示全屏
    private void setLayoutFullScreen() {
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Each Builder creates one SignDialog up front and every setter writes to that same instance,
     * which build then returns.
     */
    public static class Builder {
        SignDialog signDialog;

        public Builder(Context context) {
            signDialog = new SignDialog(context);
        }
        public Builder setEventId(String eventId){
            signDialog.eventId = eventId;
            return this;
        }

        public Builder setAdPositionId(String adPositionId){
            signDialog.adPositionId = adPositionId;
            return this;
        }

        public Builder setIsDouble(boolean isDouble){
            signDialog.isDouble = isDouble;
            return this;
        }
        public Builder setIsEveryDaySignUp(boolean isEveryDaySignUp){
            signDialog.isEveryDaySignUp = isEveryDaySignUp;
            return this;
        }
        public Builder setTicket(String ticket){
            signDialog.ticket = ticket;
            return this;
        }

        public Builder setSignUpListener(SignUpListener signUpListener) {
            signDialog.signUpListener = signUpListener;
            return this;
        }

        public Builder setSourceTask(String sourceTask){
            signDialog.sourceTask = sourceTask;
            return this;
        }
        public Builder setAdType(String adType){
            signDialog.adType = adType;
            return this;
        }

        public Builder setCoin(String coin){
            signDialog.coin = coin;
            return  this;
        }

        public Builder setSignCash(double cash){
            signDialog.signCash = cash;
            return  this;
        }


        public Builder setDays(String days){
            signDialog.days = days;
            return this;
        }

        public Builder setSignUpTotalCoin(String signUpTotalCoin){
            signDialog.signTotalCoin = signUpTotalCoin;
            return this;
        }

        public SignDialog build(View popupView) {
            // Must be requested before the content view is set, which happens in onCreate when the
            // dialog is first shown.
            signDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = signDialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                // 依附于传入 View 所在窗口的对话框
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
                // An attached-dialog window needs the token of the window it sits on, which here
                // is the window of the passed view.
                layoutParams.token = popupView.getWindowToken();
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(layoutParams);
                window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                // A partly transparent black backdrop fills the screen behind the dialog content.
                window.setBackgroundDrawable(new ColorDrawable(0x4C000000));
            }
            // Neither outside taps nor the back key dismiss the dialog; only its close button or
            // action button do.
            signDialog.setCanceledOnTouchOutside(false);
            signDialog.setCancelable(false);
            return signDialog;
        }
    }
}
