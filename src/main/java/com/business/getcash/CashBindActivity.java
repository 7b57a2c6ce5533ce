/*
 * Binds a withdrawal account on the server, and the screen title names Alipay. A TextWatcher
 * copies every edit into account and calls checkCommitStatus, which switches the submit button and
 * the clear icon between enabled and disabled. Submit saves the account under "key_cash_account",
 * then doBind posts it with type 1. On a success code, updateUserInfo fetches fresh login data,
 * stores it and finishes with RESULT_OK. Any failure shows a toast and leaves the screen open for
 * another try.
 */
package com.business.getcash;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.business.R;
import com.lzy.okgo.model.HttpParams;

import common.support.base.BaseActivity;
import common.support.model.LoginData;
import common.support.model.response.BindAccountResponse;
import common.support.model.response.LoginResponse;
import common.support.net.CQRequestTool;
import common.support.net.NetUtils;
import common.support.utils.KeyBoardUtils;
import common.support.utils.SPUtils;
import common.support.utils.StringUtils;
import common.support.utils.TimeUtils;
import common.support.utils.ToastUtils;
import common.support.utils.UserUtils;

import java.util.HashMap;

/**
 * 绑定提现方式
 */
public class CashBindActivity extends BaseActivity implements View.OnClickListener {

    private EditText accountEdi;
    /**
     * Holds the latest text of accountEdi, copied in afterTextChanged. It stays null until the
     * first text change, and the submit button is only enabled once it is non-empty.
     */
    private String account;
    private ImageView doClear;
    private TextView cashSubmit;

    @Override
    protected int getContentView() {
        return R.layout.activity_bind_getcash;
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
    protected void titleBarLeftClick() {
        // Closes the soft keyboard before finishing so it does not stay up over the previous
        // screen.
        KeyBoardUtils.closeKeybord(accountEdi, this);
        finish();
    }

    @Override
    protected void titleBarRightClick() {

    }

    @Override
    protected boolean needFullScreen() {
        return false;
    }

    @Override
    public void initViews() {
        accountEdi = findViewById(R.id.accountEdi);
        doClear = findViewById(R.id.doClear);
        doClear.setOnClickListener(this);
        cashSubmit = findViewById(R.id.cashSubmit);
        cashSubmit.setOnClickListener(this);
        initTextWatcher();
    }

    @Override
    protected void initData() {
        setTitleText("支付宝提现");
        // Starts disabled. If the watcher is already attached, the setText below fires it, so a
        // saved account enables the button at once.
        cashSubmit.setEnabled(false);
        // The default "" gives an empty field and a disabled button on first use.
        String accountCash = (String) SPUtils.get(this, "key_cash_account", "");
        accountEdi.setText(accountCash);
        accountEdi.requestFocus();
    }

    private void initTextWatcher() {
        accountEdi.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                account = accountEdi.getText().toString();
                checkCommitStatus();
            }
        });

    }

    private void checkCommitStatus() {
        if (!StringUtils.isEmpty(account)) {
            doClear.setVisibility(View.VISIBLE);
            //按钮可点击
            cashSubmit.setBackgroundResource(R.drawable.shape_able_btn_bg);
            cashSubmit.setEnabled(true);
            cashSubmit.setTextColor(getResources().getColor(R.color.bg_6E3D00));

        } else {
            // Empty text, for example after doClear, hides the clear icon and disables submit, so
            // the button never sends an empty account.
            doClear.setVisibility(View.GONE);
            cashSubmit.setBackgroundResource(R.drawable.shape_unable_btn_bg);
            cashSubmit.setEnabled(false);
            cashSubmit.setTextColor(getResources().getColor(R.color.txt_999999));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == cashSubmit) {//提交绑定
            // When TimeUtils.isFastClick_1s reports a repeat tap, the click is dropped so
            // duplicate bind requests do not pile up.
            if (TimeUtils.isFastClick_1s()) {
                return;
            }
            // Saved before the request, so the typed account is prefilled next time even if
            // binding fails.
            SPUtils.put(this, "key_cash_account", account);//保存一份
            doBind();

        } else if (v == doClear) {
            // Clearing the text fires the watcher, which hides this icon and disables submit.
            accountEdi.setText("");
        }

    }

    //绑定支付宝
    private void doBind() {
        // The dialog is dismissed in whichever doBind callback arrives first. updateUserInfo then
        // runs without it.
        showProDialogCancel();
        CQRequestTool.bindCashAccount(this, BindAccountResponse.class, new NetUtils.OnPostNetDataListener() {
            @Override
            public HashMap<String, String> onParams(HashMap params) {
                // Type 1 is the code that CashHistoryAdapter and CashInfoActivity show as 支付宝.
                params.put("type", 1);
                params.put("account", account);
                return params;
            }

            @Override
            public void onSuccess(Object result) {
                disProDialog();
                BindAccountResponse response = (BindAccountResponse) result;
                if (response != null) {
                    // Only a success code moves on to refreshing user info. A null response or any
                    // other code gets the same bind_error toast.
                    if (response.getCode() == NetUtils.CODE_SUCCESS) {//绑定成功
                        updateUserInfo();
                    } else {
                        ToastUtils.showCustomToast(CashBindActivity.this, getString(R.string.bind_error));
                    }
                } else {
                    ToastUtils.showCustomToast(CashBindActivity.this, getString(R.string.bind_error));
                }

            }

            @Override
            public void onFail(int code, String message, Object result) {
                disProDialog();
                ToastUtils.showCustomToast(CashBindActivity.this, message);
            }
        });


    }


    //刷新用户信息
    private void updateUserInfo() {
        CQRequestTool.updateUserInfo(this, LoginResponse.class, new NetUtils.OnGetNetDataListener() {
            @Override
            public void onSuccess(Object result) {
                disProDialog();
                LoginResponse response = (LoginResponse) result;
                if (response != null) {
                    LoginData data = response.getData();
                    if (data != null) {
                        // Stores the refreshed login data through UserUtils before the screen
                        // closes.
                        UserUtils.saveUserData(data);
                        //finish
                        KeyBoardUtils.closeKeybord(accountEdi, CashBindActivity.this);
                        // RESULT_OK tells the caller that both the bind and the refresh came back
                        // with data.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtils.showCustomToast(CashBindActivity.this, getString(R.string.bind_error));
                    }
                } else {
                    ToastUtils.showCustomToast(CashBindActivity.this, getString(R.string.bind_error));
                }
                setResult(RESULT_CANCELED);
            }

            @Override
            public void onFail(int code, String message, Object result) {
                disProDialog();
                ToastUtils.showCustomToast(CashBindActivity.this, message);
                // The activity stays open, so the user can edit the account and submit again.
                setResult(RESULT_CANCELED);
            }

            @Override
            public HttpParams onParams(HttpParams params) {
                return params;
            }
        });


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
