/*
 * Guides the user through two steps to make this keyboard usable: enabling it in the system
 * input-method list, then choosing it as the current input method. showStepStatus reads both
 * states through BasePermissionUtils and uses the two GuideBtnDelegate rows to highlight whichever
 * step is still open; once both steps hold, it hands off to jumpToMain. Progress is picked up
 * three ways: onResume re-runs showStepStatus, inputReceived reacts to input-method broadcasts,
 * and a CountDownTimer polls after the picker opens. The receiver, content observer and timer set
 * up here are all released in onDestroy.
 */
package com.qualavel.client.pinyin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.gyf.immersionbar.ImmersionBar;
import com.brinotia.inputmethod.R;
import com.qualavel.client.pinyin.guide.UserModeGuideActivity;
import com.qualavel.client.ui.PermissionGuideActivity;

import common.support.base.dialog.NiceDialog;
import common.support.helper.ActiveHelper;
import common.support.helper.ConfigHelper;
import common.support.helper.TrialModeHelper;
import common.support.route.ARouterManager;
import common.support.utils.BasePermissionUtils;
import common.support.utils.CountUtil;
import common.support.utils.Logger;
import common.support.utils.PermissionUtils;
import common.support.utils.ToastUtils;
import common.support.utils.UserModeUtils;

import java.util.HashMap;
import java.util.Map;

public class InputMethodGuideActivity extends AppCompatActivity {
    /**
     * Polls whether the keyboard has become default after the picker is shown; created lazily in
     * checkSwitchKeyboard and reused on later clicks.
     */
    private CountDownTimer checkCountDown;
    private TextView guide_title;
    private TextView step_first_text;
    /**
     * Watches the enabled-input-methods setting; registered in onCreate and unregistered in
     * onDestroy.
     */
    SettingValueChangeContentObserver observer;
    private TextView skipButton;
    /**
     * Cached step states: showStepStatus re-queries each one only while it is false, so a true
     * value sticks there, while inputReceived overwrites checkIsDefault directly.
     */
    private boolean checkInList;
    private boolean checkIsDefault;

    private GuideBtnDelegate guideStep1;
    private GuideBtnDelegate guideStep2;

    /**
     * Makes a second step-2 pass in showStepStatus return early while toastRun is still pending;
     * toastRun clears it when it runs.
     */
    boolean isShowing = false;

    /**
     * Posted 200 ms after step 2 becomes active; it opens the system picker through step2Click and
     * shows a toast, unless finish() has already been called.
     */
    private Runnable toastRun = new Runnable() {
        @Override
        public void run() {
            isShowing = false;
            if (isFinish) return;
            step2Click();
            ToastUtils.showToast(InputMethodGuideActivity.this,"请选择萌宠键盘输入法",1);

        }
    };

    /**
     * Drives one step row: selected shows the arrow and attaches the listener, normal shows the
     * arrow with no listener, done swaps in the check icon; only selected leaves the row
     * clickable.
     */
    static class GuideBtnDelegate {
        View itemView;
        ImageView iconView;
        public GuideBtnDelegate(View itemView, ImageView iconView) {
            this.itemView = itemView;
            this.iconView = iconView;
        }

        public void selected(View.OnClickListener clickListener) {
            iconView.setImageResource(R.drawable.im_sel_guide_arrow);
            itemView.setSelected(true);
            itemView.setOnClickListener(clickListener);
        }

        public void normal() {
            iconView.setImageResource(R.drawable.im_sel_guide_arrow);
            itemView.setSelected(false);
            itemView.setOnClickListener(null);
        }

        public void done() {
            itemView.setSelected(false);
            iconView.setImageResource(R.mipmap.im_guide_ic_btn_ok);
            itemView.setOnClickListener(null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true)
                .autoStatusBarDarkModeEnable(true, 0.16f).init();
        getWindow().setBackgroundDrawable(new ColorDrawable(0xffffffff));
        setContentView(R.layout.im_activity_guide);

        ImageView iv_arrow_step1 = findViewById(R.id.iv_arrow_step1);
        ImageView iv_arrow_step2 = findViewById(R.id.iv_arrow_step2);
        guideStep1 = new GuideBtnDelegate(findViewById(R.id.ll_im_guide_step1),iv_arrow_step1);
        guideStep2 = new GuideBtnDelegate(findViewById(R.id.ll_im_guide_step2),iv_arrow_step2);
        View holder = findViewById(R.id.ll_channel_tips_holder);
        // When the trial-mode value is 1, INVISIBLE rather than GONE keeps the holder's space in
        // the layout.
        if (TrialModeHelper.isTrialMode() != 1) {
            holder.setVisibility(View.VISIBLE);
        } else {
            holder.setVisibility(View.INVISIBLE);
        }

        skipButton = findViewById(R.id.skip_button);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String,String> map = new HashMap<>();
                if (!checkInList) {
                    map.put("state","1");
                }else {
                    map.put("state","2");
                }
                // Skipping routes to the main screen with is_start_form_input_guide set; this
                // activity finishes only once the router reports arrival.
                Postcard postcard = ARouterManager.gotoFastMain();
                postcard.withBoolean("is_start_form_input_guide",true);
                postcard.navigation(InputMethodGuideActivity.this, new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        finish();
                    }
                });

            }
        });

        // INPUT_METHOD_CHANGED in the filter below is what lets the flow advance when the user
        // picks a keyboard in the system picker.
        registerObserver();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_INPUT_METHOD_CHANGED);
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(inputReceived, intentFilter);
    }

    /**
     * Three cases: not enabled makes step 1 active, which opens input settings; enabled but not
     * default marks step 1 done, makes step 2 active and auto-opens the picker after 200 ms; both
     * true marks step 2 done, calls jumpToMain and then ActiveHelper.activeApp(2).
     */
    public void showStepStatus() {
        if (!checkInList) checkInList = BasePermissionUtils.checkInList(this);
        if (!checkIsDefault) checkIsDefault = BasePermissionUtils.checkIsDefault(this);

        if (!checkInList) {
            guideStep1.selected(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CountUtil.doClick(7, 403, null);
                    openInputGuide();
                }
            }) ;
            guideStep2.normal();
        } else if (checkIsDefault == false){
            if (isShowing) return;
            isShowing = true;
            guideStep1.done();
            guideStep2.selected(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    step2Click();
                }
            });
            // Dropping any earlier post before re-posting keeps at most one toastRun queued on
            // this view.
            if (toastRun != null) {
                guideStep2.itemView.removeCallbacks(toastRun);
            }
            guideStep2.itemView.postDelayed(toastRun, 200);
        }else {
            guideStep2.done();
             jumpToMain();
            ActiveHelper.activeApp(2);
        }
    }

    private void step2Click() {
        // Opens the system input-method picker, then starts the poll in checkSwitchKeyboard as a
        // second path alongside inputReceived.
        PermissionUtils.selectInput(getApplicationContext());
        checkSwitchKeyboard();
    }

    private void checkSwitchKeyboard() {
        if (checkCountDown == null) {
            // 30000 ms in 300 ms ticks gives up to about 100 checks; onFinish is empty, so if no
            // keyboard is chosen within 30 s the polling simply stops.
            checkCountDown = new CountDownTimer(30000,300) {
                @Override
                public void onTick(long millisUntilFinished) {
                    Logger.d("checkSwitchKeyboard","onTick");
                    if (checkHasSet()) {
                        cancelCountDown();
                    }
                }

                @Override
                public void onFinish() {

                }
            };
        }
        // Cancelling before start makes another step-2 click restart the full 30 s window.
        checkCountDown.cancel();
        checkCountDown.start();
    }

    /**
     * Reads fresh state instead of the cached fields, which the locals shadow and leave untouched.
     * When both hold it calls jumpToMain itself and returns true, so onTick cancels the timer.
     */
    private boolean checkHasSet() {
        boolean checkInList = BasePermissionUtils.checkInList(this);
        boolean checkIsDefault = BasePermissionUtils.checkIsDefault(this);
        if (checkInList && checkIsDefault) {
            jumpToMain();
            return true;
        }
        return false;
    }

    private void cancelCountDown() {
        if (checkCountDown != null) checkCountDown.cancel();
    }

    /**
     * If openInputSetting throws, isNeedOpenLottery stays false and no permission guide follows.
     */
    private void openInputGuide() {

        try {
            PermissionUtils.openInputSetting(this);
            isNeedOpenLottery = true;
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set once input settings is opened; onPause uses it to launch PermissionGuideActivity as the
     * settings screen takes over, then clears it, so it fires once per openInputGuide call.
     */
    boolean isNeedOpenLottery = false;

    @Override
    protected void onPause() {
        if (isNeedOpenLottery) {
            jumpPermissionGuide();
            isNeedOpenLottery = false;
        }
        super.onPause();
    }

    public void jumpPermissionGuide() {
        Intent intent = new Intent(this, PermissionGuideActivity.class);
        startActivity(intent);
    }


    /**
     * Users whose mode is unset go to UserModeGuideActivity. Everyone else gets a loading dialog
     * that ignores outside touches while routing to the main screen, and the activity finishes on
     * arrival. If the dialog or routing throws, MainActivity is started by class name with the
     * same extra.
     */
    private void jumpToMain() {
        if (UserModeUtils.isUserModeUnset(getApplicationContext())) {
            Intent intent = new Intent();
            intent.setClass(this, UserModeGuideActivity.class);
            startActivity(intent);
            finish();
        } else {
            try {
                NiceDialog.init()
                        .setLayoutId(R.layout.im_activity_guide_loading)
                        .setDimAmount(0.6f)
                        .setOutCancel(false)
                        .setAnimStyle(R.style.EnterExitAnimation)
                        .setBackDismiss(true)
                        .show(getSupportFragmentManager());
                Postcard postcard = ARouterManager.gotoFastMain();
                postcard.withBoolean("is_start_form_input_guide", true);
                postcard.navigation(this, new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        finish();
                    }
                });
            } catch (Exception e) {
                Intent intent = new Intent();
                intent.setClassName(this, "com.qualavel.client.ui.MainActivity");
                intent.putExtra("is_start_form_input_guide", true);
                startActivity(intent);
                finish();
            }
        }
    }


    /**
     * On an input-method change the poll is cancelled and the default state is re-read; if the
     * keyboard is still not default the toast repeats, otherwise showStepStatus advances the flow.
     */
    private BroadcastReceiver inputReceived = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.d("onReceive","inputReceived");
            if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
                if (intent.getAction().equals(Intent.ACTION_INPUT_METHOD_CHANGED)) {
                    cancelCountDown();
                    checkIsDefault = BasePermissionUtils.checkIsDefault(InputMethodGuideActivity.this);
                    if (!checkIsDefault ) {
                        ToastUtils.showToast(InputMethodGuideActivity.this,"请选择萌宠键盘输入法",1);
                    } else {
                        showStepStatus();
                    }
                } else if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {

                }
            }
        }
    };

    /**
     * Blocks re-entry only while onResume's body is running; it is reset at the end, so every
     * later resume runs in full.
     */
    boolean isResumed = false;
    @Override
    protected void onResume() {
        super.onResume();
        if (isResumed) {
            return;
        }
        isResumed = true;
        // Runs on every resume, for example on return from system settings, so the rows reflect
        // the current state.
        showStepStatus();
        Map<String, String> map = new HashMap<>();
        if (!checkInList && !checkIsDefault) {
            map.put("state", "1");
        } else {
            map.put("state", "2");
        }
        isResumed = false;
    }




    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ConfigHelper.reportKeyboardStatus(this);
        cancelCountDown();
        unRegisterObserver();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; the catch keeps onDestroy from failing.
        try {
            unregisterReceiver(inputReceived);
        }catch (Exception e) {
            e.printStackTrace();
        }
        toastRun = null;
    }


    private void registerObserver() {
        observer = new SettingValueChangeContentObserver();
        // notifyForDescendants is false, so only the exact ENABLED_INPUT_METHODS secure-setting
        // URI triggers onChange.
        this.getContentResolver().registerContentObserver(android.provider.Settings.Secure.getUriFor(android.provider.Settings.Secure.ENABLED_INPUT_METHODS), false, observer);
    }

    private void unRegisterObserver() {
        if (observer != null) {
            this.getContentResolver().unregisterContentObserver(observer);
        }
    }

    /**
     * Set by the finish() override below; toastRun checks it so a delayed post that runs after
     * finishing does not open the picker.
     */
    boolean isFinish = false;
    @Override
    public void finish() {
        isFinish = true;
        super.finish();
    }
}
