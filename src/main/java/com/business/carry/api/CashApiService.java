/*
 * Wraps the carry-cash network calls made through CQRequestTool: binding a payout account,
 * fetching a payment token, loading withdrawal tier data, submitting withdrawals and reporting ad
 * rewards. Each method passes the application context, a response class and an anonymous listener.
 * That listener's onParams adds the request fields, and its onSuccess casts the parsed object back
 * to that class. Results go to the caller's listener, which may be null because every callback
 * checks it first. cpcTaskFinish instead signals success by posting AutoRefreshCashEvent on the
 * default EventBus. The class holds no state, so the calls need no particular order.
 */
package com.business.carry.api;

import android.text.TextUtils;

import com.business.carry.IAmountListener;
import com.business.carry.ICashListener;
import com.business.carry.event.AutoRefreshCashEvent;
import com.business.modle.AliResponse;
import com.business.modle.carry.CarryCashRespData;
import com.lzy.okgo.model.HttpParams;

import common.support.base.BaseApp;
import common.support.model.BaseResponse;
import common.support.model.LoginAccountItem;
import common.support.model.cash.CashAmountResponse;
import common.support.model.response.BindAccountResponse;
import common.support.net.CQRequestTool;
import common.support.net.JsonUtil;
import common.support.net.NetUtils;
import common.support.utils.ToastUtils;
import common.support.utils.UserUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public final class CashApiService {


    /**
     * 绑定提现账号
     *
     * @param authCode
     * @param type
     * @param bindListener
     */
    public static void requestBind(String authCode, final String type, final IBindListener bindListener) {
        // type must be a decimal integer string, because both callbacks pass it through
        // Integer.parseInt; for example "2" reaches the listener as 2.
        CQRequestTool.bindCashAccount(BaseApp.getContext(), BindAccountResponse.class, new NetUtils.OnPostNetDataListener() {
            @Override
            public HashMap<String, String> onParams(HashMap params) {
                params.put("type", type);
                params.put("code", authCode);
                return params;
            }

            @Override
            public void onSuccess(Object o) {
                BindAccountResponse response = (BindAccountResponse) o;
                // Only a non-null response with the success code updates the account and reaches
                // onBindSuccess. Any other code ends here without a listener call, while transport
                // failures arrive through onFail.
                if (response != null && response.getCode() == NetUtils.CODE_SUCCESS) {
                    //绑定成功 更新账户字段
                    LoginAccountItem account = UserUtils.getAccountObject();
                    // The cached account is flagged as bound and written back as JSON, so later
                    // reads of the stored account see hasBind set to 1.
                    account.setHasBind(1);
                    UserUtils.setAccount(JsonUtil.jsonFromObject(account));
                    if (bindListener != null) {
                        bindListener.onBindSuccess(response, Integer.parseInt(type));
                    }
                }
            }

            @Override
            public void onFail(int state, String msg, Object data) {
                if (bindListener != null) {
                    bindListener.onBindFail(state, msg, data, Integer.parseInt(type));
                }
            }
        });
    }

    /**
     * 获取阿里支付token
     *
     * @param aliPayTokenListener
     */
    public static void getAliPayToken(final IAliPayTokenListener aliPayTokenListener) {
        CQRequestTool.getAlipayToken(BaseApp.getContext(), AliResponse.class, new NetUtils.OnGetNetDataListener() {
            @Override
            public void onSuccess(Object data) {
                // A null here is forwarded as is, because neither the cast nor the callback tests
                // it.
                AliResponse aliResponse = (AliResponse) data;
                if (aliPayTokenListener != null) {
                    aliPayTokenListener.onGetPayTokenSuccess(aliResponse);
                }
            }

            @Override
            public void onFail(int state, String msg, Object data) {
                if (aliPayTokenListener != null) {
                    aliPayTokenListener.onGetPayTokenFail(state, msg, data);
                }
            }

            @Override
            public HttpParams onParams(HttpParams params) {
                // The params are returned unchanged, so this request adds no fields of its own.
                return params;
            }
        });
    }

    public static void getCarryCashInfo(final IRequestCarryCash requestCarryCash) {
        CQRequestTool.getWithdrawalCouponInfo(BaseApp.getContext(), CarryCashRespData.class, new NetUtils.OnGetNetDataListener() {
            @Override
            public void onSuccess(Object response) {

                CarryCashRespData data = (CarryCashRespData) response;
                // Only the inner data payload goes to the listener. A null response or null
                // payload returns without any callback, so the caller sees neither success nor
                // failure.
                if (data == null || data.data == null) {
                    return;
                }
                if (requestCarryCash != null) {
                    requestCarryCash.onSuccess(data.data);
                }
            }

            @Override
            public void onFail(int status, String msg, Object data) {
                if (requestCarryCash != null) {
                    requestCarryCash.onFail(status, msg, data);
                }
            }

            @Override
            public HttpParams onParams(HttpParams params) {
                return params;
            }
        });
    }


    /**
     * 中间页提现
     *
     * @param type
     * @param amountType     10三天可提现
     * @param selectAmountId
     * @param aliUserId
     * @param cashListener
     */
    public static void getCash(final int type, final int amountType, final int selectAmountId, final String aliUserId, final ICashListener cashListener) {
        CQRequestTool.getCash(BaseApp.getContext(), BaseResponse.class, new NetUtils.OnPostNetDataListener() {
            @Override
            public HashMap<String, Object> onParams(HashMap params) {
                // Worked case: selectAmountId 5, type 1, an empty aliUserId and amountType 10 give
                // withdrawId=5, type=1 and threeDayWithdrawFlag="1". alipayUserId is left out
                // because empty or null ids are skipped.
                params.put("withdrawId", selectAmountId);
                params.put("type", type);
                if (!TextUtils.isEmpty(aliUserId)) {
                    params.put("alipayUserId", aliUserId);
                }
                if (10 == amountType) {
                    //三天可提现参数
                    params.put("threeDayWithdrawFlag", "1");
                }
                return params;
            }

            @Override
            public void onSuccess(Object data) {
                // A transport success is not enough: a code other than the success code becomes
                // onFail with the server code, its message and null data. This way the listener
                // handles business and network errors on one path. A null response produces no
                // callback.
                BaseResponse baseResponse = (BaseResponse) data;
                if (baseResponse == null) {
                    return;
                }
                if (baseResponse.getCode() == NetUtils.CODE_SUCCESS) {
                    if (cashListener != null) {
                        cashListener.onSuccess("提现申请已提交");
                    }
                } else {
                    if (cashListener != null) {
                        cashListener.onFail(baseResponse.getCode(), baseResponse.getMessage(), null);
                    }
                }
            }

            @Override
            public void onFail(int status, String msg, Object data) {
                if (cashListener != null) {
                    cashListener.onFail(status, msg, data);
                }
            }
        });
    }

    /**
     * 角标提现
     *
     * @param coinAmountType
     * @param type
     * @param sourceType
     * @param selectAmountId
     * @param cashListener
     */
    public static void getCarryCash(final int coinAmountType, final int type,
                                    final int sourceType, final int selectAmountId, final ICashListener cashListener) {
        CQRequestTool.getCarryCash(BaseApp.getContext(), BaseResponse.class, new NetUtils.OnPostNetDataListener() {
            @Override
            public HashMap<String, Object> onParams(HashMap params) {
                // The argument names differ from the sent keys: coinAmountType goes out as
                // couponBalance, sourceType as configType and selectAmountId as configId.
                params.put("couponBalance", coinAmountType);
                params.put("type", type);
                params.put("configType", sourceType);
                params.put("configId", selectAmountId);
                return params;
            }

            @Override
            public void onSuccess(Object data) {
                // Same outcome mapping as getCash: the success code gives the fixed submitted
                // message, any other code becomes onFail with null data, and a null response is
                // dropped.
                BaseResponse baseResponse = (BaseResponse) data;
                if (baseResponse == null) {
                    return;
                }
                if (baseResponse.getCode() == NetUtils.CODE_SUCCESS) {
                    if (cashListener != null) {
                        cashListener.onSuccess("提现申请已提交");
                    }
                } else {
                    if (cashListener != null) {
                        cashListener.onFail(baseResponse.getCode(), baseResponse.getMessage(), null);
                    }
                }
            }

            @Override
            public void onFail(int status, String msg, Object data) {
                if (cashListener != null) {
                    cashListener.onFail(status, msg, data);
                }
            }
        });
    }

    /**
     * 查询奖励金额
     *
     * @param adCode
     * @param adScene
     * @param listener
     */
    public static void getCashAmount(final String adCode, final int adScene, final IAmountListener listener) {
        CQRequestTool.getCashAmount(BaseApp.getContext(), CashAmountResponse.class, new NetUtils.OnPostNetDataListener() {
            @Override
            public HashMap<String, Object> onParams(HashMap params) {
                params.put("adCode", adCode);
                params.put("adScene", adScene);
                return params;
            }

            @Override
            public void onSuccess(Object response) {
                // The data field is forwarded without its own null check, so the listener can
                // receive null when the response carries no data.
                CashAmountResponse amountResponse = (CashAmountResponse) response;
                if (amountResponse == null) {
                    return;
                }

                if (listener != null) {
                    listener.onSuccess(amountResponse.data);
                }
            }

            // Failures are not passed on; the caller's listener is not called on this path.
            @Override
            public void onFail(int status, String msg, Object data) {

            }
        });
    }

    /**
     * cpc 完成任务上报
     *
     * @param adCode
     * @param adScene
     * @param amount
     */
    public static void cpcTaskFinish(final String adCode, final int adScene, final double amount) {
        CQRequestTool.cpcTaskFinish(BaseApp.getContext(), BaseResponse.class, new NetUtils.OnPostNetDataListener() {
            @Override
            public HashMap<String, Object> onParams(HashMap params) {
                params.put("adCode", adCode);
                params.put("adScene", adScene);
                params.put("amount", amount);
                return params;
            }

            @Override
            public void onSuccess(Object data) {
                // Every success callback, whatever the response code, posts AutoRefreshCashEvent
                // to subscribers of that type; failures post nothing.
                EventBus.getDefault().post(new AutoRefreshCashEvent());
            }

            @Override
            public void onFail(int status, String msg, Object data) {

            }
        });
    }

    /**
     * 对于百元高价值用户，确认提现使用
     *
     * @param adCode
     * @param type
     * @param cashListener
     */
    public static void oneHundredCashWithdraw(final int type, final String adCode,
                                              final ICashListener cashListener) {
        CQRequestTool.oneHundredCashWithdraw(BaseApp.getContext(),
                BaseResponse.class, new NetUtils.OnPostNetDataListener() {
                    @Override
                    public HashMap<String, Object> onParams(HashMap params) {
                        params.put("adCode", adCode);
                        params.put("type", type);
                        return params;
                    }

                    @Override
                    public void onSuccess(Object data) {
                        // Unlike getCash, the response code is not checked here, so any success
                        // callback reports a submitted request.
                        if (cashListener != null) {
                            cashListener.onSuccess("提现申请已提交");
                        }
                    }

                    @Override
                    public void onFail(int status, String msg, Object data) {
                        // The failure message is shown as a toast for every status except 3083,
                        // but the listener is notified for all statuses, 3083 included.
                        if (status != 3083) {
                            ToastUtils.showSafeToast(BaseApp.getContext(), msg);
                        }
                        if (cashListener != null) {
                            cashListener.onFail(status, msg, data);
                        }
                    }
                });
    }

    public static void reportVideo() {
    }
}
