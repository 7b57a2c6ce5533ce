/*
 * Lets the signed-in user apply to cancel their account after verifying by SMS. initViews fills
 * the phone field from UserUtils and locks it. Text watchers keep the submit button enabled only
 * while the phone has at least 11 characters and the code at least 4. The SMS button requests a
 * code through getSmsCode, whose success starts a 60-second countdown on that button. The submit
 * button sends phone and code through goCancellationApply. Both outcomes store a status value in
 * ProcessKVHelper, and success routes to the main screen in a new task.
 */
package com.account.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.account.R;
import com.account.widget.ClearEditText;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;

import common.support.CancellationCountDownUtils;
import common.support.base.BaseActivity;
import common.support.base.BaseApp;
import common.support.constant.ConstantLib;
import common.support.helper.ProcessKVHelper;
import common.support.model.BaseResponse;
import common.support.net.CQRequestTool;
import common.support.net.NetUtils;
import common.support.tools.NotchScreenTool;
import common.support.utils.CountUtil;
import common.support.utils.KeyBoardUtils;
import common.support.utils.NumberTypefaceHelper;
import common.support.utils.StringUtils;
import common.support.utils.ToastUtils;
import common.support.utils.UserUtils;

import java.util.HashMap;
import java.util.Locale;

public class LogOutAccountActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Countdown length in seconds; startCountDown multiplies it by 1000, giving 60000ms with a
     * tick each second.
     */
    private static final int COUNT_DOWN_TIME = 60;

    private ImageView leftIcon;
    private TextView btn_autolgout;
    private ClearEditText edt_phone;//手机输入框
    private ClearEditText edt_sms;//验证码输入框
    private TextView btn_sms;//验证码按钮
    private View divider1;//输入框提示下滑线1
    private View divider2;//输入框提示下滑线2
    /**
     * Holds the running countdown so a new request or onDestroy can cancel it; null until the
     * first code is sent.
     */
    private CountDownTimer mCountDownTimer;


    @Override
    protected int getContentView() {
        return R.layout.activity_auto_lgout_;
    }

    @Override
    protected void initViews() {
        // NumberTypefaceHelper may return null, in which case the fields keep their default
        // typeface.
        Typeface robotoTyface = NumberTypefaceHelper.getTypeface(this);

        leftIcon = findViewById(R.id.leftIcon);
        edt_phone = findViewById(R.id.edt_phone);
        edt_sms = findViewById(R.id.edt_sms);
        btn_autolgout = findViewById(R.id.btn_autolgout);
        btn_sms = findViewById(R.id.btn_sms);
        divider1 = findViewById(R.id.divider1);
        divider2 = findViewById(R.id.divider2);

        btn_sms.setOnClickListener(this);
        btn_autolgout.setOnClickListener(this);
        leftIcon.setOnClickListener(this);

        if (robotoTyface != null) {
            edt_phone.setTypeface(robotoTyface);
            btn_sms.setTypeface(robotoTyface);
            edt_sms.setTypeface(robotoTyface);
        }
        int notchHeight = NotchScreenTool.getNotchHeight(getApplicationContext());//刘海屏高度，需要根据机型进行适配
        // Only a positive notch height resizes the spacer view; otherwise it keeps the height from
        // the layout.
        if (notchHeight > 0) {
            View viewById = findViewById(R.id.auto_login_notch_view);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) viewById.getLayoutParams();
            layoutParams.height = notchHeight;
            viewById.setLayoutParams(layoutParams);
        }
        // The watchers are attached before the phone field is filled below. setText therefore runs
        // afterTextChanged: the field switches to 24sp, the button state is computed, and an
        // 11-character number moves focus to the code field.
        initStatusBar();
        initTextWatcher();
        initEditFocus();
        initImOption();



        edt_phone.setText(UserUtils.getMobile());
        // Disabled so the number cannot be edited, with its clear icon hidden to match.
        edt_phone.setEnabled(false);
        edt_phone.setClearIconVisible(false);
    }

    /**
     * 状态栏颜色初始化
     */
    private void initStatusBar() {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .autoStatusBarDarkModeEnable(true, 0.16f)
                .init();
    }

    /**
     * 手机号，验证码输入框焦点监听
     */
    private void initEditFocus() {
        // Each field's underline takes the highlight color while the field has focus and returns
        // to the divider color when focus leaves.
        edt_phone.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                divider1.setBackgroundResource(R.color.bg_FE8D00);
            } else {
                divider1.setBackgroundResource(R.color.divider);
            }
        });

        edt_sms.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                divider2.setBackgroundResource(R.color.bg_FE8D00);
            } else {
                divider2.setBackgroundResource(R.color.divider);
            }
        });
    }

    /**
     * 键盘done，回车事件监听
     */
    private void initImOption() {
        // Returning true for IME_ACTION_DONE marks the action as handled, so the keyboard's
        // default Done handling is skipped. Other actions return false and keep the default.
        // Submitting still needs the button.
        edt_sms.setOnEditorActionListener((v, actionId, event) -> actionId == EditorInfo.IME_ACTION_DONE);
    }

    /**
     * 输入框变化监听事件
     */
    private void initTextWatcher() {

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //更改文本大小
                if (s != null && s.length() > 0) {
                    // Non-empty input is shown at 24sp; the empty field drops back to 15.33sp.
                    edt_phone.setTextSize(24);
                } else {
                    edt_phone.setTextSize( 15.33f);
                }
                //设置登录按钮是否可用
                setLoginBtnState();
                //当checking到手机号码的时候，将验证码窗口的焦点移动
                if (s.length() >= 11) {
                    // Reaching 11 characters hands focus to the code field. The check runs on
                    // every change, including when the number is filled in from UserUtils.
                    edt_sms.requestFocus();
                }
            }
        };
        edt_phone.addTextChangedListener(textWatcher);

        TextWatcher textSmsWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //更改文本大小
                if (s != null && s.length() > 0) {
                    // Same sizing rule as the phone field: 24sp with text, 15.33sp when empty.
                    edt_sms.setTextSize(24);
                } else {
                    edt_sms.setTextSize(15.33f);
                }
                //设置登录按钮是否可用
                setLoginBtnState();
            }
        };

        edt_sms.addTextChangedListener(textSmsWatcher);
    }

    /**
     * 设置注销按钮的可用状态
     */
    private void setLoginBtnState() {
        // Recomputed on every text change of either field, so the button tracks the current input.
        if (checkInputComplete()) {
            btn_autolgout.setEnabled(true);
        } else {
            btn_autolgout.setEnabled(false);
        }
    }

    /**
     * 检查输入手机号，验证码是否完整
     *
     * @return
     */
    private boolean checkInputComplete() {
        boolean isInputComplete = false;

        String number = edt_phone.getText().toString();
        if (!StringUtils.isEmpty(number) && number.length() >= 11) {

            String sms = edt_sms.getText().toString();
            // For example, an 11-digit phone with a 4-digit code is complete, while a 3-digit code
            // or a 10-digit phone keeps the result false. Both lengths are minimums, so longer
            // input also passes.
            if (!StringUtils.isEmpty(sms) && sms.length() >= 4) {
                isInputComplete = true;
            }
        }

        return isInputComplete;
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        // BaseActivity's handler runs first; then the clicked view is matched by identity.
        super.onClick(v);
        if (v == btn_sms) {
            onClickSms();
        } else if (v == btn_autolgout) {
            onClickLogin();
        } else if (v == leftIcon) {
            // Hides the keyboard for both fields before finishing.
            KeyBoardUtils.closeKeybord(edt_phone, this);
            KeyBoardUtils.closeKeybord(edt_sms, this);
            finish();
        }
    }

    /**
     * 立即注销申请
     */
    private void onClickLogin() {
        String number = edt_phone.getText().toString();
        // Applies the same 11-character minimum as checkInputComplete, checked again on each
        // click. A blank code shows a prompt instead of sending.
        if (!StringUtils.isEmpty(number) && number.length() >= 11) {
            String sms = edt_sms.getText().toString();
            if (StringUtils.isEmpty(sms)) {
                ToastUtils.showCustomToast(this, "请输入短信验证码");
                return;
            }
            goCancellationApply(number,sms);
            // Runs right after goCancellationApply is called, without waiting for its result.
            CountUtil.doClick(8, 1630);
        } else {
            ToastUtils.showCustomToast(this, "请输入正确的手机号");
        }
    }

    /**
     * 点击获取短信验证码
     */
    private void onClickSms() {
        //检查电话号码状态是否正确
        String number = edt_phone.getText().toString();
        // Only the length is checked, so any text of 11 or more characters is sent.
        if (!StringUtils.isEmpty(number) && number.length() >= 11) {
            getSmsCode(number);
        } else {
            ToastUtils.showCustomToast(this, "请输入正确的手机号");
        }
    }

    /**
     * 请求验证码，成功后开始倒计时
     *
     * @param number
     */
    public void getSmsCode(final String number) {
        // Sends the mobile with bizType "2". The countdown starts only after the server accepts; a
        // failure shows the server's message and starts no countdown.
        CQRequestTool.checkcodeSend(BaseApp.getContext(),BaseResponse.class, new NetUtils.OnPostNetDataListener() {
            @Override
            public HashMap<String,String> onParams(HashMap params) {
                params.put("mobile", number);
                params.put("bizType", "2");
                return params;
            }

            @Override
            public void onSuccess(Object response) {
                startCountDown();
            }

            @Override
            public void onFail(int fCode, String msg, Object responser) {
                ToastUtils.showCustomToast(BaseApp.getContext(),msg);
            }
        });
    }

    public void goCancellationApply(final String number, final String authCode) {
        // Sends checkCode and mobile. On success a toast says the account will be cancelled in
        // seven days, a_i_c_a is set to cancellation_open, and the app goes to /main/index1 with
        // the main-screen ad flag off. FLAG_ACTIVITY_NEW_TASK is set because navigation() is given
        // no Activity here.
        CQRequestTool.applayLogOut(BaseApp.getContext(),BaseResponse.class, new NetUtils.OnPostNetDataListener() {
            @Override
            public HashMap<String,Object> onParams(HashMap params) {
                params.put("checkCode", authCode);
                params.put("mobile", number);
                return params;
            }

            @Override
            public void onSuccess(Object response) {
                ToastUtils.showSafeToast(BaseApp.getContext(), "账号将于7天后注销");
                ProcessKVHelper.saveInt("a_i_c_a", CancellationCountDownUtils.cancellation_open);
                ARouter
                        .getInstance()
                        .build("/main/index1")
                        .withBoolean(ConstantLib.IS_SHOW_AD_IN_MAIN, false)
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .navigation();
            }

            @Override
            public void onFail(int fCode, String msg, Object responser) {
                ToastUtils.showSafeToast(BaseApp.getContext(), msg);
                // On failure the server message is shown, and the same key gets cancellation_other
                // instead.
                ProcessKVHelper.saveInt("a_i_c_a", CancellationCountDownUtils.cancellation_other);
            }
        });
    }

    private void startCountDown() {
        // Cancelling first keeps two timers from writing to the button at once when a code is
        // requested again.
        cancelCountDown();
        mCountDownTimer = new CountDownTimer(COUNT_DOWN_TIME * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, rounded down; e.g. 45500ms left shows 45s. The button stays
                // disabled and grey on every tick.
                int remainSeconds = (int) (millisUntilFinished / 1000);
                btn_sms.setEnabled(false);
                btn_sms.setText(String.format(Locale.getDefault(), "重新发送(%ds)", remainSeconds));
                btn_sms.setTextColor(getResources().getColor(R.color.txt_999999));

            }

            @Override
            public void onFinish() {
                // Restores the button's label, color and clickability so a new code can be
                // requested.
                btn_sms.setEnabled(true);
                btn_sms.setText("获取验证码");
                btn_sms.setTextColor(getResources().getColor(R.color.bg_FE8D00));
            }
        };
        mCountDownTimer.start();
    }

    private void cancelCountDown() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so its ticks do not reach views of a destroyed activity.
        cancelCountDown();
    }

    @Override
    protected boolean hasTitleBar() {
        // The layout draws its own back icon, so BaseActivity's title bar and its buttons are all
        // turned off, and the click hooks below stay empty.
        return false;
    }

    @Override
    protected boolean hasTitleBarLeftBtn() {
        return false;
    }

    @Override
    protected boolean hasTitleBarRightBtn() {
        return false;
    }

    @Override
    protected void titleBarLeftClick() {

    }

    @Override
    protected void titleBarRightClick() {

    }

    @Override
    protected boolean needFullScreen() {
        // The screen is not shown in full-screen mode; the notch spacer and transparent status bar
        // handle the top area instead.
        return false;
    }
}
