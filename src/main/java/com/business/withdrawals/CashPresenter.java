/*
 * Drives a withdrawal screen by reading stored user data and account bindings, sending
 * asynchronous requests through CQRequestTool and handing the results to the ICashView callbacks.
 * The requests cover withdrawal tiers, cash-outs, Alipay tokens, account binding, CPC unlocks and
 * rewards. The view reference is the one piece of shared state, and every callback checks it for
 * null, so after unBind the results still update stored user data but no longer reach the screen.
 * addConfirmCoinForActive runs three steps in order: a config fetch, an optional reward claim and
 * a profile refresh. checkTaskStatus and strogyApk decide synchronously whether a task blocks a
 * withdrawal.
 */
package com.business.withdrawals;

import android.app.Activity;
import android.text.TextUtils;

import com.bigkoo.pickerview.listener.OnOtherLoginListener;
import com.business.modle.AliResponse;
import com.lzy.okgo.model.HttpParams;

import common.support.base.BaseApp;
import common.support.download.TaskDownloadManager;
import common.support.helper.GlodRuleHelper;
import common.support.model.BaseResponse;
import common.support.model.BindsInfo;
import common.support.model.ConfirmOrDoubleCoinResponse;
import common.support.model.LoginAccountItem;
import common.support.model.LoginData;
import common.support.model.LoginExtInfo;
import common.support.model.cash.CashAmountResponse;
import common.support.model.config.AppConfig;
import common.support.model.config.ParameterConfig;
import common.support.model.config.WithDrawAmounts;
import common.support.model.cpc.ApkListData;
import common.support.model.cpc.ApkOrderConfig;
import common.support.model.cpc.CPCData;
import common.support.model.cpc.CPCResponse;
import common.support.model.response.BindAccountResponse;
import common.support.model.response.LoginResponse;
import common.support.net.CQRequestTool;
import common.support.net.CoinHelper;
import common.support.net.JsonUtil;
import common.support.net.NetUtils;
import common.support.utils.AppUtils;
import common.support.utils.BindUtil;
import common.support.utils.ConfigUtils;
import common.support.utils.Logger;
import common.support.utils.SPUtils;
import common.support.utils.StringUtils;
import common.support.utils.ToastUtils;
import common.support.utils.UserUtils;

import java.util.HashMap;
import java.util.List;

public class CashPresenter {
    /**
     * Receiver of all results; it is set by the constructor and cleared by unBind, so every use
     * below is guarded by a null check.
     */
    ICashView _icashView;
    /**
     * Stays null until initPayBindInfo runs, and each call replaces it with a fresh instance.
     */
    PayBindInfo payBindInfo;
    private final int E_TYPE = 5;

    public CashPresenter(ICashView iCashView) {
        _icashView = iCashView;
    }

    /**
     * 初始化绑定账号信息
     */
    public void initPayBindInfo() {
        // The object is rebuilt before the null check, so with no stored binds all flags start at
        // their defaults instead of keeping the previous values.
        payBindInfo = new PayBindInfo();
        List<BindsInfo> bindsInfos = UserUtils.getUserBinds();
        if (bindsInfos == null) {
            return;
        }
        // Type 1 fills the ali fields, 2 the wX fields and 3 the qQ fields, and any other type is
        // ignored. When two entries share a type, the later one overwrites the earlier one's
        // nickname and portrait.
        for (int i = 0; i < bindsInfos.size(); i++) {
            BindsInfo bindsInfo = bindsInfos.get(i);
            if (bindsInfo.getType() == 1) {
                payBindInfo.haveBindAli = true;
                payBindInfo.aliPortrait = bindsInfo.getPortrait();
                payBindInfo.aliNickName = bindsInfo.getNickName();
            } else if (bindsInfo.getType() == 2) {
                payBindInfo.haveBindWx = true;
                payBindInfo.wXNickName = bindsInfo.getNickName();
                payBindInfo.wXPortrait = bindsInfo.getPortrait();
            } else if (bindsInfo.getType() == 3) {
                payBindInfo.haveBindQq = true;
                payBindInfo.qQNickName = bindsInfo.getNickName();
                payBindInfo.qQPortrait = bindsInfo.getPortrait();
            }
        }
    }

    /**
     * 初始化各项金额（包括人民币，金币）
     */
    public void initGoldInfo() {
        LoginAccountItem accountItem = UserUtils.getAccountObject();
        if (accountItem != null) {
            // The balance string is parsed as a whole number of coins, so a non-numeric or empty
            // balance throws NumberFormatException here. The coin count is then converted to
            // money, and the separate cash balance is passed along unchanged.
            long coin = Long.parseLong(accountItem.getBalance());
            double moneyNum = CoinHelper.coinConvertToMoney(coin);
            if (_icashView != null)
                _icashView.initGoldInfo(accountItem.getCashBalance(), moneyNum, coin);
        }

    }

    /**
     * 激活时添加金币
     */
    public void addConfirmCoinForActive() {
        // The whole chain is skipped when no view is attached, even though its later steps mostly
        // update storage.
        if (_icashView == null) {
            return;
        }
        CQRequestTool.getConfig(BaseApp.getContext(), AppConfig.class, new NetUtils.OnGetNetDataListener() {
            @Override
            public void onSuccess(Object responseData) {
                if (responseData != null) {
                    ParameterConfig configData = ((AppConfig) responseData).data;
                    if (configData != null) {
                        // A successful fetch stores the config and copies the OSS endpoint, bucket
                        // and key fields into user storage, with nulls turned into non-null
                        // strings. The gold rule data is saved afterwards.
                        ConfigUtils.saveConfig(configData);
                        UserUtils.setOssEndpoint(StringUtils.noNull(configData.ossEndpoint));

                        UserUtils.setOssBucket(StringUtils.noNull(configData.ossBucket));

                        UserUtils.setOssAccessKeyId(StringUtils.noNull(configData.ossAccessKeyId));

                        UserUtils.setOssAccessKeySecret(StringUtils.noNull(configData.ossAccessKeySecret));
                        GlodRuleHelper.getInstance().saveConfiGlodRuleData();
                    }
                }
                // The reward check runs whether or not the config fetch succeeds. On failure it
                // reads whatever config was saved earlier.
                queryCoinConfirm();
            }

            @Override
            public void onFail(int code, String msg, Object responseData) {
                queryCoinConfirm();
            }

            @Override
            public HttpParams onParams(HttpParams params) {
                return params;
            }
        });
    }

    /**
     * 待确认的奖励
     */
    private void queryCoinConfirm() {
        // A reward is claimed only when a small-act download task exists, its out-of-app status
        // equals 3 and thirtyCentStatus is 1. In every other case the profile is simply refreshed.
        if (BaseApp.getContext().getDownAppUserTaskForSmallAct() != null) {
            ParameterConfig configData = ConfigUtils.getConfig();
            boolean isFormOut = TaskDownloadManager.getInstance().getDownloadTaskStatusFormOut(BaseApp.getContext(), BaseApp.getContext().getDownAppUserTaskForSmallAct()) == 3;
            boolean takeCoin = (configData.thirtyCentStatus == 1 && isFormOut);
            if (takeCoin) {
                Logger.i("eventId: " + BaseApp.getContext().getDownAppUserTaskForSmallAct().events.get(0).eventId);
                // The claim takes two requests: addCoin with the first event's id returns a
                // ticket, and ConfirmCoin redeems it. Only a successful confirm shows the coin
                // toast and refreshes the profile. An error at either step ends the chain with no
                // refresh.
                CoinHelper.addCoin(BaseApp.getContext(), BaseApp.getContext().getDownAppUserTaskForSmallAct().events.get(0).eventId, new CoinHelper.AddCoinListener() {
                    @Override
                    public void onGetTicket(String ticket) {
                        CoinHelper.ConfirmCoin(BaseApp.getContext(), ticket, new CoinHelper.ConfirmCoinListener() {
                            @Override
                            public void onGetConfirmCoin(ConfirmOrDoubleCoinResponse.ConfirmDoubleData confirmDoubleData) {
                                ToastUtils.showCustomToast(BaseApp.getContext(), "已奖励" + confirmDoubleData.coin + "金币");
                                refreshLoginInfo();
                            }

                            @Override
                            public void onGetError(int code, String msg) {

                            }
                        });
                    }

                    @Override
                    public void onGetError(int code, String msg) {

                    }
                });
            } else {
                refreshLoginInfo();
            }
        } else {
            refreshLoginInfo();
        }
    }

    /**
     * 刷新用户信息
     */
    public void refreshLoginInfo() {
        // On success the returned login data is saved locally before the view is told to reload,
        // so stored data updates even after unBind. Failures are ignored.
        CQRequestTool.updateUserInfo(BaseApp.getContext(), LoginResponse.class, new NetUtils.OnGetNetDataListener() {
            @Override
            public void onSuccess(Object data) {
                LoginResponse loginResponse = (LoginResponse) data;
                if (loginResponse != null) {
                    LoginData loginData = loginResponse.getData();
                    if (loginData != null) {
                        UserUtils.saveUserData(loginData);
                        if (_icashView != null)
                            _icashView.reLoadDataInfo(loginData.getAccount());
                    }
                }
            }

            @Override
            public void onFail(int code, String msg, Object arg) {
            }

            @Override
            public HttpParams onParams(HttpParams params) {
                return params;
            }
        });
    }

    /**
     * 获取提现基本信息（各档位金额信息）
     */
    public void getWithDrawalInfo() {
        CQRequestTool.getWithdrawalBasicInfo(BaseApp.getContext(), CPCResponse.class, new NetUtils.OnGetNetDataListener() {
            @Override
            public void onSuccess(Object data) {
                // A null response or null data ends the call silently, and the view is told only
                // about transport failures through onFail.
                if (data == null) {
                    return;
                }
                CPCData cpcData = ((CPCResponse) data).getData();
                if (cpcData == null) {
                    return;
                }
                if (_icashView != null)
                    _icashView.onSuccessWithDrawalInfo(cpcData);
            }

            @Override
            public void onFail(int code, String msg, Object arg) {
                if (_icashView != null)
                    _icashView.onFaildWithDrawalInfo(code, msg, arg);
            }

            @Override
            public HttpParams onParams(HttpParams params) {
                return params;
            }
        });
    }

    public void getCash(String type, String selectCashId, String aliUserId) {
        CQRequestTool.getCash(BaseApp.getContext(), BaseResponse.class, new NetUtils.OnPostNetDataListener() {
            @Override
            public HashMap onParams(HashMap map) {
                // An empty or null selected tier falls back to the withdraw id "1". alipayUserId
                // is sent only when non-empty.
                map.put("withdrawId", TextUtils.isEmpty(selectCashId) ? "1" : selectCashId);
                map.put("type", type);
                if (!TextUtils.isEmpty(aliUserId)) {
                    map.put("alipayUserId", aliUserId);
                }
                return map;
            }

            @Override
            public void onSuccess(Object response) {
                BaseResponse baseResponse = (BaseResponse) response;
                if (baseResponse != null) {
                    // A response with a non-success code shows the server's message as a toast
                    // instead of calling cashFail. cashFail is reached only through onFail.
                    if (baseResponse.getCode() == NetUtils.CODE_SUCCESS) {
                        if (_icashView != null)
                            _icashView.cashSuccess();
                    } else {
                        ToastUtils.showCustomToast(BaseApp.getContext(), baseResponse.getMessage());
                    }
                }
            }

            @Override
            public void onFail(int code, String msg, Object arg) {
                if (_icashView != null)
                    _icashView.cashFail(code, msg, arg);
            }
        });
    }

    public void getPayToken() {
        CQRequestTool.getAlipayToken(BaseApp.getContext(), AliResponse.class, new NetUtils.OnGetNetDataListener() {
            @Override
            public void onSuccess(Object data) {
                // The cast response is passed on unchecked, so the view may receive null.
                AliResponse aliResponse = (AliResponse) data;
                if (_icashView != null)
                    _icashView.onGetPayTokenSuccess(aliResponse);
            }

            @Override
            public void onFail(int code, String msg, Object arg) {
                if (_icashView != null)
                    _icashView.onGetPayTokenFail(code, msg, arg);
            }

            @Override
            public HttpParams onParams(HttpParams params) {
                return params;
            }
        });
    }

    public void qqBind() {
        // Binding needs an Activity for the third-party login. If the view is not an Activity, or
        // is null after unBind, nothing happens and no callback fires.
        if (_icashView instanceof Activity) {
            BindUtil.otherLogin(3, (Activity) _icashView, new OnOtherLoginListener() {
                @Override
                public void onComplete(LoginExtInfo loginExtInfo) {
                    CQRequestTool.bindOtherLogin(BaseApp.getContext(), BindAccountResponse.class, new NetUtils.OnPostNetDataListener() {
                        @Override
                        public HashMap onParams(HashMap params) {
                            // Open type 3 matches the type passed to otherLogin above, and the
                            // login result object is sent as extInfo.
                            params.put("openType", 3);
                            params.put("extInfo", loginExtInfo);
                            return params;
                        }

                        @Override
                        public void onSuccess(Object response_data) {
                            BindAccountResponse bindAccountResponse = ((BindAccountResponse) response_data);
                            if (bindAccountResponse != null) {
                                // On success the stored account is marked as bound and
                                // re-serialized before the view is notified. A non-success code is
                                // reported through cashFail with code -10000 and the response as
                                // arg.
                                if (bindAccountResponse.getCode() == NetUtils.CODE_SUCCESS) {
                                    LoginAccountItem loginAccountItem = UserUtils.getAccountObject();
                                    loginAccountItem.setHasBind(1);
                                    UserUtils.setAccount(JsonUtil.jsonFromObject(loginAccountItem));
                                    if (_icashView != null)
                                        _icashView.onBindSuccess(bindAccountResponse);
                                } else {
                                    if (_icashView != null)
                                        _icashView.cashFail(-10000, "", bindAccountResponse);
                                }
                            }
                        }

                        @Override
                        public void onFail(int code, String msg, Object arg) {
                            if (_icashView != null)
                                _icashView.onBindFail(code, msg, arg);
                        }
                    });
                }
            });
        }
    }

    /**
     * Sends the auth code and bind type to the server; the result is handled the same way as the
     * QQ bind result.
     */
    public void requestBind(String authCode, final String type) {
        CQRequestTool.bindCashAccount(BaseApp.getContext(), BindAccountResponse.class, new NetUtils.OnPostNetDataListener() {
            @Override
            public HashMap onParams(HashMap map) {
                map.put("type", type);
                map.put("code", authCode);
                return map;
            }

            @Override
            public void onSuccess(Object response) {
                BindAccountResponse bindAccountResponse = (BindAccountResponse) response;
                if (bindAccountResponse != null) {
                    if (bindAccountResponse.getCode() == NetUtils.CODE_SUCCESS) {
                        LoginAccountItem loginAccountItem = UserUtils.getAccountObject();
                        loginAccountItem.setHasBind(1);
                        UserUtils.setAccount(JsonUtil.jsonFromObject(loginAccountItem));
                        if (_icashView != null)
                            _icashView.onBindSuccess(bindAccountResponse);
                    } else {
                        if (_icashView != null)
                            _icashView.cashFail(-10000, "", bindAccountResponse);
                    }
                }
            }

            @Override
            public void onFail(int code, String msg, Object arg) {
                if (_icashView != null)
                    _icashView.onBindFail(code, msg, arg);
            }
        });
    }

    /*
     *检查是否还有任务未完成，有未完成任务时返回true
     */
    public boolean checkTaskStatus(WithDrawAmounts data) {
        // Returns true on the first config whose named strategy reports a pending task, and later
        // configs are not checked. data must not be null.
        List<ApkOrderConfig> apkOrderConfigs = data.apkOrderConfig;
        if (apkOrderConfigs != null && apkOrderConfigs.size() > 0) {
            String apkPlat = "";
            for (ApkOrderConfig apkOrderConfig : apkOrderConfigs) {
                apkPlat = apkOrderConfig.name;
                if (strogyApk(data, apkPlat)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean strogyApk(WithDrawAmounts data, String apkPlat) {
        // Switching on a null name throws NullPointerException. Only "qjp" can report a pending
        // task; "tongwan", "cpa" and unknown names fall through to false.
        switch (apkPlat) {
            case "qjp":
                List<ApkListData> apkListDatas = data.apkList;
                if (apkListDatas == null || apkListDatas.size() <= 0)
                    return false;

                for (ApkListData item : apkListDatas) {
                    String packageName = item.packageName;
                    // When apkStatus is 0, an app that is already installed counts as done and is
                    // skipped. Otherwise the item is judged by whether its downloaded file has
                    // been opened.
                    if (data.apkStatus == 0 && AppUtils.isInstalledApk(BaseApp.getContext(), packageName)) {
                        continue;
                    }
                    String downFileKEy = "task_app_open_file_" + packageName;
                    // The flag is read from SharedPreferences under "task_app_open_file_" plus the
                    // package name and defaults to false. For example, apkStatus 1 with no stored
                    // flag makes the first item pending.
                    if (!(Boolean) SPUtils.get(BaseApp.getContext(), downFileKEy, false)) {
                        // 下载文件尚未打开过，弹出下载对话框
                        if (_icashView != null) {
                            // data.id must parse as an int or this throws. The tier id is stamped
                            // on the item so the dialog knows which amount it unlocks.
                            item.amountId = Integer.parseInt(data.id);
                            _icashView.showApkDownLoadDialog(item);
                        }
                        // Returns true even when no view is attached, so the caller still treats
                        // the withdrawal as blocked.
                        return true;
                    }

                    AppUtils.isInstalledApk(BaseApp.getContext(), packageName);
                }
                break;
            case "tongwan":
            case "cpa":
                break;
        }
        return false;
    }

    public boolean handleTongWanAppTask(WithDrawAmounts data) {
        return false;
    }

    /*
     * 获取指定绑定信息
     */
    public BindsInfo getPayBindInfo(int bindType) {
        // Returns the first stored bind whose type matches, or null when there are no binds or
        // none of that type.
        List<BindsInfo> userBinds = UserUtils.getUserBinds();
        if (userBinds != null && userBinds.size() > 0) {
            for (BindsInfo bindsInfo : userBinds) {
                if (bindsInfo.type == bindType) {
                    return bindsInfo;
                }
            }
        }
        return null;
    }

    public void unBind() {
        // Requests already in flight still complete and write to storage, but their view calls are
        // skipped.
        _icashView = null;
    }

    public void unlockCpcApk(String adCode, double amount) {
        CQRequestTool.unlockCpcApk(BaseApp.getContext(), BaseResponse.class, new NetUtils.OnGetNetDataListener() {
            @Override
            public HttpParams onParams(HttpParams params) {
                // adCode and amount go out as query parameters. On success the withdrawal tiers
                // are reloaded so the unlocked tier shows up; failures are ignored.
                params.put("adCode", adCode, new boolean[0]);
                params.put("amount", amount, new boolean[0]);
                return params;
            }

            @Override
            public void onSuccess(Object response_data) {
                getWithDrawalInfo();
            }

            @Override
            public void onFail(int code, String msg, Object arg) {
            }
        });
    }

    public void getCashAmount(final String adCode, final int adScene) {
        CQRequestTool.getCashAmount(BaseApp.getContext(), CashAmountResponse.class, new NetUtils.OnPostNetDataListener() {
            @Override
            public HashMap onParams(HashMap map) {
                map.put("adCode", adCode);
                map.put("adScene", adScene);
                return map;
            }

            @Override
            public void onSuccess(Object response) {
                CashAmountResponse baseResponse = (CashAmountResponse) response;
                if (baseResponse != null) {
                    // Only the data field of the response goes to the view, and nothing is
                    // reported on failure.
                    if (_icashView != null)
                        _icashView.getCashAmount(baseResponse.data);
                }
            }

            @Override
            public void onFail(int code, String msg, Object arg) {

            }
        });
    }

    public void cpcTaskFinish(final String adCode, final int adScene, final double amount) {
        // Reports the finished CPC task to the server and ignores the result, whether it succeeds
        // or fails.
        CQRequestTool.cpcTaskFinish(BaseApp.getContext(), BaseResponse.class, new NetUtils.OnPostNetDataListener() {
            @Override
            public HashMap onParams(HashMap map) {
                map.put("adCode", adCode);
                map.put("adScene", adScene);
                map.put("amount", amount);
                return map;
            }

            @Override
            public void onSuccess(Object response) {
            }

            @Override
            public void onFail(int code, String msg, Object arg) {

            }
        });
    }

    /*
     * 立即提现
     */
    public void oneHundredCashWithdraw(final int type, final String adCode) {
        CQRequestTool.oneHundredCashWithdraw(BaseApp.getContext(), BaseResponse.class, new NetUtils.OnPostNetDataListener() {
            @Override
            public HashMap onParams(HashMap map) {
                map.put("adCode", adCode);
                map.put("type", type);
                return map;
            }

            @Override
            public void onSuccess(Object response) {
                // After a successful submit, the profile and tier info refresh as two independent
                // requests, so their callbacks may arrive in either order.
                ToastUtils.showSafeToast(BaseApp.getContext(), "提现申请已提交");
                refreshLoginInfo();
                getWithDrawalInfo();
            }

            @Override
            public void onFail(int code, String msg, Object arg) {
                // Every failure message is shown as a toast except for code 3083, which is
                // suppressed.
                if (code != 3083)
                    ToastUtils.showSafeToast(BaseApp.getContext(), msg);
            }
        });
    }

    public boolean isETypeUser(int eType) {
        // True only when eType equals 5.
        return eType == E_TYPE;
    }
}
