/*
 * Runs the startup work that is gated on the policy flag, through static methods called from
 * outside. It shares BaseApp's antispamInit flag with App, so channel lookup and crash-reporter
 * setup happen once per process. checkPolicyStatus queues executeTask on a pool thread when the
 * flag is true and setup has not run yet; when that work completes, reDoCallApi requests the super
 * coin mode. create makes the same request directly, but only after setup has already happened.
 * initConfig fetches the remote config, saves it along with the gold rules, and picks ad setup
 * from it or, on failure, from the last saved config.
 */
package com.qualavel.client;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.DeviceUtils;
import com.lib.pinyincore.IMCoreService;
import com.lzy.okgo.model.HttpParams;
import com.tencent.bugly.crashreport.CrashReport;

import common.CheatInitMonitorListener;
import common.support.base.BaseApp;
import common.support.cpc.SPAdUtils;
import common.support.helper.GlodRuleHelper;
import common.support.helper.ProcessKVHelper;
import common.support.model.config.AppConfig;
import common.support.model.config.ParameterConfig;
import common.support.net.CQRequestTool;
import common.support.net.NetUtils;
import common.support.utils.ConfigUtils;
import common.support.utils.Logger;
import common.support.utils.StringUtils;
import common.support.utils.ToastUtils;
import common.support.utils.UserUtils;
import common.support.utils.pools.ThreadPoolProxyFactory;

import java.util.HashMap;
import java.util.Map;

public class PolicyLaunchKbTask {
    public static void checkPolicyStatus(Context context) {
        boolean isPolicyAgreed = ProcessKVHelper.getBoolean("i_a_p", false);
        // Only the first call after agreement gets past this check, because executeTask sets the
        // flag at once.
        if (!BaseApp.getContext().antispamInit && isPolicyAgreed) {
            executeTask(new CheatInitMonitorListener() {
                @Override
                public void onCheatInitFinished() {
                    reDoCallApi(context);
                }
            });
            BaseApp.getContext().antispamInit = true;
        }
    }

    public static void executeTask(CheatInitMonitorListener monitor) {
        // Set on the calling thread before queuing, so a second call while the pool task is
        // pending sees true. A true flag does not mean the work has finished.
        BaseApp.getContext().antispamInit = true;
        // The monitor runs on the pool thread, not the main thread. If a step throws, it is never
        // called.
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(() -> {
            initAppUpgrade();
            initBugly();
            initAd();
            if (monitor != null) {
                monitor.onCheatInitFinished();
            }
        });
    }

    public static void create(Context context) {
        boolean isPolicyAgreed = ProcessKVHelper.getBoolean("i_a_p", false);
        // Before setup has run, the request is skipped here; the checkPolicyStatus path makes it
        // after setup instead.
        if (isPolicyAgreed && BaseApp.getContext().antispamInit) {
            SPAdUtils.getSuperCoinMode();
        }
    }

    public static void reDoCallApi(Context context) {
        // The flag is read again, so a direct call still respects the policy.
        boolean isPolicyAgreed = ProcessKVHelper.getBoolean("i_a_p", false);
        if (isPolicyAgreed) {
            SPAdUtils.getSuperCoinMode();
        }
    }

    private static void initAppUpgrade() {
        StringUtils.getChannel(BaseApp.getContext());
    }

    private static void initAd() {

    }

    private static void initBugly() {
        Context context = BaseApp.getContext();
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setDeviceID(DeviceUtils.getAndroidID());
        strategy.setUploadProcess(true);
        strategy.setAppChannel(StringUtils.getChannel(context));
        // Adds a callback on top of App's crash-reporter setup, to add extra data to each report.
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType,
                                                                       String errorMessage, String errorStack) {
                Map<String, String> customInfo = new HashMap<>();
                String result = IMCoreService.getNativeCallStackStr();
                customInfo.put("kc", result);
                customInfo.put("channel", StringUtils.getChannel(BaseApp.getContext()));
                return customInfo;
            }
        });
        // 初始化Bugly
        CrashReport.initCrashReport(context, "", BuildConfig.DEBUG, strategy);
    }

    /**
     * Success with a non-null response saves data even when data is null, then saves gold rules
     * and calls login. Insensible ads are set up only when insensibleAdEnable is exactly 1.
     */
    private static void initConfig() {
        Logger.d("StartActivity", "call initConfig");
        CQRequestTool.getConfig(BaseApp.getContext(), AppConfig.class,
                new NetUtils.OnGetNetDataListener() {
                    @Override
                    public void onSuccess(Object t) {
                        if (t != null) {
                            AppConfig dataBaseResponse = (AppConfig) t;
                            if (dataBaseResponse.data != null) {
                                Logger.i("coinExchangeRate: " + dataBaseResponse.data.coinExchangeRate);
                            }
                            // data may be null here; the null check above covers only the log
                            // line.
                            ConfigUtils.saveConfig(dataBaseResponse.data);
                            if (GlodRuleHelper.getInstance().saveConfiGlodRuleData()) {
                                Logger.i("glodRule: saveConfiGlodRuleData success");
                            } else {
                                Logger.i("glodRule: saveConfiGlodRuleData error");
                            }
                            if (dataBaseResponse.data != null && dataBaseResponse.data.insensibleAdEnable == 1) {
                                initInsensibleAd();
                            }
                            login();
                        }
                    }

                    @Override
                    public void onFail(int code, String msg, Object t) {
                        Logger.i("getconfig fail: code-" + code);
                        // Shows the server message to the user on failure.
                        ToastUtils.showCustomToast(BaseApp.getContext(), msg);
                        // Falls back to the last saved config. On a first run with nothing saved
                        // this is null and no ad setup happens.
                        ParameterConfig config = ConfigUtils.getConfig();
                        if (config != null && config.insensibleAdEnable == 1) {
                            initInsensibleAd();
                        }
                    }

                    @Override
                    public HttpParams onParams(HttpParams params) {

                        // Request parameters pass through unchanged.
                        return params;
                    }
                });
    }

    private static void login() {
        Map<String, Object> upParams = new HashMap<>();
        upParams.put("action", "login");
        upParams.put("member_id", UserUtils.getUserId());
    }

    private static void jVerificationInit() {
        // Debug logging is turned off before init.
        JPushInterface.setDebugMode(false);
        JPushInterface.init(BaseApp.getContext());
    }

    private static void initInsensibleAd() {
    }
}
