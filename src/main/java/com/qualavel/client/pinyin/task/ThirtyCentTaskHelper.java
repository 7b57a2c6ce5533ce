/*
 * Decides whether a red-packet entry for a task campaign is shown on the keyboard toolbar. The
 * decision uses remote config, the user's activity status, whether a recommended app is still
 * uninstalled, and per-day click state. Three fields mirror values kept in SharedPreferences
 * through SPUtils, and resetOnNewDay clears them once per calendar day. init must run first to
 * load those values and set the listener. judgeShowThirtyCentEnter pushes the decision to the
 * listener, showTaskDialog records a red-packet click and opens the task dialog, and
 * afterClickGoldIconIsShowRedpacket records a gold-icon click and re-checks without counting a
 * keyboard show.
 */
package com.qualavel.client.pinyin.task;

import android.content.Context;
import android.view.View;

import common.support.base.BaseApp;
import common.support.model.ActivitiesStatus;
import common.support.model.TaskEvent;
import common.support.model.UserTask;
import common.support.model.config.ParameterConfig;
import common.support.model.response.AppRecommend;
import common.support.provider.IMainAppProvider;
import common.support.provider.ProviderFactory;
import common.support.utils.ConfigUtils;
import common.support.utils.CountUtil;
import common.support.utils.DownloadUtil;
import common.support.utils.Logger;
import common.support.utils.SPUtils;
import common.support.utils.TimeUtils;
import common.support.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ThirtyCentTaskHelper {
    private static final String KEYBOARD_SHOW_TIMES = "KEYBOARD_SHOW_TIMES";//键盘弹出的次数
    private static final String TODAY_CLICK_REDPACKET = "TODAY_CLICK_REDPACKET";
    private static final String TODAY_CLICK_GOLDICON = "TODAY_CLICK_GOLDICON";
    private static final String TODAY_FITST_OPEN_KEYBOARD =
            "TODAY_FITST_OPEN_KEYBOARD";//当天打开键盘的时间
    private Context context;
    /**
     * In-memory copies of the persisted values under the keys above; every write updates both the
     * field and the preference so they stay equal.
     */
    private boolean todayIsClickRedPacket;
    private boolean todayIsClickGoldIcon;
    private int keyboardShowTimes;
    private ThirtyCentTaskListener thirtyCentTaskListener;

    /**
     * Holder idiom: the JVM builds INSTANCE once, on the first getInstance call, when this nested
     * class is initialised.
     */
    private static class Inner {
        private static final ThirtyCentTaskHelper INSTANCE = new ThirtyCentTaskHelper();
    }

    private ThirtyCentTaskHelper() {
    }

    public static ThirtyCentTaskHelper getInstance(){
        return Inner.INSTANCE;
    }

    /**
     * Until this runs, the listener is null, so judgeShowThirtyCentEnter does nothing, and the
     * flags read as false and 0.
     */
    public void init(Context context, ThirtyCentTaskListener thirtyCentTaskListener) {
        this.context = context;
        this.thirtyCentTaskListener = thirtyCentTaskListener;
        keyboardShowTimes =
                SPUtils.getInt(context, KEYBOARD_SHOW_TIMES, 0);
        // SPUtils.get returns an Object that is unboxed by the cast; the default false means a
        // missing key reads as not clicked.
        todayIsClickRedPacket = (boolean) SPUtils.get(context,
                TODAY_CLICK_REDPACKET, false);
        todayIsClickGoldIcon = (boolean) SPUtils.get(context,
                TODAY_CLICK_GOLDICON, false);
    }

    /**
     * 判断是否需要显示周长30分活动入口
     */
    public void judgeShowThirtyCentEnter(){
        //有没有配置数据
        ParameterConfig config = ConfigUtils.getConfig();
        // With no config, the listener is neither told to show nor to hide, so the entry keeps its
        // current state.
        if (config == null) {
            return;
        }
        showOrHideRedPacketIcon();
    }

    /**
     * 显示还是隐藏拆红包入口
     */
    private void showOrHideRedPacketIcon() {
        if (thirtyCentTaskListener == null) {
            return;
        }
        if (isShowRedPacketIcon()) {
            thirtyCentTaskListener.showRedPacketIcon();
        } else {
            thirtyCentTaskListener.hideRedPacketIcon();
        }
    }

    /**
     * 判断是否有未安装应用
     */
    private boolean isExistUnInstallApp() {
        // Any exception from the provider or the list scan is swallowed and reported as no
        // uninstalled app.
        try {
            IMainAppProvider provider =
                    ProviderFactory.getInstance().getMainAppProvider();
            if (provider == null) {
                return false;
            }
            // A download task already stored from an earlier scan is enough, so the config list is
            // scanned only while none is stored.
            UserTask downAppUserTask = provider.getDownAppUserTaskForThirtyAct();
            if (downAppUserTask != null) {
                return true;
            }
            if (getUnInstallApp()){
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 获取未安装的应用
     */
    private boolean getUnInstallApp() {
        // Turns each recommended app into a UserTask with one TaskEvent holding its eventId. It
        // asks DownloadUtil which are uninstalled and stores the first result on the provider. It
        // returns true only when a task was stored.
        List<AppRecommend> appRecommendList =
                ConfigUtils.getConfig().appRecommendList;
        if (appRecommendList != null) {
            List<UserTask> userTasks = new ArrayList<>();
            for (int j = 0; j < appRecommendList.size(); j++) {
                UserTask ut = new UserTask();
                AppRecommend gar = appRecommendList.get(j);
                ut.name = gar.appName;
                ut.description = gar.appDesc;
                ut.packageName = gar.apkPackage;
                ut.url = gar.downloadUrl;
                ut.smallImage = gar.appLogo;
                ut.coin = gar.coin;
                ut.greyLogo = gar.greyLogo;
                List<TaskEvent> eventList = new ArrayList<>();
                TaskEvent te = new TaskEvent();
                te.eventId = String.valueOf(gar.eventId);
                eventList.add(te);
                ut.events = eventList;
                userTasks.add(ut);
            }
            UserTask[] unInstallTasks =
                    DownloadUtil.getUninstallAppTask(userTasks);
            if (unInstallTasks != null) {
                IMainAppProvider provider =
                        ProviderFactory.getInstance().getMainAppProvider();
                if (provider == null) {
                    return false;
                }
                // Only the first entry of the result is used; a null first entry counts as no app,
                // even if later entries are set.
                if (unInstallTasks[0] == null) {
                    return false;
                }
                provider.setDownAppUserTaskForThirtyAct(unInstallTasks[0]);
                if (unInstallTasks[0] != null) {
                    Logger.i("choose fifty cash app: " + unInstallTasks[0].name);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 是否需要显示拆红包入口
     */
    public boolean isShowRedPacketIcon() {
        // The gates run in a fixed order: config, withdraw mode, campaign status, activity status,
        // app availability, then the daily reset and the click checks. This method is not
        // read-only, because the final branch counts a keyboard show.
        ParameterConfig config = ConfigUtils.getConfig();
        if (config == null) {
            return false;
        }
        if (config.withDrawStatus == 1) {//现金提现
            return false;
        }
        if (config.thirtyCentStatus == 3){//老活动彻底下线
            return false;
        }
        ActivitiesStatus activitiesObject = UserUtils.getActivitiesObject();
        if (activitiesObject != null && activitiesObject.getThirtyCentStatus() > 2) {
            return false;
        }
        //判断是否有未安装应用  如果有就显示
        if (!isExistUnInstallApp()) {
            return false;
        }
        //判断当前时间是否已经超过第二天，如果是就将点击红包的和第几次展示键盘的和是否点击红包的记录重置state
        // The reset must run before the click checks below, so yesterday's flags and count never
        // carry into today.
        resetOnNewDay();
        //判断当天是否已经点击过金币入口  如果点击过就显示
        if (!todayIsClickGoldIcon) {
            return false;
        }
        //判断当天是否点击过红包 如果点击过就显示
        if (todayIsClickRedPacket) {
            return true;
        }
        //判断键盘打开的次数是否小于配置的次数 小于就显示
        keyboardShowTimes++;
        SPUtils.putInt(BaseApp.getContext(), KEYBOARD_SHOW_TIMES,
                keyboardShowTimes);
        // A configured value of 0 makes the first call give count 1, which is false, so the entry
        // shows only after a red-packet click.
        if (keyboardShowTimes <= config.keyboardRedPacketTimes) {
            return true;
        }
        return false;
    }

    /**
     * 显示引导弹窗
     */
    public void showTaskDialog(Context context, View view) {
        IMainAppProvider mainAppProvider =
                ProviderFactory.getInstance().getMainAppProvider();
        if (mainAppProvider==null){
            return;
        }
        // The flag is set before the task null check, so a click is recorded even when no dialog
        // opens.
        if (!todayIsClickRedPacket){//当天点击过红包 以后不再显示红点
            todayIsClickRedPacket = true;
            SPUtils.put(BaseApp.getContext(),TODAY_CLICK_REDPACKET,true);
        }
        UserTask userTask =
                mainAppProvider.getDownAppUserTaskForThirtyAct();
        if (userTask==null){
            return;
        }
        ThirtyCentTaskDialog dialog =
                new ThirtyCentTaskDialog.Builder(context)
                .setTaskInfo(userTask)
                .setListener(() -> {
                    if (thirtyCentTaskListener != null) {
                        thirtyCentTaskListener.hideKeyboard();
                    }
                }).create(view);
        // The dialog stays registered on EventBus only for its lifetime; the dismiss listener
        // balances this register call.
        EventBus.getDefault().register(dialog);
        dialog.setOnDismissListener(dialog1 -> {
            EventBus.getDefault().unregister(dialog);
        });
        dialog.show();
        CountUtil.doShow(context, 9, 716);
    }

    /**
     * 当前时间已经超过第二天（-1为从未打开）时，重置点击金币、点击红包和键盘展示次数的记录
     */
    private void resetOnNewDay() {
        // The default is the Long -1L so the cast to long works when no date is stored. The reset
        // stores the current time, so later calls the same day skip it.
        long openDate = (long) SPUtils.get(BaseApp.getContext(),
                TODAY_FITST_OPEN_KEYBOARD, -1L);
        if (openDate == -1 || !TimeUtils.isToDay(openDate)) {
            SPUtils.put(BaseApp.getContext(), TODAY_FITST_OPEN_KEYBOARD,
                    System.currentTimeMillis());
            SPUtils.put(BaseApp.getContext(), TODAY_CLICK_GOLDICON, false);
            SPUtils.put(BaseApp.getContext(), TODAY_CLICK_REDPACKET, false);
            SPUtils.putInt(BaseApp.getContext(), KEYBOARD_SHOW_TIMES, 0);
            todayIsClickGoldIcon = false;
            todayIsClickRedPacket = false;
            keyboardShowTimes = 0;
        }
    }

    /**
     * 是否需要显示拆红包入口   点击金币入口
     */
    public boolean afterClickGoldIconIsShowRedpacket() {
        // The reset runs first so a gold-icon click today is not wiped by a later reset. The flag
        // is recorded before the config gates, so it is kept even when this returns false.
        resetOnNewDay();
        if (!todayIsClickGoldIcon){
            todayIsClickGoldIcon = true;
            SPUtils.put(BaseApp.getContext(),TODAY_CLICK_GOLDICON,true);
        }
        //判断是否有现金提现  如果有就不显示
        ParameterConfig config = ConfigUtils.getConfig();
        if (config == null) {
            return false;
        }
        if (config.withDrawStatus == 1) {
            return false;
        }
        if (config.thirtyCentStatus == 3){//老活动彻底下线
            return false;
        }
        ActivitiesStatus activitiesObject = UserUtils.getActivitiesObject();
        if (activitiesObject != null && activitiesObject.getThirtyCentStatus() > 2) {
            return false;
        }
        //判断是否有未安装应用  如果有就显示
        if (!isExistUnInstallApp()) {
            return false;
        }
        // Unlike isShowRedPacketIcon, this does not increment the counter. It compares with <,
        // e.g. times 3 and count 2 gives true.
        if (todayIsClickRedPacket){
            return true;
        }else if (keyboardShowTimes<config.keyboardRedPacketTimes){
            return true;
        }
        return false;
    }
}
