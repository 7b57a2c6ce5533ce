package com.brinotia.jb.hybrids.js;

/**
 * The native methods the make-money H5 page calls on its "androidMethodThor" object: the home info
 * and sign-in requests (answered to the page's callback by name), doubling rewards with a video,
 * the hourly reward, the keyboard and the sign dialogs.
 */
public interface IMakeMoneyJs {
    void invokeHomeInfoApi(String url, String method, String parameter, String callBackMethodName);

    void invokeSignConfirmCoin(String url, String method, String parameter, String callBackMethodName);

    void invokeSignAddCoin(String url, String method, String parameter, String callBackMethodName);

    void invokeDoubleCoin(String adType, String adPosition, String sourceTask, boolean isDouble);

    void invokeTopHoursRewardTime(String adType, String taskId, String ticket, String adPosition, String sourceTask, boolean isDouble);

    void invokeSoftKeyboard();

    void invokeSignDoubleData(String doubleData);

    void signDialog(String totalCoin, String maxNum, String doubleCoin, String coin, String ticket);

    /** The hourly reward page: pays the reward event and shows the reward. */
    void invokeTimeRewardPage(boolean isTopHour, int coin, int maxCoin, int rewardsNumber, int eventID);

    /** Stores when the next hourly reward is due. */
    void updateRewardTime(String timeL);

    /** Answers the stored reward time to the page's method. */
    void getRewardTime(String callJsMethod);

    void invokeMakeMoneyAdPop(String adType, String taskId, String adPosition, String sourceTask, boolean isCountDownTime, boolean isDouble);

    void getVidoeCountTime(String callBackVideoTimeMethod);

    void upDateLocalVideoTime(String taskCode, String timeL);

    /** The typing red packet: pays the typing reward. */
    void invokeTypeingReceiverRed(String typeingCount, String callJsMethod, String url, String eventId);

    void getPreTypingCountReceiverRed();

    void invokeCPCGame(String url);

    void invokeDianHunGame(String userTaskJson);

    void invokeXianWan(String userTaskJson);

    void invokeYouXi(String userTaskJson);

    void invokeBaiDuZiXun(String name, String taskId);

    void invokeXiaoYaoYou(String url, String name, String taskId);

    void invokeWangYiRead(String url, String name, String taskId);

    void invokeBaiDuFeed(String userTaskJson);

    void invokeZhangYu(String userTaskJson);

    void invokeWenJuan(String userTaskJson);

    void invokeNewQTTDownload(String userTaskJson);

    void invokeCSJGame(String taskId, String name);

    void invokeJLNovel(String taskId, String url);

    void invokeGeneralH5(String userTaskJson);

    void invokeSignDetailWeb(String signJson);

    void invokeJSPeedShare(String jsParmers);

    void invokeSpecialTaskTimeCalculate(String taskCode);

    void invokeBannerH5(String url, String title);

    void invokeStatisticalTaskCode(String taskCode, String taskName);

    void invokeQueryTypingCountThree();

    void invokeReportBannerClick(String id);

    void showTimeRewardDialog();

    /** A task tapped on the page: routed as a native task tap. */
    void invokeTaskClick(String userTaskJson, String infoJson);

    void playADCallback(int code);
}
