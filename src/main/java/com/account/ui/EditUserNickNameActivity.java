/*
 * Lets the user change their nickname, limits input by a weighted length, checks the name with a
 * sensitive-word request, then submits it. A tap on the commit button shows the loading dialog and
 * calls handleSenesWord. If that check finds no match, it calls handleUserInfoPost with an empty
 * code. A 6010 failure opens a confirm dialog, and on "是" the name is posted again with that code
 * once the gold balance covers the fee. The text watcher trims input and turns the commit button
 * on only for a non-empty name that differs from the saved one.
 */
package com.account.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.account.R;
import com.account.modle.NickNameSensitiveResponse;
import com.lzy.okgo.model.HttpParams;

import common.support.base.BaseActivity;
import common.support.base.BaseApp;
import common.support.model.BaseResponse;
import common.support.net.CQRequestTool;
import common.support.net.NetUtils;
import common.support.utils.KeyBoardUtils;
import common.support.utils.Logger;
import common.support.utils.StringUtils;
import common.support.utils.ToastUtils;
import common.support.utils.UserUtils;
import common.support.widget.dialog.PublicDialogUtils;
import common.support.widget.loading.LoadingDialog;

import java.util.HashMap;

/**
 * 编辑昵称类
 */

public class EditUserNickNameActivity extends BaseActivity implements View.OnClickListener {

    private TextView nickNameCommit;
    private EditText et_nick;
    private LoadingDialog loadingDialog;

    private TextView tvTipN;

    /**
     * Cursor selection captured by the watcher before trimming, and moved back one position for
     * each character it deletes.
     */
    private int editStart;
    private int editEnd;
    /**
     * Weighted limit checked against calculateLength, where non-ASCII characters count double.
     */
    private static int maxLen = 12;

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
    protected int getContentView() {
        return R.layout.layout_account_nickname_edit_dialog;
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

    /**
     * Binds views and attaches the watcher, which initData's setText can then trigger.
     */
    @Override
    protected void initViews() {
        et_nick = findViewById(R.id.edt_nickName);
        nickNameCommit = findViewById(R.id.nickNameCommit);
        tvTipN = findViewById(R.id.tvTipN);
        nickNameCommit.setOnClickListener(this::onClick);
        loadingDialog = new LoadingDialog(this);
        et_nick.addTextChangedListener(textWatcher);
    }

    /**
     * 计算字符串长度，非ASCII字符计为2
     */
    private int calculateLength(String filter) {
        char[] chars = filter.toCharArray();
        int varlength = 0;
        for (int i = 0; i < chars.length; i++) {
            // Any char at or above 0x80 counts 2, and the other ranges fall inside that test. For
            // example, "ab中" gives 1 + 1 + 2 = 4.
            if ((chars[i] >= 0x2E80 && chars[i] <= 0xFE4F) || (chars[i] >= 0xA13F && chars[i] <= 0xAA40) || chars[i] >= 0x80) { // 非ASCII字符
                varlength += 2;
            } else { // ASCII字符
                varlength++;
            }
        }
        Logger.d("NickEdit TextChanged", "varlength = " + varlength);
        return varlength;
    }

    @Override
    protected void initData() {
        titleTv.setText("修改昵称");
        tvTipN.setText(String.format("首次修改免费，后续修改需花费%s金币", UserUtils.getNickFee()));
        // With the watcher attached, this prefill makes the text equal the saved nickname, so the
        // commit button starts disabled.
        et_nick.setText(UserUtils.getNickname());
        et_nick.requestFocus();
        // Caps the raw char count at 12 as well, so twelve ASCII chars pass both limits but seven
        // CJK chars (weight 14) are cut back by the watcher.
        et_nick.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
    }

    /**
     * Starts this screen from the given activity with no extras.
     */
    public static void createUserNickNameActivity(Activity activity) {
        activity.startActivity(new Intent(activity, EditUserNickNameActivity.class));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.nickNameCommit) {
            // The trimmed text is what gets checked and later saved as the nickname.
            String nickName = et_nick.getText().toString().trim();
            KeyBoardUtils.closeKeybord(et_nick, this);
            loadingDialog.show();
            handleSenesWord(nickName);
        }

    }

    private void handleSenesWord(String word) {
        CQRequestTool.detectSensitiveWord(BaseApp.getContext(), NickNameSensitiveResponse.class, new NetUtils.OnGetNetDataListener() {
            @Override
            public HttpParams onParams(HttpParams params) {
                params.put("word", word);
                return params;
            }

            @Override
            public void onSuccess(Object object) {
                NickNameSensitiveResponse resp = (NickNameSensitiveResponse) object;
                // A non-empty data list counts as a hit, so the name is refused and no submit
                // request is made.
                if (resp.getData() != null && resp.getData().size() != 0) {
                    loadingDialog.dismiss();
                    ToastUtils.showSafeToast(EditUserNickNameActivity.this, "昵称已被占用");
                } else {
                    // The first submit sends no continueCode, because the empty code is skipped in
                    // onParams.
                    handleUserInfoPost("", word);
                }
            }

            @Override
            public void onFail(int code, String msg, Object object) {
                loadingDialog.dismiss();
                ToastUtils.showSafeToast(EditUserNickNameActivity.this, msg);
            }
        });
    }

    /**
     * The code is empty on the first attempt and holds the failure code (for example "6010") when
     * the user confirms paying. Empty values are left out of the request params.
     */
    private void handleUserInfoPost(String code, final String nickName) {
        CQRequestTool.subMitUserInfo(BaseApp.getContext(), BaseResponse.class, new NetUtils.OnPostNetDataListener() {
            @Override
            public HashMap<String, Object> onParams(HashMap params) {
                if (!TextUtils.isEmpty(nickName)) {
                    params.put("name", nickName);
                }
                if (!TextUtils.isEmpty(code)) {
                    params.put("continueCode", code);
                }
                return params;
            }

            @Override
            public void onSuccess(Object object) {
                loadingDialog.dismiss();
                ToastUtils.showSafeToast(EditUserNickNameActivity.this, "修改成功");
                // The new name is stored locally only after the server accepts it, so later
                // watcher checks compare against it.
                UserUtils.setNickname(nickName);
                finish();
            }

            @Override
            public void onFail(int code, String msg, Object object) {
                loadingDialog.dismiss();
                // 6010 is the one failure code that asks the user to confirm instead of showing a
                // toast.
                if (code == 6010) {
                    showDialogTWo(code, msg);
                } else {
                    ToastUtils.showSafeToast(EditUserNickNameActivity.this, msg);
                }
            }
        });
    }

    private void showDialogTWo(int code, String msg) {
        PublicDialogUtils.getInstance().showTwoButtonAlertDialog(msg, "", this, "否", "是", v -> {
            PublicDialogUtils.getInstance().dismissDialog();
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublicDialogUtils.getInstance().dismissDialog();

                // A missing fee counts as 0, so any balance passes. Otherwise, with balance 50 and
                // fee 100, the user gets the low-balance toast and no request is sent.
                if (Long.parseLong(UserUtils.getAccountObject().getBalance()) < (TextUtils.isEmpty(UserUtils.getNickFee()) ? 0 : Long.parseLong(UserUtils.getNickFee()))) {
                    ToastUtils.showSafeToast(BaseApp.getContext(), "您的金币余额不足");
                } else {
                    loadingDialog.show();
                    // Re-reads the field rather than reusing the earlier name, and sends the
                    // failure code as continueCode.
                    handleUserInfoPost(String.valueOf(code), et_nick.getText().toString().trim());
                }

            }
        });
    }

    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                editStart = et_nick.getSelectionStart();
                editEnd = et_nick.getSelectionEnd();
                // Detached while trimming, because s.delete would otherwise re-enter this method
                // for every deletion.
                et_nick.removeTextChangedListener(textWatcher);
                if (!TextUtils.isEmpty(et_nick.getText())) {
                    // Removes the char before the cursor until the trimmed weighted length is at
                    // most 12. For example, cursor at the end of seven CJK chars (weight 14)
                    // deletes one char and stops at 12.
                    while (calculateLength(s.toString().trim()) > maxLen) {
                        // When the cursor is at the start, deletion moves to the end of the text.
                        if (editStart <= 0) {
                            editStart = s.length();
                            editEnd = s.length();
                        }
                        s.delete(editStart - 1, editEnd);
                        editStart--;
                        editEnd--;
                        Logger.d("NickEdit TextChanged", "editStart = " + editStart + " editEnd = " + editEnd);
                    }
                }
                String nickname = et_nick.getText().toString();
                et_nick.setSelection(editStart);
                et_nick.addTextChangedListener(textWatcher);
                boolean nicknameEmpty = StringUtils.isEmpty(nickname) || nickname.length() == 0;
                // An unchanged name keeps commit disabled even when it is non-empty.
                if (UserUtils.getNickname().equals(nickname)) {
                    nickNameCommit.setEnabled(false);
                } else {
                    nickNameCommit.setEnabled(nicknameEmpty ? false : true);
                }

            } catch (Exception e) {
            }
        }
    };

}
