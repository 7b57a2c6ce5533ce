/*
 * Declares the callbacks through which common support code asks the hosting app to run business
 * actions. These include opening task pages, games and reading screens, handling task and banner
 * clicks, crediting coins, showing gold toasts and refreshing typing state. Callers hold a
 * CommonBizService and invoke it without knowing which implementation backs it. EMPTY is a default
 * that ignores every call.
 */
package common.biz.service;

import android.content.Context;

import common.support.model.Info;
import common.support.model.UserTask;
import common.support.model.banner.BannerData;

public interface CommonBizService {
    //去提现
    void jumpCashPageIfNeedLogin(Context context, String token);

    void openTaskLocalH5(Context context, UserTask userTask);

    void transTaskClick(Context context, UserTask userTask, Info info, boolean isTaskCenter);

    void showGoldToast(UserTask userTask);

    void receiverCoins(String token, String page);

    void openXiaoYaoYou(Context context, String token, String taskName, String taskId);

    void openWangYiRead(Context context, String token, String taskName, String taskId);

    void openTTGame(Context context, UserTask userTask);

    void openJLNovel(String token);

    void openSignDetailWeb(Context context, UserTask userTask);

    void refreshTyping();

    void performBannerClick(BannerData bannerData);

    boolean typingFragmentHasBubble();

    void recordKeyBoardFromTimeReward(boolean fromKeyboard);

    /**
     * Shared no-op implementation: every void method returns without effect and
     * typingFragmentHasBubble reports false, so a caller holding it can invoke any method without
     * null checks.
     */
    CommonBizService EMPTY = new CommonBizService() {
        @Override
        public void jumpCashPageIfNeedLogin(Context activity, String msg) {

        }

        @Override
        public void openTaskLocalH5(Context context, UserTask userTask) {

        }

        @Override
        public void transTaskClick(Context context, UserTask userTask, Info info, boolean isTaskCenter) {

        }

        @Override
        public void showGoldToast(UserTask userTask) {

        }

        @Override
        public void receiverCoins(String token, String page) {

        }

        @Override
        public void openXiaoYaoYou(Context context, String token, String taskName, String taskId) {

        }

        @Override
        public void openWangYiRead(Context context, String taskDesc, String maxMoney, String taskId) {

        }

        @Override
        public void openTTGame(Context context, UserTask userTask) {

        }

        @Override
        public void openJLNovel(String token) {

        }

        @Override
        public void openSignDetailWeb(Context context, UserTask userTask) {

        }

        @Override
        public void refreshTyping() {

        }

        @Override
        public void performBannerClick(BannerData bannerData) {

        }

        @Override
        public boolean typingFragmentHasBubble() {
            // Reporting false means callers treat the typing fragment as having no bubble shown.
            return false;
        }

        @Override
        public void recordKeyBoardFromTimeReward(boolean fromKeyboard) {

        }
    };
}
