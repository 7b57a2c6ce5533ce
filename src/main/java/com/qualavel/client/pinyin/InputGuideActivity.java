/*
 * Walks the user through enabling this keyboard in two steps: adding it to the enabled input
 * methods, then selecting it as the default. showStepStatus reads both states on every resume and
 * on each input-method-change broadcast. It shows step one, or shows step two and opens the
 * picker, or navigates to the main screen and finishes once neither step is pending. After the
 * picker opens, a 30-second timer polls every 300 ms and navigates to the main screen as soon as
 * both states hold. The broadcast receiver lives between onStart and onStop, and the settings
 * observer between onCreate and onDestroy.
 */
package com.qualavel.client.pinyin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.brinotia.inputmethod.R;
import com.qualavel.client.pinyin.widiget.EnsureTitleLayout;

import common.support.helper.ConfigHelper;
import common.support.route.ARouterManager;
import common.support.utils.BasePermissionUtils;
import common.support.utils.CountUtil;
import common.support.utils.Logger;
import common.support.utils.PermissionUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 导向键盘设置页面
 */
public class InputGuideActivity extends Activity implements View.OnClickListener {

    /**
     * Views of step one, which leads to the system input method settings.
     */
    private LinearLayout layout_first_info;
    private TextView btn_open;

    /**
     * Views of step two, which opens the input method picker.
     */
    private LinearLayout layout_second_info;
    private TextView btn_setting;
    private TextView text_first_step;
    private TextView text_second_step;
    private ImageView btn_first_selected;
    private EnsureTitleLayout ensure_open;

    /**
     * Both states are cached here and re-read from the system in onResume and showStepStatus.
     */
    private boolean checkInList;
    private boolean checkIsDefault;

    /**
     * Watches the enabled-input-methods secure setting; registered in onCreate and removed in
     * onDestroy.
     */
    private SettingValueChangeContentObserver observer;

    /**
     * Created on first use and then reused, so repeated taps restart one timer instead of stacking
     * several.
     */
    private CountDownTimer checkCountDown;
    private BroadcastReceiver inputReceived = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.d("onReceive", "inputReceived");
            // Each input method change disables step two if the keyboard is already default, stops
            // polling, and redraws the steps, which may navigate away.
            if (intent.getAction().equals("android.intent.action.INPUT_METHOD_CHANGED")) {
                checkDisableSelectBtn();
                cancelCountDown();
                showStepStatus();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_guide);

        // Views are bound before the observer is registered.
        initViews();
        registerObserver();
    }

    protected void initViews() {
        layout_first_info = findViewById(R.id.layout_first_info);
        text_first_step = findViewById(R.id.text_first_step);
        btn_open = findViewById(R.id.btn_open);
        btn_first_selected = findViewById(R.id.btn_first_selected);

        layout_second_info = findViewById(R.id.layout_second_info);
        text_second_step = findViewById(R.id.text_second_step);
        btn_setting = findViewById(R.id.btn_setting);
        ensure_open = findViewById(R.id.ensure_open);

        layout_first_info.setOnClickListener(this);
        btn_open.setOnClickListener(this);
        layout_second_info.setOnClickListener(this);
        btn_setting.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_INPUT_METHOD_CHANGED);
        // Registered in onStart and removed in onStop, so broadcasts are handled only while the
        // screen is visible.
        registerReceiver(inputReceived, filter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Errors from unregistering, such as a receiver that is not registered, are caught and
            // printed.
            unregisterReceiver(inputReceived);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs every time the user returns from system settings, so the steps reflect what was
        // changed there.
        showStepStatus();
        checkInList = BasePermissionUtils.checkInList(this);
        checkIsDefault = BasePermissionUtils.checkIsDefault(this);
        Map<String, String> map = new HashMap<>();
        // Tags state "1" when neither step is done and "2" otherwise.
        if (!checkInList && !checkIsDefault) {
            map.put("state", "1");
        } else {
            map.put("state", "2");
        }
    }

    public void showDialog() {
        ARouterManager.gotoPermissionGuideActivity(this, null);
    }

    public void showStepStatus() {
        checkInList = BasePermissionUtils.checkInList(this);
        checkIsDefault = BasePermissionUtils.checkIsDefault(this);
        // Neither step done: step two is hidden and greyed, and step one is shown with its confirm
        // title.
        if (!checkInList && !checkIsDefault) {
            layout_second_info.setVisibility(View.GONE);
            text_second_step.setTextColor(getResources().getColor(R.color.txt_999999));
            btn_setting.setVisibility(View.GONE);
            btn_first_selected.setVisibility(View.GONE);

            layout_first_info.setVisibility(View.VISIBLE);
            text_first_step.setTextColor(getResources().getColor(R.color.txt_333333));
            btn_open.setVisibility(View.VISIBLE);
            ensure_open.setVisibility(View.VISIBLE);
        } else if (checkInList && !checkIsDefault) {
            layout_first_info.setVisibility(View.GONE);
            text_first_step.setTextColor(getResources().getColor(R.color.txt_999999));
            btn_open.setVisibility(View.GONE);
            ensure_open.setVisibility(View.GONE);

            layout_second_info.setVisibility(View.VISIBLE);
            text_second_step.setTextColor(getResources().getColor(R.color.txt_333333));
            btn_setting.setVisibility(View.VISIBLE);
            btn_first_selected.setVisibility(View.VISIBLE);
            layout_first_info.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PermissionUtils.selectInput(InputGuideActivity.this);
                    checkSwitchKeyboard();
                }
            }, 100);
        } else {
            // Any other combination, including default without being listed, goes to the main
            // screen.
            jumpToMain();
        }
    }

    private void jumpToMain() {
        try {
            // The activity finishes only when routing reports arrival. If routing throws, an
            // explicit intent by class name with the same extra is used instead.
            ARouterManager.gotoFastMain()
                    .withBoolean("is_start_form_input_guide", true)
                    .navigation(InputGuideActivity.this, new NavCallback() {
                        @Override
                        public void onArrival(Postcard postcard) {
                            finish();
                        }
                    });
        } catch (Exception e) {
            Intent mainIntent = new Intent();
            mainIntent.setClassName(InputGuideActivity.this, "com.qualavel.client.ui.MainActivity");
            mainIntent.putExtra("is_start_form_input_guide", true);
            startActivity(mainIntent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each step's row and button share one action; the clicks are counted with ids 403 and
        // 406.
        if (id == R.id.btn_open || id == R.id.layout_first_info) {
            openInputGuide();
            CountUtil.doClick(InputGuideActivity.this, 7, 403, null);
        } else if (id == R.id.btn_setting || id == R.id.layout_second_info) {
            PermissionUtils.selectInput(InputGuideActivity.this);
            checkSwitchKeyboard();
            CountUtil.doClick(InputGuideActivity.this, 7, 406, null);
        }
    }

    private void checkSwitchKeyboard() {
        if (checkCountDown == null) {
            // Ticks about every 300 ms for 30 seconds, roughly 100 checks. onFinish does nothing,
            // so polling simply stops if the user never finishes.
            checkCountDown = new CountDownTimer(30 * 1000, 300) {//半分钟内开启键盘以及设置键盘的检测工作
                @Override
                public void onTick(long millisUntilFinished) {
                    Logger.d("checkSwitchKeyboard", "onTick");
                    boolean hasSet = checkHasSet();
                    if (hasSet) {
                        cancelCountDown();
                    }
                }

                @Override
                public void onFinish() {

                }
            };
        }
        // Cancel then start restarts the full 30-second window on each call.
        checkCountDown.cancel();
        checkCountDown.start();
    }

    private boolean checkHasSet() {
        boolean inList = BasePermissionUtils.checkInList(this);
        boolean isDefault = BasePermissionUtils.checkIsDefault(this);
        // Both conditions are required; returning true makes the tick cancel the timer.
        if (inList && isDefault) {
            jumpToMain();
            return true;
        }
        return false;
    }

    private void openInputGuide() {
        try {
            PermissionUtils.openInputSetting(this);
            // Above API 23 the permission guide opens right away; on 23 and below it opens 500 ms
            // later on the main thread. Exceptions are only printed.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                showDialog();
            } else {
                new Handler(Looper.getMainLooper()).postDelayed(this::showDialog, 500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void registerObserver() {
        observer = new SettingValueChangeContentObserver();
        getContentResolver().
                registerContentObserver(android.provider.Settings.Secure.getUriFor(android.provider.Settings.Secure.ENABLED_INPUT_METHODS),
                false,
                observer);
    }

    private void unRegisterObserver() {
        if (observer != null) {
            getContentResolver().unregisterContentObserver(observer);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The keyboard status is reported before the observer and timer are released.
        ConfigHelper.reportKeyboardStatus(InputGuideActivity.this);
        unRegisterObserver();
        cancelCountDown();
    }

    private void cancelCountDown() {
        if (checkCountDown != null) {
            checkCountDown.cancel();
        }
    }

    private void checkDisableSelectBtn() {
        boolean isDefault = BasePermissionUtils.checkIsDefault(this);
        // The buttons are only disabled here; nothing re-enables them.
        if (isDefault) {
            btn_setting.setEnabled(false);
            layout_second_info.setEnabled(false);
        }
    }
}
