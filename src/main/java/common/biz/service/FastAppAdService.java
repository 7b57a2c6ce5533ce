package common.biz.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import common.biz.service.ad.AdCoinReceiverLister;
import common.biz.service.ad.AdListener;
import common.support.model.TaskInfo;
import common.support.model.UserTask;

/** Ads and the H5 pages around them that the combusiness module offers the other modules. */
public interface FastAppAdService {

    /** Result of a video or patch ad, handed back to the H5 page as a status code. */
    interface PlayVideoAdCall {
        void callBack(int status);
    }

    void initApiAd(Context context);

    void playVideoAd(String ecpm, String adCode, String mAdSlotId, PlayVideoAdCall playCallBack);

    void openBaiDuFeed(Context context, UserTask data);

    void requestPatchAd(String ecpm, PlayVideoAdCall playCallBack);

    void preLoadVideoToCache();

    void loadCatNativeRenderAd(Activity activity, ViewGroup container, String adCode, CatAdLoadListener catAdLoadListener);

    /** Shows the ad of a task; callback runs when it closes, playCallBack gets the coins. */
    void showAd(int adPosition, int adParentPosition, TaskInfo taskInfo, AdListener callback, AdCoinReceiverLister playCallBack);

    void showAdPop(Context context, int adPosition, TaskInfo taskInfo, View container, AdCallback adCallback);

    void invokeGeneralH5(String url, int isFullScreen, int hideBack);

    void invokeChengJiu(String url, int isFullScreen, int hideBack);

    void unBindAdListener();

    void showCatNativeRenderAd(Activity activity, ViewGroup container, String adCode, CatAdListener catAdListener);

    void showGoldBoxPop(Context context, View goldBox, TaskInfo taskInfo, boolean isPreTrans);

    Intent getADBrowserIntent(Context context, String url);
}
