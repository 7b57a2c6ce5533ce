/*
 * Shows a full-screen reward popup whose coin amount is fetched from the network as soon as it is
 * built. Builder.create copies its settings onto a new instance and then calls initData. initData
 * inflates the layout, lets the window extend over the whole screen, wires the close and
 * navigation clicks, and starts a two-step coin request. That request first gets a ticket from
 * CoinHelper.addCoin, then exchanges it through CoinHelper.ConfirmCoin for the amount shown in the
 * gold text. Either failure shows the message as a toast and closes the popup shortly after.
 */
package com.qualavel.client.pinyin.widiget.popwindows;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brinotia.inputmethod.R;
import com.qualavel.client.pinyin.utils.InputPermissionUtils;

import common.support.base.BaseApp;
import common.support.base.BasePopupWindow;
import common.support.constant.ConstantLib;
import common.support.model.ConfirmOrDoubleCoinResponse;
import common.support.net.CoinHelper;
import common.support.route.ARouterManager;
import common.support.utils.AnimationUtils;
import common.support.utils.CountUtil;
import common.support.utils.ToastUtils;

import java.lang.reflect.Field;

public class FirstWorkPopWindow extends BasePopupWindow {

    private Context context;
    private boolean isTouchable = true;

    private View popView;

    private ImageView imgClose;
    private Button btnMakeMoreMoney;

    private TextView txtGoldNo;
    private LinearLayout layout_mid;
    /**
     * Passed to CoinHelper.addCoin as a decimal string, so 12 becomes "12"; only the value held
     * when initData runs is sent.
     */
    private int eventId;
    private ImageView coin_animation;


    /**
     * Private, so instances come from Builder.create, which sets size, animation, isTouchable and
     * eventId before initData runs.
     */
    private FirstWorkPopWindow(Context context) {
        // semi-transparent black backdrop
        setBackgroundDrawable(new ColorDrawable(0x80000000));
        this.context = context;
    }

    /**
     * Calling this after Builder.create does not resend the coin request, because initData has
     * already passed the earlier eventId to getCoinData.
     */
    public void setEventId(int eventId){
        this.eventId = eventId;
    }

    /**
     * Order matters here: the content view must be inflated before initView looks up its children,
     * and isTouchable and eventId must already hold the Builder's values because they are read
     * here.
     */
    public void initData() {
        setOutsideTouchable(isTouchable);
        setFocusable(false);
        setClippingEnabled(false);
        popView = LayoutInflater.from(context).inflate(R.layout.dialog_input_first_wrok, null);
        setContentView(popView);

        popView.bringToFront();
        setStatusBar();
        initView();
        getCoinData(eventId);
    }

    private void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Field mLayoutInScreen;
            try {
                // Sets PopupWindow's private mLayoutInScreen flag by reflection so the window is
                // laid out against the whole screen; if the lookup or write throws, the stack
                // trace is printed and the default layout stays.
                mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                mLayoutInScreen.setAccessible(true);
                mLayoutInScreen.set(this, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initView(){
        layout_mid = popView.findViewById(R.id.layout_mid);
        txtGoldNo = popView.findViewById(R.id.tvGinbiMoney);
        imgClose = popView.findViewById(R.id.img_input_first_work);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isShowing()){
                    dismiss();
                }
            }
        });

        coin_animation = popView.findViewById(R.id.coin_animation);

        btnMakeMoreMoney = popView.findViewById(R.id.btninbiDouble);
        // Tapping the middle area navigates like the button but records no click count; when the
        // permission check makes jumpToMoreMakeMoneyTask return early, this dismiss is what still
        // closes the popup.
        layout_mid.setOnClickListener(view -> {
            jumpToMoreMakeMoneyTask();
            if (isShowing()){
                dismiss();
            }
        });
        btnMakeMoreMoney.setOnClickListener(view -> {
            jumpToMoreMakeMoneyTask();
            CountUtil.doClick(context, 9, 638);
            if (isShowing()){
                dismiss();
            }
        });
        AnimationUtils.startMoveXViewAnim(coin_animation);
    }

    private void jumpToMoreMakeMoneyTask() {
        // When the permission check returns true the method does nothing, so neither navigation
        // nor dismissal happens here; the calling click handlers dismiss afterwards.
        if (InputPermissionUtils.checkOpenPermission(context)){
            return;
        }
        Bundle mBundle = new Bundle();
        mBundle.putBoolean(ConstantLib.IS_SHOW_AD_IN_MAIN , false);
        // FLAG_ACTIVITY_NEW_TASK is what Android requires to start an activity from a context that
        // is not an Activity, which the popup's context may be.
        ARouterManager.gotoFastMain().withBoolean(ConstantLib.IS_SHOW_AD_IN_MAIN , false).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation(context);
        if (isShowing()){
            dismiss();
        }
    }

    private void getCoinData(int eventId) {
        // Uses the application context, and the callbacks write to txtGoldNo, which initData has
        // already looked up in initView before this request starts.
        CoinHelper.addCoin(BaseApp.getContext(), String.valueOf(eventId), new CoinHelper.AddCoinListener() {
            @Override
            public void onGetTicket(String ticket) {
                CoinHelper.ConfirmCoin(BaseApp.getContext(), ticket, new CoinHelper.ConfirmCoinListener() {
                    @Override
                    public void onGetConfirmCoin(ConfirmOrDoubleCoinResponse.ConfirmDoubleData doubleData) {
                        // The confirmed coin value is shown with String.valueOf, so 30 coins
                        // appear as "30".
                        txtGoldNo.setText(String.valueOf(doubleData.coin));
                    }

                    @Override
                    public void onGetError(int code, String msg) {
                        showGetCoinErrorMsg(msg);
                    }
                });

            }

            @Override
            public void onGetError(int code, String msg) {
                showGetCoinErrorMsg(msg);
            }
        });
    }

    private void showGetCoinErrorMsg(String msg) {
        ToastUtils.showCustomToast(context, msg);
        // The Handler binds to the looper of the calling thread; the 200 ms delay gives the toast
        // time to appear, and the isShowing check skips a popup the user already closed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowing()){
                    dismiss();
                }
            }
        }, 200);
    }

    public static class Builder {
        private Context context;
        private int animationStyle;
        private boolean isTouchable = true;
        private View mPopupView;
        private int layoutResId;
        private int eventId;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setEventId(int eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder setOutsideTouchable(boolean outsideTouchable) {
            isTouchable = outsideTouchable;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public FirstWorkPopWindow create(){
            FirstWorkPopWindow popWindow = new FirstWorkPopWindow(context);
            popWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            popWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
            // Zero is the field's default, so an unset style keeps the popup's own animation.
            if (this.animationStyle != 0) {
                popWindow.setAnimationStyle(this.animationStyle);
            }
            popWindow.isTouchable = this.isTouchable;
            popWindow.eventId = this.eventId;
            // Must run last, since it reads isTouchable and eventId and immediately starts the
            // coin request.
            popWindow.initData();
            return popWindow;
        }
    }
}
