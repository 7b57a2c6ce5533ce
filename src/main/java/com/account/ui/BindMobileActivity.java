/*
 * Binds a phone number using an SMS code. The screen enables the bind button once the phone has at
 * least 11 characters and the code at least 4. It forwards requests to BindMobilePresenter, which
 * answers through IBindMobileView: onGetCodeSuccess starts a 60-second resend countdown,
 * onBindSuccess returns RESULT_OK, and onBindFailed asks a yes/no question and may retry using the
 * returned code. from, wxData and loginType come from the launching Intent in initData and are
 * passed along on every bind call.
 */
package com.account.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.account.R;
import com.account.presenter.BindMobilePresenter;
import com.account.presenter.IBindMobileView;
import com.gyf.immersionbar.ImmersionBar;

import common.support.base.BaseMvpActivity;
import common.support.model.LoginExtInfo;
import common.support.utils.KeyBoardUtils;
import common.support.utils.NumberTypefaceHelper;
import common.support.utils.StringUtils;
import common.support.utils.ToastUtils;
import common.support.widget.dialog.PublicDialogUtils;

import java.util.Locale;

/**
 * 绑定手机号页面
 */
@Route(path = "/bind/mobile")
public class BindMobileActivity extends BaseMvpActivity<IBindMobileView, BindMobilePresenter> implements View.OnClickListener, IBindMobileView {
    private EditText phoneEdi;
    private TextView txtGetCode;
    private EditText edtSms;
    private TextView btnLogin;
    /**
     * Taken from the "weChatLoginData" extra and passed unchanged to every bind call; it is null
     * when the extra is absent.
     */
    private LoginExtInfo wxData;

    /**
     * Defaults to 2 when the extra is missing. The retry in onBindFailed always sends 2, whatever
     * this holds.
     */
    private int loginType;
    private String from;
    private View divider2;
    private View divider1;

    @Override
    protected int getContentView() {
        return R.layout.activity_bind_mobile;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected boolean hasTitleBarLeftBtn() {
        return true;
    }

    @Override
    protected boolean hasTitleBarRightBtn() {
        return false;
    }

    @Override
    protected boolean needFullScreen() {
        return false;
    }

    @Override
    protected void titleBarLeftClick() {
        KeyBoardUtils.closeKeybord(phoneEdi, this);
        KeyBoardUtils.closeKeybord(edtSms, this);
        finish();
    }

    @Override
    protected void titleBarRightClick() {

    }

    @Override
    protected BindMobilePresenter createPresenter() {
        return new BindMobilePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        setTitleText("绑定手机");
        // The helper may return null, in which case the three fields keep their default font.
        Typeface typeface = NumberTypefaceHelper.getTypeface(this);
        phoneEdi = findViewById(R.id.edt_phone);
        txtGetCode = findViewById(R.id.btn_sms);
        txtGetCode.setOnClickListener(this);
        edtSms = findViewById(R.id.edt_sms);
        btnLogin = findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(this);
        divider1 = findViewById(R.id.divider1);
        divider2 = findViewById(R.id.divider2);
        if (null != typeface) {
            phoneEdi.setTypeface(typeface);
            txtGetCode.setTypeface(typeface);
            edtSms.setTypeface(typeface);
        }
        // Listeners are installed only after every view field is bound, since the callbacks use
        // them.
        initStatusBar();
        initTextWatcher();
        initEditFocus();
        initImOption();
    }

    private void initStatusBar() {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .autoStatusBarDarkModeEnable(true, 0.16f)
                .init();
    }


    /**
     * Each divider turns the accent color while its field has focus and goes back to the divider
     * color when focus leaves.
     */
    private void initEditFocus() {
        phoneEdi.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                divider1.setBackgroundResource(R.color.bg_FE8D00);
            } else {
                divider1.setBackgroundResource(R.color.divider);

            }
        });
        edtSms.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                divider2.setBackgroundResource(R.color.bg_FE8D00);
            } else {
                divider2.setBackgroundResource(R.color.divider);

            }
        });
    }


    private void initImOption() {
        // The keyboard's done action on the code field runs the same path as the bind button, even
        // while the button is disabled.
        edtSms.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                onClickLogin();
                return true;
            }
            return false;
        });
    }


    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (null != intent) {
            from = intent.getStringExtra("from");
            wxData = (LoginExtInfo) intent.getSerializableExtra("weChatLoginData");
            loginType = intent.getIntExtra("loginType", 2);
        }
//        进入页面聚焦手机号输入框
        phoneEdi.requestFocus();
    }

    /**
     * Checks only lengths, not the characters. A 7-character phone gives false; an 11-character
     * phone with code "1234" gives true.
     */
    private boolean checkInputComplete() {
        String phone = phoneEdi.getText().toString();
        if (StringUtils.isEmpty(phone) || phone.length() < 11) {
            return false;
        }
        String smsCode = edtSms.getText().toString();
        if (StringUtils.isEmpty(smsCode) || smsCode.length() < 4) {
            return false;
        }
        return true;
    }

    private void initTextWatcher() {
        phoneEdi.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Uses the larger size once there is text and the smaller size while the field is
                // empty.
                if (s != null && s.length() > 0) {
                    phoneEdi.setTextSize(24);
                } else {
                    phoneEdi.setTextSize(15.33f);
                }
                setLoginBtnState();
                // Reaching 11 characters moves focus to the code field. Any later edit that leaves
                // 11 or more characters moves focus there again.
                if (s.length() >= 11) {
                    edtSms.requestFocus();
                }

            }
        });

        edtSms.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.length() > 0) {
                    edtSms.setTextSize(24);
                } else {
                    edtSms.setTextSize(15.33f);
                }
                setLoginBtnState();
            }
        });
    }

    /**
     * Runs after every edit to either field, so the button always reflects checkInputComplete.
     */
    private void setLoginBtnState() {
        if (checkInputComplete()) {
            btnLogin.setEnabled(true);
        } else {
            btnLogin.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == txtGetCode) {
//            请求短信验证码
            onClickSms();
        } else if (v == btnLogin) {
//            绑定
            onClickLogin();
        }

    }

    /**
     * This check is looser than checkInputComplete: the code only has to be non-empty, which
     * matters when the call comes from the keyboard done action. The fixed "6002" is the value
     * that the retry in onBindFailed replaces with the server's code.
     */
    private void onClickLogin() {
        String phone = phoneEdi.getText().toString();
        if (StringUtils.isEmpty(phone) || phone.length() < 11) {
            ToastUtils.showCustomToast(this, "请输入正确的手机号");
            return;
        }
        String smsCode = edtSms.getText().toString();
        if (StringUtils.isEmpty(smsCode)) {
            ToastUtils.showCustomToast(this, "请输入短信验证码");
            return;
        }
//        请求绑定接口
        mPresenter.bindMobile(loginType, phone, smsCode, from, "6002", wxData);
    }

    /**
     * Only the phone length is checked here. The countdown starts only from onGetCodeSuccess, so a
     * failed request leaves the resend button enabled.
     */
    private void onClickSms() {
        String phone = phoneEdi.getText().toString();
        if (StringUtils.isEmpty(phone) || phone.length() < 11) {
            ToastUtils.showCustomToast(this, "请输入正确的手机号");
            return;
        }
        mPresenter.getSmsCode(phone);
    }


    /**
     * Countdown length in seconds, multiplied by 1000 for the timer.
     */
    private static final int COUNT_DOWN_TIME = 60;

    private CountDownTimer mCountDownTimer;

    /**
     * Cancels any running timer first so two timers never update the same button.
     */
    private void startCountDown() {
        cancelCountDown();
        mCountDownTimer = new CountDownTimer(COUNT_DOWN_TIME * 1000L, 1000) {
            @Override
            public void onTick(long l) {
                // Remaining milliseconds are truncated to whole seconds; for example, 59400 ms
                // shows 59s.
                int second = (int) (l / 1000L);
                txtGetCode.setEnabled(false);
                txtGetCode.setText(String.format(Locale.getDefault(), "重新发送(%ds)", second));
                txtGetCode.setTextColor(getResources().getColor(R.color.txt_999999));
            }

            @Override
            public void onFinish() {
                // Re-enables the button and restores its label and accent color after the full
                // period.
                txtGetCode.setEnabled(true);
                txtGetCode.setText("获取验证码");
                txtGetCode.setTextColor(getResources().getColor(R.color.bg_FE8D00));
            }
        }.start();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer so ticks no longer reach views after the activity is destroyed.
        cancelCountDown();
    }

    private void cancelCountDown() {
        if (null != mCountDownTimer) {
            mCountDownTimer.cancel();
        }
    }

    @Override
    public void onGetCodeSuccess() {
        startCountDown();
    }

    @Override
    public void onBindSuccess() {
        // Lets the caller tell a completed bind apart from a back press.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBindFailed(int code, String msg) {
        // Shows the server message with no/yes buttons. Yes retries only for codes 6001 and 6003,
        // passing the received code as the fifth argument and reading the fields as they are at
        // tap time. Other codes just close the dialog.
        PublicDialogUtils.getInstance().showTwoButtonAlertDialog(msg, "",
                this, "否", "是",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PublicDialogUtils.getInstance().dismissDialog();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PublicDialogUtils.getInstance().dismissDialog();
                        String phone = phoneEdi.getText().toString();
                        String smsCode = edtSms.getText().toString();
                        if (code == 6001 || code == 6003) {
                            mPresenter.bindMobile(2, phone, smsCode, from, code + "", wxData);
                        }
                    }
                });
    }



}
