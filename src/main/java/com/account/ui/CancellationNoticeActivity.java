/*
 * Shows a notice screen that must be accepted before account cancellation can go on. The right
 * button opens LogOutAccountActivity and closes this screen, but only when the agreement checkbox
 * is ticked. The left button just closes the screen, and two text links open the shared webview
 * route. initViews wires all of this, then pushes the title text below the status bar and any
 * notch, and makes the status bar transparent through ImmersionBar.
 */
package com.account.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.account.R;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.gyf.immersionbar.ImmersionBar;

import common.support.base.BaseActivity;
import common.support.tools.NotchScreenTool;
import common.support.utils.CountUtil;
import common.support.utils.ToastUtils;
import common.support.utils.UIUtils;

@Route(path = "/account/cancellationnotice")
public class CancellationNoticeActivity extends BaseActivity {
    private TextView leftBtn;
    private TextView rightBtn;
    private CheckBox chk_agreement;
    private TextView btn_user_agree;
    private TextView btn_user_secret;
    private TextView tvTitleBar;

    @Override
    protected int getContentView() {
        return R.layout.activity_cancellation_notice;
    }

    @Override
    protected void initViews() {
        leftBtn = findViewById(R.id.dialog_Leftbtn);
        rightBtn = findViewById(R.id.dialog_Rightbtn);
        chk_agreement = findViewById(R.id.chk_agreement);
        btn_user_agree = findViewById(R.id.btn_user_agree);
        btn_user_secret = findViewById(R.id.btn_user_secret);
        tvTitleBar = findViewById(R.id.tvTitleBar);

        // Both links build the same webview route with the same flags and extras, so they open the
        // same target.
        btn_user_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance()
                        .build("/combusiness/webview")
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .withString("key_h5_url", "")
                        .withBoolean("key_h5_is_fullscreen", false)
                        .navigation();
            }
        });
        btn_user_secret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance()
                        .build("/combusiness/webview")
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .withString("key_h5_url", "")
                        .withBoolean("key_h5_is_fullscreen", false)
                        .navigation();
            }
        });

        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unticked box blocks navigation; the only effect is a toast asking the user to
                // tick the user agreement and privacy policy.
                if (!chk_agreement.isChecked()) {
                    ToastUtils.showSafeToast(CancellationNoticeActivity.this, "请勾选用户协议和隐私政策");
                } else {
                    Intent mIntent = new Intent();
                    mIntent.setClass(CancellationNoticeActivity.this, LogOutAccountActivity.class);
                    startActivity(mIntent);

                    // The click is counted only on the accepted path, after LogOutAccountActivity
                    // has started. finish() then takes this notice off the back stack, so pressing
                    // back on the next screen does not return here.
                    CountUtil.doClick(8, 1628);

                    finish();
                }
            }
        });

        int notchHeight = NotchScreenTool.getNotchHeight(getApplicationContext());
        // A height of 0 means no notch, and the spacer view keeps its layout height. The cast
        // requires the spacer's parent to be a LinearLayout, or it throws ClassCastException.
        if (notchHeight > 0) {
            //设置Notch的高度
            View notch_view = findViewById(R.id.login_notch_view);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) notch_view.getLayoutParams();
            params.height = notchHeight;
            notch_view.setLayoutParams(params);
        }

        // The top margin is status bar + notch + 40dp. For example, a 72 px status bar, no notch
        // and 120 px for 40dp give 192 px.
        int height = BarUtils.getStatusBarHeight() + notchHeight + UIUtils.dipToPx(40);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvTitleBar.getLayoutParams();
        params.topMargin = height;
        tvTitleBar.setLayoutParams(params);

        // This runs last, after the margins above are set.
        initStatusBar();
    }

    @Override
    protected void initData() {
    }

    /**
     * 沉浸式
     */
    private void initStatusBar() {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .autoStatusBarDarkModeEnable(true, 0.16f)
                .init();
    }

    @Override
    protected void titleBarLeftClick() {
    }

    @Override
    protected void titleBarRightClick() {
    }

    /**
     * All base title-bar hooks are turned off, which is why the title-bar click handlers above are
     * empty.
     */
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
}
