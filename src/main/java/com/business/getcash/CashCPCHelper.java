/*
 * Passes completion of cash-page download-ad tasks back to one listener through an in-process
 * broadcast. A single shared instance owns a BroadcastReceiver, and registerCpcReceiver and
 * unregisterCpcReceiver attach and detach it on LocalBroadcastManager for CPC_CASH_TASK_ACTION.
 * gotoCpcAd opens the ad SDK's coin download screen. When an ad there is activated, sendTaskResult
 * broadcasts the status, slot and amount, and the receiver hands that intent to cpcTaskComplete.
 * cpcTaskComplete parses the extras and calls CashCpcListener.taskComplete. A preload flag kept in
 * SharedPreferences is read by needPreload and written by setNeedPreload.
 */
package com.business.getcash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.to.tosdk.ToSdk;
import com.to.tosdk.activity.view.ToCoinDownloadAdActivity;
import com.to.tosdk.ad.download.ToDownloadAd;
import com.to.tosdk.ad.download_list.ToDownListAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import common.support.base.BaseApp;
import common.support.utils.Logger;
import common.support.utils.SPUtils;
import common.support.utils.UserUtils;

/**
 * 提现页跳转cpc广告辅助类
 */
public class CashCPCHelper {
    private static final String CPC_CASH_TASK_ACTION = "";
    public static final String KEY_CPC_TASK_NEED_PRELOAD = "";
    /**
     * Only one listener is kept, and each set replaces the previous one. When it is null, parsed
     * results are dropped.
     */
    private CashCpcListener cashCpcListener;

    private CashCPCHelper() {

    }


    /**
     * INSTANCE is built when Inner is first loaded, which is the first getInstance call, and is
     * then shared by every caller.
     */
    private static class Inner {
        private static final CashCPCHelper INSTANCE = new CashCPCHelper();
    }


    public static CashCPCHelper getInstance() {
        return Inner.INSTANCE;
    }


    /**
     * 广播接收器
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            cpcTaskComplete(intent);//intent都会处理
        }
    };


    public void setCashCpcListener(CashCpcListener cashCpcListener) {
        this.cashCpcListener = cashCpcListener;
    }

    /**
     * 广告任务回调监听
     *
     * @param intent
     */
    public void cpcTaskComplete(Intent intent) {
        try {
            // Intents with any other action are ignored. A null action throws here and ends in the
            // catch below.
            if (!intent.getAction().equals(CPC_CASH_TASK_ACTION))
                return;
            Bundle result = intent.getExtras();
            if (result == null)
                return;
            Logger.d("devtag", "result = " + result.toString());
            String status = result.getString("status");
            String slotId = result.getString("adslotid");
            // The slot id falls back to "laxin_slotid" when "adslotid" is missing or empty.
            if (TextUtils.isEmpty(slotId)) {
                slotId = result.getString("laxin_slotid");
            }
            String isPreload = result.getString("preload");
            // Bundle returns 0 for missing int and double keys. Intents from sendTaskResult
            // therefore arrive with adScence 0 and dspCpm 0.
            int adScence = result.getInt("ad_scene");
            double cashAmount = result.getDouble("task_cash_num");
            int dspCpm = result.getInt("dsp_cpm");
            boolean isCanPreload = false;
            // sendTaskResult sends status "1" and no "preload", so its broadcasts give false here.
            // Only status "-1" together with preload "1" gives true.
            if ("-1".equals(status) && "1".equals(isPreload)) {
                isCanPreload = true;
            }
            if (null != cashCpcListener) {
                cashCpcListener.taskComplete(slotId, adScence, cashAmount, dspCpm, isCanPreload);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 注册广播
     *
     * @param context
     */
    public void registerCpcReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(CPC_CASH_TASK_ACTION);
        // LocalBroadcastManager delivers only inside this process. Broadcasts sent before this
        // call, or after unregisterCpcReceiver, reach no one.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    /**
     * 取消注册广播
     *
     * @param context
     */
    public void unregisterCpcReceiver(Context context) {
        try {
            // Any exception is printed and swallowed, so callers can unregister without checking
            // state first.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public interface CashCpcListener {
        void taskComplete(String slotId, int adScence, double cashAmount, int dspCpm, boolean isCanPreload);//任务完成
    }


    /**
     * 是否需要加载激励视频，默认true
     *
     * @return
     */
    public boolean needPreload() {
        // Returns true until setNeedPreload stores a value. The flag lives in app-context
        // preferences under KEY_CPC_TASK_NEED_PRELOAD.
        return SPUtils.getBoolean(BaseApp.getContext(), KEY_CPC_TASK_NEED_PRELOAD, true);
    }

    public void setNeedPreload(boolean needPreload) {
        SPUtils.putBoolean(BaseApp.getContext(), KEY_CPC_TASK_NEED_PRELOAD, needPreload);
    }

    /**
     * Opens the coin download screen with the slot's download ads (from the ad SDK): the app being
     * opened from it completes the task, which comes back as this helper's broadcast. Loading ahead
     * (showAmount) and a slot without ads show nothing.
     */
    public void gotoCpcAd(Context activity, String slotId, String amount, int cashAmount, boolean showAmount) {
        List<ToDownloadAd> ads = ToSdk.getDownloadAds(slotId);
        if (showAmount || ads.isEmpty()) {
            return;
        }
        // The SDK is initialized with the current user id right before the screen opens.
        ToSdk.init(activity, UserUtils.getUserId());
        ToCoinDownloadAdActivity.start(activity, ads, 0, new ArrayList<>(Arrays.asList(cashAmount, 0, 0)), false,
                new ToDownListAd.DownloadListAdInteractionListener() {
                    @Override
                    public void onActivated(ToDownloadAd ad) {
                        // Activation reports status "1". The int cashAmount widens to double, and
                        // cpcTaskComplete reads it back with getDouble (30 becomes 30.0).
                        sendTaskResult(activity, "1", slotId, cashAmount);
                    }
                });
    }

    private void sendTaskResult(Context context, String status, String slotId, double cashAmount) {
        // Uses the same action the receiver filters on, so the helper's own listener gets this
        // result.
        Intent intent = new Intent(CPC_CASH_TASK_ACTION);
        intent.putExtra("status", status);
        intent.putExtra("adslotid", slotId);
        intent.putExtra("task_cash_num", cashAmount);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
