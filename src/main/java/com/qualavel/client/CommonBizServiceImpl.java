/*
 * Implements CommonBizService by forwarding each call to ClickHelper, TaskHelper, GoPageUtil or
 * the HomePopWindowManager singleton. App.registerService registers it with ServiceManager, so
 * other modules reach these app-level actions through the interface alone. A few methods have
 * empty bodies or return a constant.
 */
package com.qualavel.client;

import android.content.Context;

import com.account.ui.LoginActivity;
import com.business.getcash.CashActivity;
import com.brinotia.jb.combusiness.uitls.TaskHelper;
import com.qualavel.client.home.HomePopWindowManager;
import com.qualavel.client.tools.GoPageUtil;
import com.qualavel.client.ui.ClickHelper;

import common.biz.service.CommonBizService;
import common.support.model.Info;
import common.support.model.UserTask;
import common.support.model.banner.BannerData;

public class CommonBizServiceImpl implements CommonBizService {

	@Override
	public void performBannerClick(BannerData data) {
		ClickHelper.transBannerClick(data);
	}

	@Override
	public void jumpCashPageIfNeedLogin(Context context, String eventId) {
		// LoginActivity is passed as the login step and CashActivity as the target; the event id
		// is forwarded unchanged.
		GoPageUtil.jumpToForUpEvent(context, LoginActivity.class, CashActivity.class, eventId);
	}

	@Override
	public void transTaskClick(Context context, UserTask task, Info info, boolean isEntranceTask) {
		ClickHelper.transItemData(context, task, info, isEntranceTask);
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
	public void openTTGame(Context context, UserTask data) {
		TaskHelper.openTTGame(context, data);
	}

	@Override
	public void receiverCoins(String taskType, String orderId) {
		ClickHelper.receiverCoins(taskType, orderId);
	}

	@Override
	public void showGoldToast(UserTask task) {
		TaskHelper.showGoldToast(task);
	}

	@Override
	public void openJLNovel(String videoUrl) {
		TaskHelper.openJLNovel(videoUrl);
	}

	@Override
	public void recordKeyBoardFromTimeReward(boolean isKeyBoardFrom) {
		// Writes a public field on the singleton; the value stays until the next call overwrites
		// it.
		HomePopWindowManager.getInstance().isFromKeyBoradTimeWard = isKeyBoardFrom;
	}

	@Override
	public boolean typingFragmentHasBubble() {
		// Always false, whatever state the typing page is in.
		return false;
	}

	@Override
	public void openWangYiRead(Context context, String appId, String appName, String taskId) {

	}

	@Override
	public void openXiaoYaoYou(Context context, String appId, String appName, String taskId) {

	}

	@Override
	public void refreshTyping() {

	}
}
