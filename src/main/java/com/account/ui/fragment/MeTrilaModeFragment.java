/*
 * Shows an "about"-style screen: it fills a version label and a group number from the shared
 * config, and sends taps on its rows to clipboard copies, in-app web pages, an update check or a
 * hidden channel display. onClick is the single dispatcher, and each branch also reports a click
 * counter. The update check runs from checkUpgrade through its listener to dealUpdateData. The
 * channel label is filled only after five quick logo taps, which are tracked in mHites.
 */
package com.account.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.account.R;

import common.support.base.BaseApp;
import common.support.download.update.CheckUpdateListener;
import common.support.download.update.UpdateManager;
import common.support.download.update.VersionData;
import common.support.model.config.ParameterConfig;
import common.support.route.ARouterManager;
import common.support.utils.ConfigUtils;
import common.support.utils.CountUtil;
import common.support.utils.DeviceUtils;
import common.support.utils.Logger;
import common.support.utils.StringUtils;
import common.support.utils.ToastUtils;
import common.support.widget.loading.LoadingDialog;

public class MeTrilaModeFragment extends Fragment implements View.OnClickListener {
    private TextView tv_qq_num;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment host adds the returned view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_me_trilamode, container, false);
    }

    private LoadingDialog mLoading;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.item_contact_us).setOnClickListener(this);
        view.findViewById(R.id.item_expression_offer).setOnClickListener(this);//表情包邮箱
        view.findViewById(R.id.item_user_agreement).setOnClickListener(this);
        view.findViewById(R.id.item_privacy_policy).setOnClickListener(this);
        view.findViewById(R.id.img_logo).setOnClickListener(this);
        TextView tv_version = (TextView) view.findViewById(R.id.tv_version);
        tv_qq_num = (TextView) view.findViewById(R.id.tv_qq_num);
        channelText = (TextView) view.findViewById(R.id.rl_me_channel);
        // When the config is null, the group number label keeps its layout text, and that text is
        // what the contact row copies later.
        ParameterConfig configData = ConfigUtils.getConfig();
        if (configData != null) {
            tv_qq_num.setText(configData.qqGroupNum);
        }
        tv_version.setText(DeviceUtils.getVersionName(getContext()));
    }
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.item_contact_us) {
            // The number is copied only when the deep link cannot be opened, so the user still
            // gets something to paste.
            boolean isJoin = joinQQGroup();
            if (!isJoin) {
                StringUtils.copy(tv_qq_num.getText().toString(), BaseApp.getContext());
                ToastUtils.showToast(getContext(),"群号已复制");
            }
            CountUtil.doClick(BaseApp.getContext(), 1, 474);

        } else if (i == R.id.item_expression_offer) {
            StringUtils.copy(getString(R.string.account_emoji_email), BaseApp.getContext());
            ToastUtils.showToast(getContext(),"邮箱地址已复制");
            CountUtil.doClick(BaseApp.getContext(), 1, 225);
        } else if (i == R.id.item_user_agreement) {
            ARouterManager.gotoTaskWebViewActivity(getActivity(), "", "用户协议");
            CountUtil.doClick(BaseApp.getContext(), 1, 475);
        } else if (i == R.id.item_privacy_policy) {
            ARouterManager.gotoTaskWebViewActivity(getActivity(), "", "隐私政策");
            CountUtil.doClick(BaseApp.getContext(), 1, 476);
        } else if (i == R.id.item_version) {
            checkUpgrade();

        } else if (i == R.id.img_logo) {
            clickRelease5Times();

        }
    }

    private TextView channelText;

    public void showLoading() {
        if (mLoading == null) {
            mLoading = new LoadingDialog(getActivity());
            mLoading.setCanceledOnTouchOutside(false);
        }
        mLoading.show();
    }

    public void hideLoading() {
        if (mLoading != null) {
            mLoading.dismiss();
        }
    }


    /**
     * A null versionData in onSuccess is treated as already up to date. Otherwise dealUpdateData
     * chooses between a toast and the update dialog based on needUpdate.
     */
    private void checkUpgrade() {
        UpdateManager.getInstance().checkUpdate(getActivity(), new CheckUpdateListener() {
            @Override
            public void onSuccess(boolean needUpdate, VersionData versionData) {
                if (versionData == null) {
                    ToastUtils.showToast(getActivity(), "已经是最新版本");
                } else {
                    dealUpdateData(versionData, needUpdate);
                }
            }

            @Override
            public void onFail(int code, String msg, Object obj) {
                ToastUtils.showToast(getActivity(), msg);
            }
        });
    }

    private void dealUpdateData(final VersionData versionData, boolean needUpdate) {
        if (!needUpdate) {
            //不需要更新App
            Logger.e("不需要升级");
            ToastUtils.showCustomToast(getActivity(), "已经是最新版本");
        } else {
            //需要更新App
            Logger.e("需要升级");
            UpdateManager.getInstance().showUpdateDialog(getActivity(), versionData, tv_qq_num, null);
        }
    }

    /**
     * Returns true only when a config exists and an activity accepted the intent. startActivity
     * throws when no installed app handles the URI scheme, and that exception maps to false.
     */
    public boolean joinQQGroup() {
        ParameterConfig configData = ConfigUtils.getConfig();
        if (configData != null) {
            String key = configData.qqGroupKey;
            Intent intent = new Intent();
            // The qqGroupKey value from the config is appended unescaped to the end of the URI.
            intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
            try {
                startActivity(intent);
                return true;
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;

        }
    }

    private void clickToSwitchEnviroment() {
    }

    /**
     * Holds the times of the last five logo taps, in uptime milliseconds. Null means the count
     * starts over.
     */
    private long[] mHites = null;

    private void clickRelease5Times() { //1秒内连续点击5次logo则显示渠道号

        if (mHites == null) {
            mHites = new long[5];
        }
        // Shifts slots 1 to 4 down to 0 to 3, which drops the oldest tap and frees the last slot
        // for the current one.
        System.arraycopy(mHites, 1, mHites, 0, mHites.length - 1);
        // 给数组最后一个元素赋值为当前的开机时间
        mHites[mHites.length - 1] = SystemClock.uptimeMillis();
        // Example: taps at uptime 100, 300, 500, 700 and 900 ms leave slot 0 at 100, and 900 - 100
        // = 800 ≤ 1000, so the channel is shown. With fewer than five taps, slot 0 is still 0, so
        // the test compares against the uptime itself. The array is then set to null so the next
        // reveal needs five new taps.
        if (SystemClock.uptimeMillis() - mHites[0] <= 1000) {
            // 连续点击
            mHites = null;
            // 重置操作

            channelText.setText(StringUtils.noNull(StringUtils.getChannel(getContext())));
        }

    }
}
