/*
 * Shows the about screen: the app version, a group number and a contact email, links to the user
 * agreement and privacy policy, an update check, and developer-only entries. initViews binds the
 * views and routes their clicks to onClick. initData then fills in the version and group number
 * from the cached ParameterConfig and sets up OkDownload for any update download. Tapping the
 * version text five times within a second replaces it with the channel and build number. The
 * update row hands off to UpdateManager, and its result comes back through dealUpdateData.
 */
package com.account.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.account.R;
import com.lzy.okserver.OkDownload;

import common.support.base.BaseActivity;
import common.support.base.BaseApp;
import common.support.download.update.CheckUpdateListener;
import common.support.download.update.UpdateManager;
import common.support.download.update.VersionData;
import common.support.model.config.ParameterConfig;
import common.support.route.ARouterManager;
import common.support.swienvironment.BaseUrlManagerActivity;
import common.support.utils.AppModule;
import common.support.utils.ConfigUtils;
import common.support.utils.CountUtil;
import common.support.utils.DeviceUtils;
import common.support.utils.Logger;
import common.support.utils.SPUtils;
import common.support.utils.StringUtils;
import common.support.utils.ToastUtils;

/**
 * 关于我们的页面
 */
@Route(path = "/account/setting/about")
public class AboutActivity extends BaseActivity {

    private TextView versionTv;
    private RelativeLayout doCopy,emojiCopyLayout;
    private LinearLayout userAgreementLayout, policyLayout, updateVersion, switchEnvironment;
    private TextView tvQQNum, tvMailCopy;

    private LinearLayout llAdTest;
    private TextView tvEnvironmentLabel;
    private ImageView about_ivLogo;

    // 当前是否展示测试模式
    private boolean isShowSwitchEnvironment;

    /**
     * Set in initData and may be null; every read in initData and onClick checks for null first.
     */
    private ParameterConfig parameterConfig;

    @Override
    protected int getContentView() {
        return R.layout.activity_aboutus;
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
        versionTv = findViewById(R.id.versionTv);
        doCopy = findViewById(R.id.doCopy);
        emojiCopyLayout = findViewById(R.id.layout_mail_copy);
        tvQQNum = findViewById(R.id.tvQQNum);
        tvMailCopy = findViewById(R.id.txt_mail_copy);
        tvEnvironmentLabel = findViewById(R.id.tvEnvironmentLabel);
        about_ivLogo = findViewById(R.id.about_ivLogo);

        tvMailCopy.setOnClickListener(this);
        doCopy.setOnClickListener(this);

        userAgreementLayout = findViewById(R.id.userAgreementLayout);
        policyLayout = findViewById(R.id.policyLayout);
        updateVersion = findViewById(R.id.updateVersion);
        switchEnvironment = findViewById(R.id.switchEnvironment);
        switchEnvironment.setOnClickListener(this::onClick);
        userAgreementLayout.setOnClickListener(this);
        policyLayout.setOnClickListener(this);
        updateVersion.setOnClickListener(this);
        llAdTest = findViewById(R.id.ll_ad_test);
        llAdTest.setOnClickListener(this);

        //是否显示测试环境
        isShowSwitchEnvironment = (Boolean) SPUtils.get(BaseApp.getContext(), "IS_DEV_MODE", false);
        switchEnvironment.setVisibility(View.GONE);
        llAdTest.setVisibility(View.GONE);

        // The build number is a fixed literal, and it matches the suffix that clickRelease5Times
        // shows.
        tvEnvironmentLabel.setText(String.format("一键切换环境[build-%s]", 2208011218L));
        about_ivLogo.setImageResource(R.mipmap.mainapp_icon_launcher);
    }

    @Override
    protected void initData() {
        setTitleText("关于");
        parameterConfig = ConfigUtils.getConfig();
        versionTv.setText("V" + DeviceUtils.getVersionName(this));
        if (parameterConfig != null) {
            tvQQNum.setText(parameterConfig.qqGroupNum);
        }

        versionTv.setOnClickListener(this);
        // Points update downloads at the app's apk storage directory and sets a core pool of 5
        // threads before any update can start from the update row.
        OkDownload.getInstance().setFolder(AppModule.getStorageDirectory_apk(this));
        OkDownload.getInstance().getThreadPool().setCorePoolSize(5);
    }

    /**
     * Each array is a sliding window of the last five tap times. It is allocated lazily and set
     * back to null after it triggers, so the next sequence starts again from zeros.
     */
    long[] mHits = null;
    long[] mHites = null;

    /**
     * Shifts the window left and stores the new tap time at the end. It triggers when the oldest
     * of five taps is no more than 1000 ms old. For example, taps at uptimes 10000, 10200, 10400,
     * 10600 and 10800 leave mHits[0]=10000, and 10800-10000=800 ≤ 1000, so it fires. With fewer
     * than five taps, mHits[0] is still 0, so the difference is the whole uptime.
     */
    private void click5Times() {
        if (mHits == null) {
            mHits = new long[5];
        }
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1); //把从第二位至最后一位之间的数字复制到第一位至倒数第二位
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();   //记录一次连续点击时间
        if (SystemClock.uptimeMillis() - mHits[0] <= 1000) {
            mHits = null;
            //开启测试模式
            isShowSwitchEnvironment = true;
            // Persisting the flag means initViews reads true on the next visit.
            SPUtils.put(BaseApp.getContext(), "IS_DEV_MODE", isShowSwitchEnvironment);
            switchEnvironment.setVisibility(View.VISIBLE);
            llAdTest.setVisibility(View.VISIBLE);

            ToastUtils.showCustomToast(BaseApp.getContext(), "测试模式已开启", Gravity.CENTER);
        }
    }

    /**
     * Uses the same five-taps-in-one-second window as click5Times, but on the version text. The
     * text is not restored afterwards, so it stays until the screen is recreated.
     */
    private void clickRelease5Times() {
        if (mHites == null) {
            mHites = new long[5];
        }
        System.arraycopy(mHites, 1, mHites, 0, mHites.length - 1); //把从第二位至最后一位之间的数字复制到第一位至倒数第二位
        mHites[mHites.length - 1] = SystemClock.uptimeMillis();   //记录一次连续点击时间
        if (SystemClock.uptimeMillis() - mHites[0] <= 1000) {
            mHites = null;
            //展示渠道和构建号
            versionTv.setText(StringUtils.noNull(StringUtils.getChannel(this)) + "_2208011218");
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int vId = view.getId();
        if (vId == R.id.doCopy) {
            if (null != parameterConfig) {
                joinQQGroup(parameterConfig.qqGroupKey);
            }
            // The click is counted even when the config is null or the launch fails.
            CountUtil.doClick(BaseApp.getContext(), 1, 474);
        } else if (vId == R.id.txt_mail_copy) {
            StringUtils.copy(getString(R.string.account_emoji_email), this);
            CountUtil.doClick(this,1,225);
        } else if (vId == R.id.userAgreementLayout) {
            // The URL argument is empty for both legal pages; only the title differs.
            ARouterManager.gotoTaskWebViewActivity(AboutActivity.this, "", "用户协议");
            CountUtil.doClick(this, 1, 475);
        } else if (vId == R.id.policyLayout) {
            ARouterManager.gotoTaskWebViewActivity(AboutActivity.this, "", "隐私政策");
            CountUtil.doClick(this, 1, 476);
        } else if (vId == R.id.versionTv) {
            clickRelease5Times();
        } else if (vId == R.id.updateVersion) {
            // A null VersionData is treated as already up to date. Otherwise dealUpdateData
            // decides based on isUpdate, and a failure shows the server message.
            UpdateManager.getInstance().checkUpdate(this, new CheckUpdateListener() {
                @Override
                public void onSuccess(boolean isUpdate, VersionData data) {
                    if (data == null) {
                        ToastUtils.showCustomToast(AboutActivity.this, "已经是最新版本");
                    } else {
                        dealUpdateData(data, isUpdate);
                    }
                }

                @Override
                public void onFail(int code, String msg, Object res) {
                    ToastUtils.showCustomToast(AboutActivity.this, msg);
                }
            });
        } else if (vId == R.id.switchEnvironment) {
            //切换环境功能
            startActivity(new Intent(this, BaseUrlManagerActivity.class));
        }
    }

    /**
     * Shows the update dialog only when isUpdate is true. It passes the updateVersion row and null
     * as the last two arguments to UpdateManager.
     */
    private void dealUpdateData(VersionData data, boolean isUpdate) {

        if (!isUpdate) {
            Logger.e("不需要升级");
            ToastUtils.showCustomToast(this, "已经是最新版本");
            return;
        }
        Logger.e("需要升级");
        //显示到通用模块中
        UpdateManager.getInstance().showUpdateDialog(this, data, updateVersion, null);

    }

    /**
     * Appends key directly to an already percent-encoded deep-link URI; a null key becomes the
     * text "null". Returns false when startActivity throws, for example when no installed app
     * handles the URI.
     */
    public boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            return false;
        }
    }
}
