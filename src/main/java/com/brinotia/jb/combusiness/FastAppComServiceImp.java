/*
 * Implements FastAppComService by passing task and banner actions to ACrossRouter and TaskHelper,
 * and by opening account, cash and input-method screens. transTaskClick and performBannerClick go
 * through ACrossRouter's routing. The H5, game, novel and toast methods call the TaskHelper method
 * of the same name. receiverCoins applies the same TaskLimit values as ACrossRouter.receiverCoins.
 * Several methods take no action, and typingFragmentHasBubble always returns false.
 */
package com.brinotia.jb.combusiness;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.account.ui.LoginActivity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.business.carry.CarryCashActivity;
import com.business.getcash.CashActivity;
import com.brinotia.jb.combusiness.uitls.JumpUitls;
import com.brinotia.jb.combusiness.uitls.TaskHelper;
import com.brinotia.jb.hybrids.ui.mkmoney.task.TaskConstant;
import com.qualavel.client.pinyin.InputMethodGuideActivity;

import common.biz.service.FastAppComService;
import common.support.ProxyTransit;
import common.support.model.Info;
import common.support.model.TaskLimit;
import common.support.model.UserTask;
import common.support.model.banner.BannerData;

public class FastAppComServiceImp implements FastAppComService {
    @Override
    public void transTaskClick(Context context, UserTask task, Info info, boolean needPlay) {
        // needPlay becomes isPlay; with a null Info, that makes a handled click count daily
        // tracking.
        ACrossRouter.transItemData(context, task, info, needPlay);
    }

    @Override
    public void showGoldToast(UserTask task) {
        TaskHelper.showGoldToast(task);
    }

    @Override
    public void openTaskLocalH5(Context context, UserTask task) {
        TaskHelper.openLocalH5(context, task);
    }

    @Override
    public void openSignDetailWeb(Context context, UserTask task) {
        TaskHelper.openSignDetailWeb(context, task);
    }

    @Override
    public void openTTGame(Context context, UserTask task) {
        TaskHelper.openTTGame(context, task);
    }

    @Override
    public void refreshTyping() {
    }

    @Override
    public boolean typingFragmentHasBubble() {
        return false;
    }

    @Override
    public void openWangYiRead(Context context, String url, String vmUrl, String taskID) {

    }

    @Override
    public void openXiaoYaoYou(Context context, String url, String vmUrl, String taskID) {

    }

    @Override
    public void openJLNovel(String url) {
        TaskHelper.openJLNovel(url);
    }

    @Override
    public void recordKeyBoardFromTimeReward(boolean fromTimeReward) {
    }

    @Override
    public void performBannerClick(BannerData data) {
        ACrossRouter.transBannerClick(data);
    }

    @Override
    public void receiverCoins(String tranKey, String eventID) {
        // Builds a TaskLimit with isReceive set to true and status TASK_DONE_GETCOIN_STATUS, and
        // hands it to TaskHelper.setTaskStatus under tranKey.
        TaskLimit limit = new TaskLimit();
        limit.isReceive = true;
        limit.status = TaskConstant.TASK_DONE_GETCOIN_STATUS;
        TaskHelper.setTaskStatus(limit, tranKey);
    }

    @Override
    public void jumpToSetting() {
        ARouter.getInstance().build("/account/setting/about").navigation();
    }

    @Override
    public void jumpCashPageIfNeedLogin(final Context context, String from) {
        // A withdrawPageType of 2 selects CashActivity and any other value selects
        // CarryCashActivity; JumpUitls.jumpToForUpEvent receives LoginActivity together with that
        // target and the from tag.
        Class target = ProxyTransit.withdrawPageType == 2 ? CashActivity.class : CarryCashActivity.class;
        JumpUitls.jumpToForUpEvent(context, LoginActivity.class, target, from);
    }

    @Override
    public void jumpToInputSetting(Context context, boolean fromTNews) {
        Intent intent = new Intent(context, InputMethodGuideActivity.class);
        // A non-Activity context, such as the application, has no task to join, so
        // FLAG_ACTIVITY_NEW_TASK is added; Android requires this flag when startActivity is called
        // from such a context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
