/*
 * Fetches the remote config in the same way as PolicyLaunchKbTask.initConfig, except that the
 * failure toast uses App.getInstance() as its context. executeTask and the init helpers have empty
 * bodies.
 */
package com.qualavel.client;

import cn.jpush.android.api.JPushInterface;

import com.lzy.okgo.model.HttpParams;

import common.CheatInitMonitorListener;
import common.support.base.BaseApp;
import common.support.helper.GlodRuleHelper;
import common.support.model.config.AppConfig;
import common.support.model.config.ParameterConfig;
import common.support.net.CQRequestTool;
import common.support.net.NetUtils;
import common.support.utils.ConfigUtils;
import common.support.utils.Logger;
import common.support.utils.ToastUtils;
import common.support.utils.UserUtils;

import java.util.HashMap;
import java.util.Map;

public class PolicyLaunchTask {
    /**
     * The body is empty, so the monitor's onCheatInitFinished is never called from here.
     */
    public static void executeTask(CheatInitMonitorListener monitor) {
    }

    private static void initAppUpgrade() {

    }

    private static void initAd() {
    }

    private static void initBugly() {

    }

    /**
     * A non-null response saves data and gold rules, sets up insensible ads when enabled and calls
     * login. A failure shows the server message and checks the saved config instead.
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
                            ConfigUtils.saveConfig(dataBaseResponse.data);
                            if (GlodRuleHelper.getInstance().saveConfiGlodRuleData()) {
                                Logger.i("glodRule: saveConfiGlodRuleData success");
                            } else {
                                Logger.i("glodRule: saveConfiGlodRuleData error");
                            }
                            // Only a value of exactly 1 enables it; any other value skips the
                            // setup.
                            if (dataBaseResponse.data != null && dataBaseResponse.data.insensibleAdEnable == 1) {
                                initInsensibleAd();
                            }
                            login();
                        }
                    }

                    @Override
                    public void onFail(int code, String msg, Object t) {
                        Logger.i("getconfig fail: code-" + code);
                        // App.getInstance() is null before App.onCreate, so this toast relies on
                        // the application having been created.
                        ToastUtils.showCustomToast(App.getInstance(), msg);
                        // Null when no config has been saved, in which case no ad setup happens.
                        ParameterConfig config = ConfigUtils.getConfig();
                        if (config != null && config.insensibleAdEnable == 1) {
                            initInsensibleAd();
                        }
                    }

                    @Override
                    public HttpParams onParams(HttpParams params) {
                        // Parameters are returned unchanged.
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
        // Debug logging is turned off before JPush init, with the application context.
        JPushInterface.setDebugMode(false);
        JPushInterface.init(BaseApp.getContext());
    }

    private static void initInsensibleAd() {

    }



}
