package common.biz.service;

import android.content.Context;

import common.support.model.Info;
import common.support.model.UserTask;
import common.support.model.banner.BannerData;

/** Task clicks, pages and jumps the combusiness module offers the other modules. */
public interface FastAppComService {

    void transTaskClick(Context context, UserTask task, Info info, boolean needPlay);

    void showGoldToast(UserTask task);

    void openTaskLocalH5(Context context, UserTask task);

    void openSignDetailWeb(Context context, UserTask task);

    void openTTGame(Context context, UserTask task);

    void refreshTyping();

    boolean typingFragmentHasBubble();

    void openWangYiRead(Context context, String url, String vmUrl, String taskID);

    void openXiaoYaoYou(Context context, String url, String vmUrl, String taskID);

    void openJLNovel(String url);

    void recordKeyBoardFromTimeReward(boolean fromTimeReward);

    void performBannerClick(BannerData data);

    /** Marks the task's coins as received. */
    void receiverCoins(String tranKey, String eventID);

    void jumpToSetting();

    /** Opens the withdrawal page, through the login page when nobody is logged in. */
    void jumpCashPageIfNeedLogin(Context context, String from);

    void jumpToInputSetting(Context context, boolean fromTNews);
}
