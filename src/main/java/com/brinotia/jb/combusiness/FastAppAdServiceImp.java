/*
 * Implements FastAppAdService, with only four methods producing any result. showAdPop reports the
 * ad as closed at once, and getADBrowserIntent returns null. invokeGeneralH5 and invokeChengJiu
 * open the web route and the sign-detail route through ARouter. Both convert the integer flags to
 * booleans and request a refresh on each call. The remaining methods take no action.
 */
package com.brinotia.jb.combusiness;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;

import common.biz.service.AdCallback;
import common.biz.service.CatAdListener;
import common.biz.service.CatAdLoadListener;
import common.biz.service.FastAppAdService;
import common.biz.service.ad.AdCoinReceiverLister;
import common.biz.service.ad.AdListener;
import common.support.base.BaseApp;
import common.support.model.TaskInfo;
import common.support.model.UserTask;

public class FastAppAdServiceImp implements FastAppAdService {
    @Override
    public void initApiAd(Context context) {

    }

    @Override
    public void playVideoAd(String ecpm, String adCode, String mAdSlotId, PlayVideoAdCall playCallBack) {
    }

    @Override
    public void openBaiDuFeed(Context context, UserTask data) {

    }

    @Override
    public void requestPatchAd(String ecpm, PlayVideoAdCall playCallBack) {

    }

    @Override
    public void preLoadVideoToCache() {
    }

    @Override
    public void loadCatNativeRenderAd(Activity activity, ViewGroup container, String adCode, final CatAdLoadListener catAdLoadListener) {
    }

    @Override
    public void showAd(int adPosition, int adParentPosition, TaskInfo taskInfo, AdListener callback, AdCoinReceiverLister playCallBack) {
    }

    @Override
    public void showAdPop(Context context, int adPosition, TaskInfo taskInfo, View container, AdCallback adCallback) {
        // A null callback is skipped; otherwise the callback hears right away that the ad closed,
        // with no ad shown, so a caller waiting for closure continues.
        if (adCallback != null) {
            adCallback.OnAdClosed();
        }
    }

    @Override
    public void invokeGeneralH5(String url, int isFullScreen, int hideBack) {
        // Only the value 1 turns on full screen or hides the back button; 0, 2 or any other value
        // gives false. Navigation uses the application context from BaseApp, not a caller's
        // context.
        ARouter.getInstance().build("/combusiness/webview")
                .withString("key_h5_url", url)
                .withBoolean("key_h5_is_fullscreen", isFullScreen == 1)
                .withBoolean("KEY_HIDE_BACK", hideBack == 1)
                .withBoolean("KEY_H5_REFRESH", true)
                .navigation(BaseApp.getContext());
    }

    @Override
    public void invokeChengJiu(String url, int isFullScreen, int hideBack) {
        // Uses the same extras and flag rules as invokeGeneralH5, sent to the sign-detail route.
        ARouter.getInstance().build("/combusiness/signdetail")
                .withString("key_h5_url", url)
                .withBoolean("key_h5_is_fullscreen", isFullScreen == 1)
                .withBoolean("KEY_HIDE_BACK", hideBack == 1)
                .withBoolean("KEY_H5_REFRESH", true)
                .navigation(BaseApp.getContext());
    }

    @Override
    public void unBindAdListener() {
    }

    @Override
    public void showCatNativeRenderAd(Activity activity, ViewGroup container, String adCode, CatAdListener catAdListener) {
    }


    @Override
    public void showGoldBoxPop(Context context, View goldBox, TaskInfo taskInfo, boolean isPreTrans) {
    }

    @Override
    public Intent getADBrowserIntent(Context context, String url) {
        // Returns null for every url, so a caller must handle a null Intent before starting it.
        return null;
    }
}
