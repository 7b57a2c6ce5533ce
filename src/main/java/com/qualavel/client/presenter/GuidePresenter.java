/*
 * Decides whether the guide view gets an open-screen ad, and delivers at most one result through
 * the view callback. When ConfigUtils reports an open-screen ad, requestLocalAd starts a 3000 ms
 * fallback on the main thread and a network request at the same time. Whichever runs first while
 * needHandleFlashAd is still true reports to the view and clears the flag, so the later one
 * returns early. Otherwise requestAd only stamps a start time that checkTimeOut measures against a
 * 2000 ms window. onDestroy marks the presenter destroyed and drops the timeout handler.
 */
package com.qualavel.client.presenter;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.model.HttpParams;
import com.qualavel.client.ui.view.IGuideView;

import common.support.base.BaseApp;
import common.support.base.BasePresenter;
import common.support.model.AdBean;
import common.support.net.CQRequestTool;
import common.support.net.NetUtils;
import common.support.utils.ConfigUtils;
import common.support.utils.Logger;

public class GuidePresenter extends BasePresenter<IGuideView> {

    /**
     * Window in milliseconds that checkTimeOut measures from startRequestTime.
     */
    private static final long REQUEST_TIME_OUT = 2 * 1000;

    private Handler mTimeOutHandler;
    private String mAdPositionId = "open";
    private boolean isShowAd = false;
    private long startRequestTime;
    private boolean isDestory = false;
    /**
     * Shared by the fallback runnable and the network callbacks; true means no result has reached
     * the view yet.
     */
    private boolean needHandleFlashAd = true;
    private int defaultTime = 3;

    public void requestAd() {
        // With no view attached nothing could receive a result, so neither a request nor a timer
        // is started.
        if (getView() == null) {
            return;
        }
        if (ConfigUtils.hasOpenScreenAd()) {
            requestLocalAd();
        } else {
            // Without an open-screen ad only the start time is recorded; checkTimeOut uses it as
            // its zero point.
            startRequestTime = System.currentTimeMillis();
        }
    }

    public void startTime() {
        if (mTimeOutHandler != null) {
            // Message 0 goes to the timeout handler; when the handler is null the call does
            // nothing.
            mTimeOutHandler.sendEmptyMessage(0);
        }
    }

    /**
     * 本地开屏广告
     */
    private void requestLocalAd() {
        // Reset on every request so a flag cleared by an earlier run does not make both the timer
        // and the callbacks return early.
        needHandleFlashAd = true;
        // Bound to the main looper so the fallback runs on the UI thread whichever thread calls
        // this.
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the network has not answered within 3000 ms, the view gets null as the no-ad
                // result.
                if (needHandleFlashAd && getView() != null) {
                    Logger.d("GuidePresenter", "flash ad time out");
                    getView().onGetLocalAdInfo(null);
                    needHandleFlashAd = false;
                }
            }
        }, 3000);
        CQRequestTool.getFlashAd(BaseApp.getContext(), AdBean.class, new NetUtils.OnGetNetDataListener() {
            @Override
            public void onSuccess(Object datas) {
                Logger.d("GuidePresenter", "flas ad return success needHandleFlashAd:" + needHandleFlashAd);
                // A response that arrives after the fallback or an earlier callback has fired is
                // discarded.
                if (!needHandleFlashAd) {
                    return;
                }
                AdBean adBeanResult = (AdBean) datas;
                if (getView() != null) {
                    getView().onGetLocalAdInfo(adBeanResult);
                }
                needHandleFlashAd = false;
            }

            @Override
            public void onFail(int code, String msg, Object object) {
                Logger.d("GuidePresenter", "flas ad return fail needHandleFlashAd:" + needHandleFlashAd);
                if (!needHandleFlashAd) {
                    return;
                }
                if (getView() != null) {
                    getView().onGetLocalAdInfo(null);
                }
                needHandleFlashAd = false;
            }

            @Override
            public HttpParams onParams(HttpParams httpParams) {
                return null;
            }
        });

    }

    private void checkTimeOut() {
        long nowTime = System.currentTimeMillis();
        // Example: started at t=0 and checked at t=500, fixTime is 500 and delayTime 1500, so it
        // reposts itself; at t=2000 or later it calls onRequestFail instead.
        long fixTime = nowTime - startRequestTime;
        long delayTime = REQUEST_TIME_OUT - fixTime;
        if (fixTime >= REQUEST_TIME_OUT) {
            onRequestFail();
        } else {
            try {
                if (mTimeOutHandler != null) {
                    mTimeOutHandler.postDelayed(this::checkTimeOut, delayTime);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public void onDestroy() {
        isDestory = true;
        if (mTimeOutHandler != null) {
            mTimeOutHandler.removeCallbacks(this::checkTimeOut);
            mTimeOutHandler = null;
        }
    }

    private void onRequestFail() {
        // Only sets the flag; repeated calls leave it true.
        if (isShowAd == false) {
            isShowAd = true;
        }
    }

}
