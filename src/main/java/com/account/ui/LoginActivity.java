/*
 * Runs a login screen by phone number and SMS code, with two third-party logins, and leaves the
 * network work to a presenter that reports back through the view callbacks. Text watchers and the
 * agreement box keep the login button enabled only while the phone has at least 11 characters, the
 * code has at least 4 and the box is checked. When the presenter reports that a code was sent, a
 * 60-second resend countdown starts. A successful login goes to onLoginSuccess, which opens
 * whatever destination the launching intent named and then closes. A failed login goes to
 * onLoginFailed, whose dialog can retry or open the mobile binding screen.
 */
package com.account.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.account.R;
import com.account.presenter.ILoginView;
import com.account.presenter.LoginPresenter;
import com.bigkoo.pickerview.listener.OnOtherLoginListener;
import com.gyf.immersionbar.ImmersionBar;
import com.jk.lgxs.LoginXShare;

import common.support.base.BaseApp;
import common.support.base.BaseMvpActivity;
import common.support.cpc.SPAdUtils;
import common.support.model.LoginExtInfo;
import common.support.route.ARouterManager;
import common.support.utils.ConstantKeys;
import common.support.tools.NotchScreenTool;
import common.support.utils.BindUtil;
import common.support.utils.CountUtil;
import common.support.utils.KeyBoardUtils;
import common.support.utils.Logger;
import common.support.utils.NumberTypefaceHelper;
import common.support.utils.StringUtils;
import common.support.utils.ToastUtils;
import common.support.widget.dialog.PublicDialogUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Other screens open this one through the router under this path, passing extras such as from,
 * loginFrom, destinationClass and an after-login route.
 */
@Route(path = "/account/login")
public class LoginActivity extends BaseMvpActivity<ILoginView, LoginPresenter> implements View.OnClickListener, ILoginView {
    /**
     * Request code for BindMobileActivity; onActivityResult treats a RESULT_OK reply with this
     * code as a finished login.
     */
    private final static int REQUEST_BIND_MOBILE = 1000;
    private CountDownTimer mCountDownTimer;
    private ImageView leftIcon;
    private EditText phoneEdi, edtSms;
    private TextView txtGetCode;
    private TextView btnLogin;
    /**
     * Holds the data from the latest third-party login callback, so a retry after code 6001 and
     * the binding screen can reuse it.
     */
    private LoginExtInfo dataInfo;
    private CheckBox chkAgreement;
    private TextView btn_user_agree, btn_user_secret;
    private static final int COUNT_DOWN_TIME = 60;
    /**
     * Read from the launching intent in initData; when set, onLoginSuccess starts it before
     * closing.
     */
    private Class destinationClass;
    private String form;
    private String loginFrom;
    private String h5Url;
    private View divider1;
    private View divider2;
    /**
     * Carries the resolved "from" entry that initViews puts here, and is sent with every
     * click-counting call on this screen.
     */
    private Map<String, String> loginParams = new HashMap<>();

    private void initStatusBar() {
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).autoStatusBarDarkModeEnable(true, 0.16f).init();
    }

    /**
     * The divider under each input turns highlighted while its field has focus and returns to the
     * plain divider color when focus leaves.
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
        // The keyboard's Done key on the code field calls onClickLogin directly, whatever the
        // button's enabled state, so the checks inside onClickLogin are what guard this path.
        edtSms.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                onClickLogin();
                return true;
            }
            return false;
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_login_sms;
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        Typeface typeface = NumberTypefaceHelper.getTypeface(this);
        leftIcon = findViewById(R.id.leftIcon);
        phoneEdi = findViewById(R.id.edt_phone);
        txtGetCode = findViewById(R.id.btn_sms);
        txtGetCode.setOnClickListener(this);
        edtSms = findViewById(R.id.edt_sms);
        btnLogin = findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(this);
        leftIcon.setOnClickListener(this);
        // When no number typeface is available, the three fields keep their default font.
        if (typeface != null){
            phoneEdi.setTypeface(typeface);
            txtGetCode.setTypeface(typeface);
            edtSms.setTypeface(typeface);
        }
        chkAgreement = findViewById(R.id.chk_agreement);
        // Toggling the agreement re-runs the button check, because checkInputComplete requires the
        // box to be checked.
        chkAgreement.setOnCheckedChangeListener((buttonView, isChecked) -> {
            setLoginBtnState();
            CountUtil.doClick(28, 1787, loginParams);
        });
        divider1 = findViewById(R.id.divider1);
        divider2 = findViewById(R.id.divider2);
        btn_weixin_login = findViewById(R.id.btn_weixin_login);
        btn_weixin_login.setOnClickListener(this);
        btn_qq_login = findViewById(R.id.btn_qq_login);
        btn_qq_login.setOnClickListener(this);
        btn_user_agree = findViewById(R.id.btn_user_agree);
        btn_user_secret = findViewById(R.id.btn_user_secret);
        btn_user_agree.setOnClickListener(this);
        btn_user_secret.setOnClickListener(this);
        // The spacer view is resized only for a positive notch height; otherwise the layout's own
        // height stays.
        int notchHeight = NotchScreenTool.getNotchHeight(getApplicationContext());
        if (notchHeight > 0) {
            View view = findViewById(R.id.login_notch_view);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
            layoutParams.height = notchHeight;
            view.setLayoutParams(layoutParams);
        }
        initStatusBar();
        initTextWatcher();
        initEditFocus();
        initImOption();
        loginFrom = getIntent().getStringExtra("loginFrom");
        form = getIntent().getStringExtra("from");
        // Example: from = "10" with no loginFrom gives "1"; any other empty loginFrom becomes "2",
        // so loginParams never carries an empty value.
        if ("10".equals(form) && TextUtils.isEmpty(loginFrom)) {
            loginFrom = "1";
        }
        Logger.d("LoginActivity", "loginFrom = " + loginFrom);
        if (TextUtils.isEmpty(loginFrom)) {
            loginFrom = "2";
        }
        loginParams.put("from", loginFrom);
    }

    @Override
    protected void initData() {
        // Re-reads from and defaults an empty value to "0"; this value goes to the presenter, the
        // binding screen and the success count.
        form = getIntent().getStringExtra("from");
        destinationClass = (Class) getIntent().getSerializableExtra("destinationClass");
        h5Url = getIntent().getStringExtra("key_h5_url");
        if (TextUtils.isEmpty(form)) {
            form = "0";
        }
        phoneEdi.requestFocus();
    }

    /**
     * Mirrors the button rule: phone at least 11 characters, code at least 4, agreement checked.
     * Any miss returns false and disables the button.
     */
    private boolean checkInputComplete() {
        String phone = phoneEdi.getText().toString();
        if (StringUtils.isEmpty(phone) || phone.length() < 11) {
            return false;
        }
        String sms = edtSms.getText().toString();
        if (StringUtils.isEmpty(sms) || sms.length() < 4) {
            return false;
        }
        if (!chkAgreement.isChecked()) {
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
                // Non-empty text is shown at 24 and the empty hint at 15.33. Reaching 11
                // characters moves focus to the code field, so typing can continue without a tap.
                if (s != null && s.length() > 0) {
                    phoneEdi.setTextSize(24);
                } else {
                    phoneEdi.setTextSize(15.33f);
                }
                setLoginBtnState();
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

    private void setLoginBtnState() {
        if (checkInputComplete()) {
            btnLogin.setEnabled(true);
        } else {
            btnLogin.setEnabled(false);
        }
    }


    @Override
    public void onClick(View v) {
        // Each branch does its action first and then sends a click count. The two third-party
        // buttons pass login types 2 and 3, and phone login uses type 1 in onLoginFailed.
        super.onClick(v);
        if (v == txtGetCode) {
            onClickSms();
            CountUtil.doClick(28, 1786, loginParams);
        } else if (v == btnLogin) {
            onClickLogin();
            CountUtil.doClick(28, 1788, loginParams);
        } else if (v == btn_user_agree) {
            onClickAgreement();
        } else if (v == btn_user_secret) {
            onClickSecret();
        } else if (v == btn_weixin_login) {
            onClickOtherLogin(2);
            CountUtil.doClick(28, 1457, loginParams);
        } else if (v == btn_qq_login) {
            onClickOtherLogin(3);
            CountUtil.doClick(28, 1789, loginParams);
        } else if (leftIcon == v) {
            KeyBoardUtils.closeKeybord(phoneEdi, LoginActivity.this);
            KeyBoardUtils.closeKeybord(edtSms, LoginActivity.this);
            finish();
        }
    }

    private void onClickAgreement() {
        // Opens the web view with an empty URL and this title, then hides the keyboard;
        // onClickSecret differs only in the title.
        ARouterManager.gotoWebviewActivity(this, "", "用户协议");
        KeyBoardUtils.closeKeybord(phoneEdi, LoginActivity.this);
    }

    private void onClickSecret() {
        ARouterManager.gotoWebviewActivity(this, "", "隐私政策");
        KeyBoardUtils.closeKeybord(phoneEdi, LoginActivity.this);
    }

    //登录
    private void onClickLogin() {
        String phone = phoneEdi.getText().toString();
        if (StringUtils.isEmpty(phone) || phone.length() < 11) {
            ToastUtils.showCustomToast(this, "请输入正确的手机号");
            return;
        }

        String sms = edtSms.getText().toString();
        // Only emptiness is checked here, not the 4-character minimum that enables the button; the
        // Done-key path can reach this with a shorter code.
        if (StringUtils.isEmpty(sms)) {
            ToastUtils.showCustomToast(this, "请输入短信验证码");
            return;
        }

        if (!chkAgreement.isChecked()) {
            ToastUtils.showCustomToast(this, "请先同意用户协议");
            return;
        }

        // The last argument stays empty on a first attempt; the 6001 retry in onLoginFailed passes
        // the failure code here instead.
        mPresenter.login(phone, sms, form, "");
    }

    private ImageView btn_weixin_login, btn_qq_login;

    //微信，QQ登录
    private void onClickOtherLogin(int logType) {
        if (!chkAgreement.isChecked()) {
            ToastUtils.showCustomToast(this, "请先同意用户协议");
            return;
        }
        // The agreement must be checked before the third-party login starts. When it completes,
        // the returned info is kept in dataInfo and then sent to the presenter with the same login
        // type.
        BindUtil.otherLogin(logType, this, new OnOtherLoginListener() {
            @Override
            public void onComplete(LoginExtInfo loginExtInfo) {
                dataInfo = loginExtInfo;
                mPresenter.otherLogin(logType, "", "", form, "", dataInfo);
            }
        });
    }


    //跳转绑定手机页面
    private void jumpToBindMobilePage(final int loginType) {
        Intent intent = new Intent(this, BindMobileActivity.class);
        intent.putExtra("weChatLoginData", dataInfo);
        intent.putExtra("from", form);
        intent.putExtra("loginType", loginType);
        // The result comes back to onActivityResult under REQUEST_BIND_MOBILE.
        startActivityForResult(intent, REQUEST_BIND_MOBILE);
    }

    //获取验证码
    private void onClickSms() {
        String phone = phoneEdi.getText().toString();
        if (StringUtils.isEmpty(phone) || phone.length() < 11) {
            ToastUtils.showCustomToast(this, "请输入正确的手机号");
            return;
        }
        mPresenter.getSmsCode(phone);
    }

    private void startCountDown() {
        // Any running timer is cancelled first, so two countdowns never write to the button at the
        // same time.
        cancelCountDown();
        mCountDownTimer = new CountDownTimer(COUNT_DOWN_TIME * 1000, 1000) {
            @Override
            public void onTick(long leftSeconds) {
                // The callback gives milliseconds left; integer division turns, for example, 42500
                // into 42 for the label.
                int seconds = (int) (leftSeconds / 1000);
                txtGetCode.setEnabled(false);
                txtGetCode.setText(String.format(Locale.getDefault(), "重新发送(%ds)", seconds));
                txtGetCode.setTextColor(getResources().getColor(R.color.txt_999999));
            }

            @Override
            public void onFinish() {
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
        // Cancelling here stops ticks from touching this screen's views after it is destroyed.
        cancelCountDown();
    }

    private void cancelCountDown() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    @Override
    protected boolean hasTitleBar() {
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
    protected boolean needFullScreen() {
        return false;
    }

    @Override
    protected void titleBarRightClick() {
    }

    @Override
    protected void titleBarLeftClick() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to the third-party login SDK first, whatever its request code,
        // so its callbacks can fire; only then is the binding reply checked.
        LoginXShare.getInstance(BaseApp.getContext()).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_BIND_MOBILE) {
            onLoginSuccess();
        }
    }

    @Override
    public void onGetCodeSuccess() {
        startCountDown();
    }

    @Override
    public void onLoginSuccess() {
        if (destinationClass != null) {
            jumpToActivity(this, destinationClass);
        }
        // The route the caller wanted before it asked for a login opens now, with the extras it gave.
        String afterLogin = getIntent().getStringExtra(ConstantKeys.AFTER_LOGIN_TO_ROUTE);
        if (!TextUtils.isEmpty(afterLogin)) {
            // A copy of the launching extras, minus the route key itself, is handed to the routed
            // screen.
            Bundle extras = new Bundle(getIntent().getExtras());
            extras.remove(ConstantKeys.AFTER_LOGIN_TO_ROUTE);
            ARouter.getInstance().build(afterLogin).with(extras).navigation(this);
        }

        // Counts a login success tagged with form, separately from the click count that follows.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("from", form);
        CountUtil.doCount(BaseApp.getContext(), 28, 254, map);

        CountUtil.doClick(28, 1790, loginParams);

        ToastUtils.showCustomToast(this, getString(R.string.login_success));
        KeyBoardUtils.closeKeybord(phoneEdi, LoginActivity.this);

        SPAdUtils.getSuperCoinMode();
        // The screen closes after all navigation has been started.
        finish();
    }

    @Override
    public void onLoginFailed(final int loginType, final int code, String msg) {
        String positiveBtnTxt;
        String negativeBtnTxt;
        // Codes 6001 and unknown codes share the yes/no labels; only 6002 gets its own labels.
        if (code == 6001) {
            positiveBtnTxt = "是";
            negativeBtnTxt = "否";
        } else if (code == 6002) {// 跳转到绑定手机页面
            positiveBtnTxt = "继续绑定";
            negativeBtnTxt = "确定";
        } else {
            positiveBtnTxt = "是";
            negativeBtnTxt = "否";
        }
        // The first listener only closes the dialog. The second closes it and then acts on the
        // code.
        PublicDialogUtils.getInstance().showTwoButtonAlertDialog(msg, "", this, negativeBtnTxt, positiveBtnTxt, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublicDialogUtils.getInstance().dismissDialog();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublicDialogUtils.getInstance().dismissDialog();
                // For 6001, the same login is retried with the code as the last argument, for
                // example "6001". Phone login (type 1) re-reads both fields. Third-party logins
                // reuse dataInfo. For 6002, the binding screen opens. Any other code just closes
                // the dialog.
                switch (code) {
                    case 6001:
                        if (loginType == 1) {
                            String phone = phoneEdi.getText().toString();
                            String sms = edtSms.getText().toString();
                            mPresenter.login(phone, sms, form, code + "");
                        } else {
                            mPresenter.otherLogin(loginType, "", "", form, code + "", dataInfo);
                        }
                        break;
                    case 6002:
                        jumpToBindMobilePage(loginType);
                        break;
                }
            }
        });
    }

    public void jumpToActivity(Context context, Class cl) {
        Intent intent = new Intent();
        intent.setClass(context, cl);
        // NEW_TASK is set on the intent. An h5Url from the launching intent is passed on with
        // full-screen, hide-back and refresh flags.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!TextUtils.isEmpty(h5Url)) {
            Bundle bundle = new Bundle();
            bundle.putString("key_h5_url", h5Url);
            bundle.putBoolean("key_h5_is_fullscreen", true);
            bundle.putBoolean("KEY_HIDE_BACK", true);
            bundle.putBoolean("KEY_H5_REFRESH", true);
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }
}
