/*
 * Fetches the earn-money page data and posts coin rewards over the network, and reports the
 * results back through the view held in mkMoneyView. getMkMoneyData passes either the response
 * data or the error code and message to the view. addAdCoin and addCpcCoin only show a toast with
 * the coin count. getTimeRangeReward runs in two steps: CoinHelper.addCoin yields a ticket,
 * ConfirmCoin redeems that ticket, and the confirmed coin and the ticket go to the view. After
 * onDestroy clears the view, the null checks in the callbacks skip every view update, but error
 * toasts still appear.
 */
package com.brinotia.jb.hybrids.ui.mkmoney;

import com.brinotia.jb.hybrids.bean.AddAdCoinResponse;
import com.lzy.okgo.model.HttpParams;

import common.support.base.BaseApp;
import common.support.model.BaseResponse;
import common.support.model.ConfirmOrDoubleCoinResponse;
import common.support.model.HomeResponse;
import common.support.net.CQRequestTool;
import common.support.net.CoinHelper;
import common.support.net.NetUtils;
import common.support.utils.ToastUtils;

import java.util.HashMap;

public class MkMoneyPresenter {

    /**
     * Set once in the constructor and nulled by onDestroy, so every callback that touches the view
     * checks it first.
     */
    private IMkMoneyView mkMoneyView;

    public MkMoneyPresenter(IMkMoneyView moneyView) {
        this.mkMoneyView = moneyView;
    }

    public void getWeatherInfo() {
    }

    public void getMkMoneyData() {

        CQRequestTool.getHomePageInfo(BaseApp.getContext(), HomeResponse.class, new NetUtils.OnGetNetDataListener<HomeResponse>() {
            @Override
            public void onSuccess(HomeResponse object) {
                if (mkMoneyView != null) {
                    // Only the data field of the home response reaches the view; the wrapper is
                    // not passed on.
                    mkMoneyView.onGetMKMoneyData(object.data);
                }
            }

            @Override
            public HttpParams onParams(HttpParams httpParams) {
                // Returns the parameters unchanged, so this request adds no query parameters of
                // its own.
                return httpParams;
            }

            @Override
            public void onFail(int errCode, String errMsg, HomeResponse object) {
                if (mkMoneyView != null) {
                    mkMoneyView.onGetMKMoneyDataFail(errCode, errMsg);
                }
            }
        });
    }

    public void addAdCoin() {
        CQRequestTool.addAdCoin(BaseApp.getContext(), AddAdCoinResponse.class, new NetUtils.OnPostNetDataListener<AddAdCoinResponse>() {
            @Override
            public HashMap<String, Object> onParams(HashMap<String, Object> object) {
                return object;
            }

            @Override
            public void onSuccess(AddAdCoinResponse object) {
                if (object != null) {
                    // The %d placeholder is filled with the response's data value, which is shown
                    // as the awarded coin count.
                    ToastUtils.showSafeToast(BaseApp.getContext(), String.format("恭喜获得%d金币", object.data));
                }
            }

            // A failure here shows nothing to the user.
            @Override
            public void onFail(int errorCode, String msg, AddAdCoinResponse object) {

            }
        });
    }

    /**
     * cpc 任务列表添加金币
     */
    public void addCpcCoin(final int coin) {

        CQRequestTool.addCpcAdCoin(BaseApp.getContext(), BaseResponse.class, new NetUtils.OnPostNetDataListener<BaseResponse>() {
            @Override
            public HashMap<String, Object> onParams(HashMap<String, Object> object) {
                // The caller's coin value is sent in the POST body under "coin". For example,
                // addCpcCoin(50) posts coin=50.
                object.put("coin", coin);
                return object;
            }

            @Override
            public void onSuccess(BaseResponse object) {
                // The toast repeats the locally passed coin value and reads nothing from the
                // response body, so addCpcCoin(50) always toasts 50.
                ToastUtils.showSafeToast(BaseApp.getContext(), String.format("恭喜获得%d金币", coin));
            }

            @Override
            public void onFail(int errorCode, String msg, BaseResponse object) {

            }
        });

    }

    void getTimeRangeReward(String eventId) {

        // Step one of the timed reward: the event id is exchanged for a ticket. Step two redeems
        // that ticket.
        CoinHelper.addCoin(BaseApp.getContext(), eventId, new CoinHelper.AddCoinListener() {
            @Override
            public void onGetTicket(final String ticket) {
                // If the view was destroyed before the ticket arrived, the confirmation call is
                // never made and the ticket is dropped.
                if (mkMoneyView != null) {
                    CoinHelper.ConfirmCoin(BaseApp.getContext(), ticket, new CoinHelper.ConfirmCoinListener() {
                        @Override
                        public void onGetConfirmCoin(ConfirmOrDoubleCoinResponse.ConfirmDoubleData doubleData) {
                            // This is checked again because confirmation is a second asynchronous
                            // call, and the view may be detached by the time it returns.
                            if (mkMoneyView != null) {
                                mkMoneyView.onReceiveTimeReward(doubleData.coin, ticket);
                            }
                        }

                        @Override
                        public void onGetError(int code, String msg) {
                            // A confirm error shows the server message as a toast. Unlike the
                            // success path, it does not depend on the view.
                            ToastUtils.showCustomToast(BaseApp.getContext(), msg);
                        }
                    });
                }

            }

            @Override
            public void onGetError(int code, String msg) {
                // An error in the ticket step also goes straight to a toast, even after onDestroy.
                ToastUtils.showCustomToast(BaseApp.getContext(), msg);
            }
        });
    }

    public void onDestroy() {
        if (mkMoneyView != null) {
            // Once this is null, callbacks still in flight stop forwarding results to the view.
            mkMoneyView = null;
        }
    }
}
