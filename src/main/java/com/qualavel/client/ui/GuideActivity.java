/*
 * Acts as the launch screen that decides which screen follows. initData checks a stored
 * policy-agreed flag. If it is missing, the policy dialog runs and agreeing saves the flag before
 * continuing. Every route forward passes through goNext, which is reached on policy agreement, on
 * permission results and on an empty local ad. goNext requires the input method to be both listed
 * and default, or else opens the input-method guide after one second. Otherwise it opens the
 * user-mode guide when no mode is set, or MainActivity, and finishes. One main-thread Handler
 * carries the delayed jumps and is cleared in onDestroy.
 */
package com.qualavel.client.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;

import com.gyf.immersionbar.ImmersionBar;
import com.qualavel.client.App;
import com.qualavel.client.R;
import com.qualavel.client.pinyin.InputMethodGuideActivity;
import com.qualavel.client.pinyin.guide.UserModeGuideActivity;
import com.qualavel.client.presenter.GuidePresenter;
import com.qualavel.client.ui.view.IGuideView;

import common.support.base.BaseApp;
import common.support.base.BaseMvpActivity;
import common.support.helper.ProcessKVHelper;
import common.support.model.AdBean;
import common.support.operation.ActivateAction;
import common.support.utils.BasePermissionUtils;
import common.support.utils.CountUtil;
import common.support.utils.DeviceUtils;
import common.support.utils.PermissionUtils;
import common.support.utils.PolicyUtils;
import common.support.utils.SPUtils;
import common.support.utils.UserModeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description: App启动广告页
 */
public class GuideActivity extends BaseMvpActivity<IGuideView, GuidePresenter> implements IGuideView {
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSION_GDT = 1001;
    private boolean isClickAd = false;
    private LinearLayout containerFX;
    private FrameLayout splashContainer;
    /**
     * Filled in initData from isFirstOpen(), which also clears the stored flag, so it is true only
     * on the launch that first reads it.
     */
    private boolean isFirstOpen = true;
    private LinearLayout fxSplashView;
    /**
     * True between onStart and onStop.
     */
    private boolean isActivityFront = false;
    private View img_bg;
    /**
     * Bound to the main looper so delayed jumps run on the UI thread. onDestroy drops pending
     * posts so they cannot start screens after this activity is gone.
     */
    private final Handler guideHandler = new Handler(Looper.getMainLooper());

    @Override
    protected GuidePresenter createPresenter() {
        return new GuidePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme is called before super.onCreate so the theme is in place before any view is
        // inflated.
        setTheme(R.style.QuAppTheme_AppTheme);
        super.onCreate(savedInstanceState);
        UserModeUtils.refreshUserMode(getApplicationContext());
        ImmersionBar.with(this)
                .transparentStatusBar()
                .init();
    }

    @Override
    protected void initViews() {
        img_bg = findViewById(R.id.img_bg);
        splashContainer = (FrameLayout) findViewById(R.id.container_splash);
        containerFX = findViewById(R.id.container_fx);
        fxSplashView = findViewById(R.id.ll_fsa);
    }

    @Override
    protected void initData() {
        isFirstOpen = isFirstOpen();
        // Read with default false, so a store that never saved the flag shows the policy dialog.
        boolean isPolicyAgreed = ProcessKVHelper.getBoolean("i_a_p", false);
        if (!isPolicyAgreed) {
            openPolicyDialog();
        } else {
            goNext();
        }
    }

    public void openPolicyDialog() {
        // The flag is saved before goNext so later launches skip the dialog.
        PolicyUtils.showPolicyDialog(this, true, null, new PolicyUtils.PolicyAgreeClick() {
            @Override
            public void onAgreePolicy() {
                ProcessKVHelper.saveBoolean("i_a_p", true);
                goNext();
            }
        });
    }

    /**
     * Runtime permissions exist only from Android M. Below it nothing is requested and false is
     * returned.
     */
    private boolean checkPostPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermission();
            return true;
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<>();
        if (!(ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (!(ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // With nothing missing, the flow continues at once. Otherwise it continues in
        // onRequestPermissionsResult once the user answers.
        if (lackedPermission.size() == 0) {
            goNext();
        } else {
            // Request all permissions
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            requestPermissions(requestPermissions, REQUEST_PERMISSION_GDT);
            CountUtil.doCount(App.getInstance(), 7, 408, null);
        }
    }

    /**
     * 检查输入法状态，未启用时跳转输入法引导页
     */
    private boolean checkInputGuide() {
        // Both must hold. For example, an input method that is enabled but not the default still
        // leads to the guide.
        boolean isOpen = BasePermissionUtils.checkInList(this);
        boolean isActive = BasePermissionUtils.checkIsDefault(this);
        if (isOpen && isActive) {
            return true;
        }
        startInputGuideDelay();
        return false;
    }

    private void startInputGuideDelay() {
        // After 1000 ms the input-method guide opens, and this activity finishes so Back does not
        // return to it.
        guideHandler.postDelayed(() -> {
            Intent intent = new Intent();
            intent.setClass(GuideActivity.this, InputMethodGuideActivity.class);
            GuideActivity.this.startActivity(intent);
            finish();
        }, 1000);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Type "1" is recorded if any permission was denied and "0" if all were granted. goNext
        // runs for every request code after that.
        if (requestCode == REQUEST_PERMISSION_GDT) {
            HashMap<String, String> params = new HashMap<>();
            if (!PermissionUtils.hasAllPermissionsGranted(grantResults)) {
                //权限拒绝
                params.put("type", "1");
            } else {
                params.put("type", "0");
            }
            CountUtil.doCount(App.getInstance(), 7, 409, params);
        }
        goNext();
        // The device id is sent to ActivateAction after the permission answer, whatever the
        // outcome.
        ActivateAction.getInstance().onGetImei(DeviceUtils.getDeviceId(getApplicationContext()));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onGetLocalAdInfo(AdBean adBean) {
        // Only a missing ad, empty ad list or empty first image url moves on, after 300 ms. Any
        // other ad does not continue the flow from here.
        if (adBean == null || adBean.data == null || adBean.data.size() == 0
                || TextUtils.isEmpty(adBean.data.get(0).imageUrl)) {
            // 本地没有广告图
            jumpToMainDelay();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void jumpToMainDelay() {
        guideHandler.postDelayed(this::goNext, 300);
    }

    @Override
    protected void onStart() {
        super.onStart();
        isActivityFront = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActivityFront = false;
    }

    private void reportPushEvent() {
        if (getIntent() != null && getIntent().getBooleanExtra("isFromPush",
                false)) {
            String messageId = getIntent().getStringExtra("messageId");
            String taskId = getIntent().getStringExtra("taskId");
        }
    }

    private void goNext() {
        if (!checkInputGuide()) {
            return;
        }
        jumpToMain();
    }


    /**
     * Read with default true. When true, false is stored at once, so the first launch returns true
     * and every later one returns false.
     */
    private boolean isFirstOpen() {
        boolean res = SPUtils.getBoolean(BaseApp.getContext(), "k_i_f_o_p", true);
        if (res) {
            SPUtils.putBoolean(BaseApp.getContext(), "k_i_f_o_p", false);
        }
        return res;
    }

    private void jumpToMain() {
        // A user with no mode set goes to the mode guide first. Both paths finish this activity.
        if (UserModeUtils.isUserModeUnset(getApplicationContext())) {
            Intent intent = new Intent();
            intent.setClass(this, UserModeGuideActivity.class);
            startActivity(intent);
            finish();
        } else {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message, including the delayed jumps.
        // The presenter is then destroyed and released.
        guideHandler.removeCallbacksAndMessages(null);
        mPresenter.onDestroy();
        mPresenter = null;
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_splash_v1;
    }

    @Override
    protected void titleBarLeftClick() {

    }

    @Override
    protected void titleBarRightClick() {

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
}
