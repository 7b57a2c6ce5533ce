/*
 * Shows whether the WeChat (openType 2) and QQ (openType 3) accounts are bound to the user, and
 * lets the user bind, unbind, log out or open account cancellation. initData asks the presenter
 * for the bind list. OnGetBindsList keeps the matching entries, and refreshUI draws their names. A
 * row click binds when that entry is null and unbinds otherwise. Each action ends in an
 * AccountSettingPresenter call whose result comes back through an IAccountSettingView callback,
 * and a bind failure with code 6003 offers a retry.
 */
package com.qualavel.client.ui.setting;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.pickerview.listener.OnOtherLoginListener;
import com.brinotia.inputmethod.R;
import com.jk.lgxs.LoginXShare;

import common.support.base.BaseApp;
import common.support.base.BaseMvpActivity;
import common.support.model.LoginExtInfo;
import common.support.model.response.LoginBindInfo;
import common.support.utils.BindUtil;
import common.support.utils.CountUtil;
import common.support.utils.UserUtils;
import common.support.widget.dialog.PublicDialogUtils;

import java.util.List;

@Route(path = "/inputmethod/account/setting")
public class AccountSettingActivity extends BaseMvpActivity<IAccountSettingView, AccountSettingPresenter> implements IAccountSettingView {
    private LinearLayout wxLayout, qqLayout;
    private TextView wxName, qqName, logout;
    /**
     * Null means that type has no binding. This decides both what refreshUI shows and whether a
     * row click binds or unbinds.
     */
    private LoginBindInfo wxBindInfo, qqBindInfo;
    /**
     * Stub for the cancellation entry, inflated only when the user is logged in at initData.
     */
    private ViewStub vLgOut;
    /**
     * Set only when vLgOut is inflated. If the stub is never inflated it stays null, and the
     * v==zxView branch in onClick can never match a clicked view.
     */
    private View zxView;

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
    protected void titleBarRightClick() {

    }

    @Override
    protected int getContentView() {
        return R.layout.layout_setting_account;
    }

    @Override
    protected void titleBarLeftClick() {
        finish();
    }

    @Override
    protected void initViews() {
        wxLayout = (LinearLayout) findViewById(R.id.account_wx_layout);
        qqLayout = (LinearLayout) findViewById(R.id.account_qq_layout);
        wxName = (TextView) findViewById(R.id.account_setting_wx_name);
        qqName = (TextView) findViewById(R.id.account_setting_qq_name);
        logout = (TextView) findViewById(R.id.account_setting_login_out);
        vLgOut = findViewById(R.id.vLgOut);
        wxLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        logout.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result goes to LoginXShare before the base class sees it.
        LoginXShare.getInstance(BaseApp.getContext()).onActivityResult(requestCode,resultCode,data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected boolean needFullScreen() {
        return false;
    }

    @Override
    protected void initData() {
        setTitleText("账号绑定");
        setTitleTextColor(Color.BLACK);
        if (UserUtils.isLogin()) {
            // inflate swaps the stub for its layout and returns the inflated root. That root
            // becomes the view compared by reference in onClick.
            zxView = vLgOut.inflate();
            vLgOut.setVisibility(View.VISIBLE);
            zxView.setOnClickListener(this::onClick);
        }

        // The list arrives later through OnGetBindsList. Until then both info fields are null, so
        // a row tapped before that takes the bind path.
        mPresenter.getBindList();
    }

    @Override
    protected AccountSettingPresenter createPresenter() {
        return new AccountSettingPresenter();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int vId = v.getId();
        // Type codes 2 and 3 passed here are the same openType values matched in OnGetBindsList.
        if (vId == R.id.account_wx_layout) {
            if (wxBindInfo != null) {
                commitUnBind(2);
            } else {
                commitBind(2);
            }
        } else if (vId == R.id.account_qq_layout) {
            if (qqBindInfo != null) {
                commitUnBind(3);
            } else {
                commitBind(3);
            }
        } else if (vId == R.id.account_setting_login_out) {
            mPresenter.logout();
        }else if(v==zxView) {
            ARouter.getInstance().build("/account/cancellationnotice").navigation();
            // Records a click event, then finishes this page so it is not left under the
            // cancellation page.
            CountUtil.doClick(8,1626);
            finish();
        }
    }

    @Override
    public void OnGetBindsList(List<LoginBindInfo> data) {
        // Both fields are cleared first, so a type missing from the new list (or a null list)
        // shows as unbound. If the list holds two entries of the same type, the later one wins.
        wxBindInfo = null;
        qqBindInfo = null;
        if (data != null) {
            for (LoginBindInfo bindInfo : data) {
                // Entries of any other openType are ignored.
                if (bindInfo.openType == 2) {
                    wxBindInfo = bindInfo;
                } else if (bindInfo.openType == 3) {
                    qqBindInfo = bindInfo;
                }
            }
        }

        refreshUI();
    }

    @Override
    public void OnBindFailed(int code, String msg, int type, LoginExtInfo extInfo) {
        // Only code 6003 reaches this method, because the presenter shows a toast for every other
        // failure code.
        if (code == 6003) {
            PublicDialogUtils.getInstance().showTwoButtonAlertDialog(msg, "", this, "取消", "确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PublicDialogUtils.getInstance().dismissDialog();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PublicDialogUtils.getInstance().dismissDialog();
                    // Retries the same bind with continueCode "6003". bindOtherLogin adds that
                    // field because the string is non-empty.
                    mPresenter.bindOtherLogin(type, extInfo, "6003");
                }
            });
        }
    }

    @Override
    public void OnLogout() {
        finish();
    }

    private void refreshUI() {
        // Returns early if the name views are not bound yet, leaving the stored bind info to be
        // drawn on a later call.
        if (wxName == null || qqName == null) {
            return;
        }

        // A bound row shows the account nickname in color_999999, and an unbound row shows 未绑定 in
        // bg_default.
        wxName.setText(wxBindInfo != null ? wxBindInfo.nickName : "未绑定");
        wxName.setTextColor(getResources().getColor(wxBindInfo != null ? R.color.color_999999 : R.color.bg_default));
        qqName.setText(qqBindInfo != null ? qqBindInfo.nickName : "未绑定");
        qqName.setTextColor(getResources().getColor(qqBindInfo != null ? R.color.color_999999 : R.color.bg_default));
    }

    private void commitBind(final int type) {
        // The bind request is sent only after the third-party login hands back an extInfo. The
        // empty code makes bindOtherLogin leave continueCode out.
        BindUtil.otherLogin(type, this, new OnOtherLoginListener() {
            @Override
            public void onComplete(LoginExtInfo extInfo) {
                mPresenter.bindOtherLogin(type, extInfo, "");
            }
        });
    }

    private void commitUnBind(final int type) {
        // Stays empty for any type other than 2 or 3.
        String title = "";
        if (type == 2) {
            title = "是否解除微信绑定";
        } else if (type == 3) {
            title = "是否解除QQ绑定";
        }

        PublicDialogUtils.getInstance().showTwoButtonAlertDialog(title, "", this, "取消", "确定",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PublicDialogUtils.getInstance().dismissDialog();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PublicDialogUtils.getInstance().dismissDialog();
                        // openId is read when the user confirms, not when the dialog opens. If the
                        // info was cleared meanwhile, the empty string is sent.
                        String openId = "";
                        if (type == 2) {
                            openId = (wxBindInfo != null) ? wxBindInfo.openId : "";
                        } else if (type == 3) {
                            openId = (qqBindInfo != null) ? qqBindInfo.openId : "";
                            // Only the QQ path also logs out of LoginXShare's QQ session before
                            // the unbind request.
                            LoginXShare.getInstance(BaseApp.getContext()).onLogOutQQ(AccountSettingActivity.this);
                        }
                        // The presenter reloads the bind list whether the unbind succeeds or
                        // fails.
                        mPresenter.unBindOtherLogin(type, openId);
                    }
                });
    }
}
