/*
 * Lets the user submit an invite code. A TextWatcher enables the submit button only while the
 * field has text. Tapping submit closes the keyboard, shows a loading dialog, and sends the code
 * through CQRequestTool.bindInviteCode. On success with data, a reward dialog shows the coin and
 * amount, and dismissing that dialog finishes the activity; on failure, the server message is
 * toasted.
 */
package com.account.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.account.R;
import com.account.modle.InviteCodeResponse;
import com.account.widget.ClearEditText;
import com.lzy.okgo.model.HttpParams;

import common.support.base.BaseActivity;
import common.support.base.BaseApp;
import common.support.net.CQRequestTool;
import common.support.net.NetUtils;
import common.support.utils.KeyBoardUtils;
import common.support.utils.StringUtils;
import common.support.utils.ToastUtils;
import common.support.widget.loading.LoadingDialog;

@Route(path = "/account/bindinvitecode")
public class BindInviteCodeActivity extends BaseActivity {

    private ClearEditText editCode;
    private TextView codeCommit;
    private LoadingDialog loadingDialog;

    @Override
    protected int getContentView() {
        return R.layout.account_bind_invitecode_activity;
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
        finish();
    }

    @Override
    protected void titleBarRightClick() {

    }

    @Override
    protected void initViews() {
        editCode = findViewById(R.id.edt_code);
        codeCommit = findViewById(R.id.codeCommit);
        // The clear icon starts hidden.
        editCode.setClearIconVisible(false);
        loadingDialog = new LoadingDialog(this);

        editCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String code = editCode.getText().toString();
                boolean isEmpty = StringUtils.isEmpty(code) || code.length() == 0;
                // Empty text disables submit and uses the normal typeface; any character enables
                // it in bold.
                codeCommit.setEnabled(!isEmpty);
                codeCommit.setTypeface(isEmpty ? Typeface.DEFAULT : Typeface.DEFAULT_BOLD);
            }
        });

        codeCommit.setOnClickListener(v -> {
            KeyBoardUtils.closeKeybord(editCode, this);
            loadingDialog.show();
            CQRequestTool.bindInviteCode(BaseApp.getContext(), InviteCodeResponse.class, new NetUtils.OnGetNetDataListener() {

                @Override
                public HttpParams onParams(HttpParams params) {
                    // The code is read when the request parameters are built, so it is whatever
                    // the field holds at that moment.
                    params.put("code", editCode.getText().toString());
                    return params;
                }

                @Override
                public void onSuccess(Object object) {
                    // The loading dialog is dismissed before parsing, so it closes even when the
                    // cast fails. Exceptions are swallowed, and a response with null data leaves
                    // the screen unchanged.
                    loadingDialog.dismiss();
                    try {
                        InviteCodeResponse response = (InviteCodeResponse) object;
                        if (response.getData() != null) {
                            InviteCodeResponse.Data data = response.getData();
                            InviteFriendRewardDialog dialog = new InviteFriendRewardDialog(BindInviteCodeActivity.this,
                                    data.coin, data.amount);
                            // The activity finishes only when the reward dialog is dismissed, so
                            // the user sees the reward first.
                            dialog.setOnDismissListener(dialog1 -> {
                                dialog1.dismiss();
                                finish();
                            });
                            dialog.show();
                            // Disables submit while the reward dialog is showing so the code
                            // cannot be sent again.
                            codeCommit.setEnabled(false);
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFail(int code, String msg, Object object) {
                    loadingDialog.dismiss();
                    ToastUtils.showSafeToast(BaseApp.getContext(), msg);
                }
            });
        });
    }

    @Override
    protected void initData() {
        // titleTv comes from BaseActivity and exists once the title bar is enabled.
        titleTv.setText("填写邀请码");
        editCode.requestFocus();
    }


}
