/*
 * Keeps per-task bookkeeping in SharedPreferences through SPUtils and starts the screen that each
 * task code leads to. Each record is stored as JSON, either a whole TaskLimit under one key or a
 * map from task code or popup id to a value under a fixed key, and read back with Gson or
 * JsonUtil; the getters return null, or 0 for the click count, when nothing was stored.
 * isShowScreenPop combines the popup show-count map with the popup click map to decide whether a
 * popup may appear. taskJumpTo turns a UserTask code into a numbered branch that opens a share
 * sheet, a routed page, a web task or a tab event, then calls showGoldToast and may log a tracking
 * event. The network helpers at the end send requests through CQRequestTool and do their work in
 * its callbacks.
 */
package com.brinotia.jb.combusiness.uitls;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.account.ui.LoginActivity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.brinotia.jb.combusiness.ACrossRouter;
import com.brinotia.jb.combusiness.web.SignDetailWebActivity;
import com.brinotia.jb.combusiness.web.TaskWebViewActivity;
import com.brinotia.jb.hybrids.H5UrlEnvironment;
import com.brinotia.jb.hybrids.ui.mkmoney.task.TaskConstant;
import com.jk.lgxs.PlatformType;
import com.lzy.okgo.model.HttpParams;

import common.biz.home.HomeEvents;
import common.support.base.BaseApp;
import common.support.constant.ConstantLib;
import common.support.download.TaskDownloadManager;
import common.support.download.update.UpdateCountListener;
import common.support.model.BaseResponse;
import common.support.model.ConfirmOrDoubleCoinResponse;
import common.support.model.Info;
import common.support.model.TaskLimit;
import common.support.model.UserTask;
import common.support.model.config.ParameterConfig;
import common.support.model.response.ScreenData;
import common.support.net.CQRequestTool;
import common.support.net.CoinHelper;
import common.support.net.JsonUtil;
import common.support.net.NetUtils;
import common.support.net.Urls;
import common.support.route.ARouterManager;
import common.support.share.ShareManager;
import common.support.share.data.ShareBean;
import common.support.share.data.ShareObject;
import common.support.share.data.ShareResponse;
import common.support.utils.ConfigUtils;
import common.support.utils.CountUtil;
import common.support.utils.DeviceUtils;
import common.support.utils.Logger;
import common.support.utils.MD5Util;
import common.support.utils.SHMPhoneUtil;
import common.support.utils.SPUtils;
import common.support.utils.StringUtils;
import common.support.utils.TimeUtils;
import common.support.utils.TimingUtil;
import common.support.utils.ToastUtils;
import common.support.utils.UserUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Every member is static and the class has no fields, so all state it keeps lives in
 * SharedPreferences keys.
 */
public class TaskHelper {

    /**
     * Serializes the whole TaskLimit to JSON under the caller's key and overwrites any earlier
     * value; getTaskStatus reads it back with the same key.
     */
    public static void setTaskStatus(TaskLimit taskLimit,String key){
        String taskJson  = JsonUtil.jsonFromObject(taskLimit);
        SPUtils.put(BaseApp.getContext(),key,taskJson);
    }

    public static TaskLimit getTaskStatus(String key){
        // A missing key gives "", and Gson returns null for empty input, so callers must handle a
        // null result.
        String taskJson = (String) SPUtils.get(BaseApp.getContext(),key,"");
        Gson gson = new Gson();
        return gson.fromJson(taskJson,TaskLimit.class);
    }

    /**
     * 存储下任务限制次数
     * @param idKey 任务Code
     * @param taskLimit 任务次数限制
     */
    public static void saveTaskLimit(String idKey,TaskLimit taskLimit){
        // Read-modify-write of the shared map: it loads the whole map, changes one entry and
        // writes the whole map back under the same key.
        HashMap<String, Object> taskLimitHashMap = getTaskLimit();
        // A negative remaining count is stored as 0, for example -3 becomes 0. The clamp changes
        // the passed object itself, so the caller also sees the 0.
        if(taskLimit.remainountLimit<0)
            taskLimit.remainountLimit = 0;
        if (null != taskLimitHashMap){
            // Removing the entry and then putting it gives the same result as the else branch. In
            // every branch the stored value is the TaskLimit's JSON string, so the map holds
            // nested JSON strings, which is why getTaskLimit(String) casts the value to String and
            // parses it a second time.
            if (taskLimitHashMap.containsKey(idKey)){
                taskLimitHashMap.remove(idKey);
                taskLimitHashMap.put(idKey, JsonUtil.jsonFromObject(taskLimit));
            }else {
                taskLimitHashMap.put(idKey, JsonUtil.jsonFromObject(taskLimit));
            }
        }else {
            taskLimitHashMap = new HashMap<>();
            taskLimitHashMap.put(idKey,JsonUtil.jsonFromObject(taskLimit));
        }
        // The same "TASK_DAIL_COUNT_LIMIT" key is read by both getTaskLimit overloads.
        String taskTimeJson  = JsonUtil.fromHashMap(taskLimitHashMap);
        SPUtils.put(BaseApp.getContext(),"TASK_DAIL_COUNT_LIMIT",taskTimeJson);
    }

    /**
     * 获取保存的任务次数限制
     * @return hashMap全部数据
     */
    public static HashMap<String, Object> getTaskLimit(){
        // Returns null rather than an empty map when nothing is stored; saveTaskLimit depends on
        // this to reach its branch that creates a new map.
        String taskTimeJson = (String) SPUtils.get(BaseApp.getContext(),"TASK_DAIL_COUNT_LIMIT","");
        HashMap<String, Object> taskLimitHashMap;
        if (!TextUtils.isEmpty(taskTimeJson)) {
            taskLimitHashMap = JsonUtil.parseJsonFinal(taskTimeJson);
            return taskLimitHashMap;
        }
        return null;
    }

    /**
     * 根据key获取 obj
     */
    public static TaskLimit getTaskLimit(String key){
        // Two-level decode: the stored string becomes a map, and the entry for key, itself a JSON
        // string, becomes a TaskLimit. The result is null when nothing is stored or the key is
        // absent.
        String taskTimeJson = (String) SPUtils.get(BaseApp.getContext(),"TASK_DAIL_COUNT_LIMIT","");
        HashMap<String, Object> taskLimitHashMap;
        if (!TextUtils.isEmpty(taskTimeJson)) {
            taskLimitHashMap = JsonUtil.parseJsonFinal(taskTimeJson);
            if (taskLimitHashMap.containsKey(key)) {
                String taskLimitStr = (String) taskLimitHashMap.get(key);
                Gson gson = new Gson();
                return gson.fromJson(taskLimitStr,TaskLimit.class);
            }
        }
        return null;
    }

    /**
     * 弹窗点击入口完成任务存储的id
     */
    public static void saveTaskIdPopClick(HashMap<String, Object> taskIdHashMap){
        // Replaces the whole stored click map and merges nothing, so the caller must pass the
        // complete map.
        String taskIdJson  = JsonUtil.fromHashMap(taskIdHashMap);
        SPUtils.put(BaseApp.getContext(), ConstantLib.POP_TASK_ID,taskIdJson);
    }

    /**
     * 弹窗点击入口完成任务存储的id
     */
    public static HashMap<String, Object> getTaskIdMap(){
        // Read side of saveTaskIdPopClick and the source of click records for isShowScreenPop;
        // null when nothing is saved.
        String taskTimeJson = (String) SPUtils.get(BaseApp.getContext(),ConstantLib.POP_TASK_ID,"");
        HashMap<String, Object> taskLimitHashMap;
        if (!TextUtils.isEmpty(taskTimeJson)) {
            taskLimitHashMap = JsonUtil.parseJsonFinal(taskTimeJson);
            return taskLimitHashMap;
        }
        return null;
    }


    /**
     * 弹窗弹出的次数
     */
    public static void saveTaskPopShowCount(HashMap<String, Object> map){
        // Like saveTaskIdPopClick, this overwrites the whole show-count map under
        // POP_SHOW_ID_COUNT.
        String taskIdJson  = JsonUtil.fromHashMap(map);
        SPUtils.put(BaseApp.getContext(), ConstantLib.POP_SHOW_ID_COUNT,taskIdJson);
    }

    /**
     * 弹窗弹出的次数
     */
    public static HashMap<String, Object> getTaskPopShowCountMap(){
        // Read by isShowScreenPop to compare a popup's show count with its maxShow; null when
        // nothing is saved.
        String taskTimeJson = (String) SPUtils.get(BaseApp.getContext(),ConstantLib.POP_SHOW_ID_COUNT,"");
        HashMap<String, Object> taskLimitHashMap;
        if (!TextUtils.isEmpty(taskTimeJson)) {
            taskLimitHashMap = JsonUtil.parseJsonFinal(taskTimeJson);
            return taskLimitHashMap;
        }
        return null;
    }

    /**
     * 根据idKey获取 弹窗点击完成任务的次数
     * @param idKey taskId
     */
    public static int getTaskIdClickCount(String idKey){
        // Reads the same POP_TASK_ID data as getTaskIdMap, but directly, and gives 0 both when
        // nothing is stored and when the id is absent. For example, a stored "3" gives 3 and a
        // stored 3.0 gives 3.
        String taskTimeJson = (String) SPUtils.get(BaseApp.getContext(),ConstantLib.POP_TASK_ID,"");
        HashMap<String, Object> taskLimitHashMap;
        int value = 0;
        if (!TextUtils.isEmpty(taskTimeJson)) {
            taskLimitHashMap = JsonUtil.parseJsonFinal(taskTimeJson);
            if (taskLimitHashMap.containsKey(idKey)) {
                // After a JSON round trip a count may come back as a String or any Number, so both
                // are read. Any other type counts as 0.
                Object countObj = taskLimitHashMap.get(idKey);
                if (countObj instanceof String) {
                    value = Integer.parseInt((String) countObj);
                } else if (countObj instanceof Number) {
                    value = ((Number) countObj).intValue();
                }
                return value;
            }
        }
        return 0;
    }

    /**
     * 存储任务（taskCode）金币动画显示属性
     */
    public static void saveTaskGoldCode(String codeKey){
        // Marks a task code as having had its coin toast handled. The value is always true and
        // only the key's presence matters; an existing entry is left as it is.
        HashMap<String, Object> taskGoldCodeHashMap = getTaskGoldCode();
        if (null != taskGoldCodeHashMap){
            if (!taskGoldCodeHashMap.containsKey(codeKey))
                taskGoldCodeHashMap.put(codeKey,true);
        }
        else {
            taskGoldCodeHashMap = new HashMap<>();
            taskGoldCodeHashMap.put(codeKey,true);
        }
        String taskTimeJson  = JsonUtil.fromHashMap(taskGoldCodeHashMap);
        SPUtils.put(BaseApp.getContext(),"IS_FIRST_GET_REWARD_GOLD",taskTimeJson);
    }

    //获取任务金币动画的Map
    public static HashMap<String, Object> getTaskGoldCode(){
        // Null when no code has been recorded yet; isShowTaskGoldToast treats null as "show".
        String taskTimeJson = (String) SPUtils.get(BaseApp.getContext(),"IS_FIRST_GET_REWARD_GOLD","");
        HashMap<String, Object> taskGoldCodeHashMap;
        if (!TextUtils.isEmpty(taskTimeJson)) {
            taskGoldCodeHashMap = JsonUtil.parseJsonFinal(taskTimeJson);
            return taskGoldCodeHashMap;
        }
        return null;
    }


    /**
     * 是否需要显示任务金币动画
     * @param codeKey 任务Code
     */
    public static boolean isShowTaskGoldToast(String codeKey){
        HashMap<String, Object> taskLimitHashMap = getTaskGoldCode();
        // True the first time for each code. After showGoldToast's callback calls
        // saveTaskGoldCode, the same code returns false from then on.
        return taskLimitHashMap==null || !taskLimitHashMap.containsKey(codeKey);
    }

    /**
     * Two stages: the show-count limit is checked first, and the operateShow rule is checked only
     * if that limit has not been reached.
     */
    public static boolean isShowScreenPop(ScreenData popBean){
        HashMap<String, Object> taskPopShowCountMap = TaskHelper.getTaskPopShowCountMap();
        boolean isLimit = true;
        if (null!=taskPopShowCountMap) {//判断是否超过显示的次数
            // A popup with no show-count entry is not limited.
            if (taskPopShowCountMap.containsKey(String.valueOf(popBean.id))) {
                Object countObj = taskPopShowCountMap.get(String.valueOf(popBean.id));
                int count = 0;
                // Only String and Integer values are read here; any other type counts as 0. For
                // example, with maxShow 3, a stored "3" meets the limit and the method returns
                // false.
                if (countObj instanceof String) {
                    String str = (String) countObj;
                    count = Integer.parseInt(str);
                } else if (countObj instanceof Integer) {
                    count = (int) countObj;
                }
                if (count >= popBean.maxShow) {//超过显示的次数了
                    isLimit = false;
                }
            }
        }
        //没有超过次数才去判断
        if (isLimit) {
            // operateShow -1 always shows. Values 0 and 1 both show only while the popup id has no
            // click record. Value 2 shows until the recorded click count reaches 2. Any other
            // value shows.
            if (popBean.operateShow==-1){//不限制显示的次数
                return true;
            }else if (popBean.operateShow == 0){//没有点击过的显示
                HashMap<String, Object> taskIdClickCountMap = TaskHelper.getTaskIdMap();
                return null == taskIdClickCountMap || !taskIdClickCountMap.containsKey(String.valueOf(popBean.id));
            }else if (popBean.operateShow==1){
                HashMap<String, Object> taskIdClickCountMap = TaskHelper.getTaskIdMap();
                return null == taskIdClickCountMap || !taskIdClickCountMap.containsKey(String.valueOf(popBean.id));
            }else if (popBean.operateShow==2){//点击多少次后不显示
                HashMap<String, Object> taskIdClickCountMap = TaskHelper.getTaskIdMap();
                boolean isShow = true;
                if (null!=taskIdClickCountMap && taskIdClickCountMap.containsKey(String.valueOf(popBean.id))){
                    Object countObj = taskIdClickCountMap.get(String.valueOf(popBean.id));
                    int count = 0;
                    if (countObj instanceof String){
                        String str = (String) countObj;
                        count = Integer.parseInt(str);
                    }else if (countObj instanceof Integer) {
                        count = (int) countObj;
                    }
                    // For example, a stored click count of "1" keeps the popup showing, and 2 or
                    // more hides it.
                    if (count>= 2){//点击次数达到2次
                        isShow = false;
                    }
                }
                return isShow;
            }else {
                return true;
            }
        }
        // Reached only when the show-count limit was met.
        return false;
    }

    public static TaskLimit getTaskLimitObj(){
        // Reads a TaskLimit stored as JSON under VIDEO_WATCH_COUNTTIME_FINISH; the result is null
        // when nothing is stored there.
        String videoWatchCountTime = (String) SPUtils.get(BaseApp.getContext(),ConstantLib.VIDEO_WATCH_COUNTTIME_FINISH,"");
        Gson gson = new Gson();
        return gson.fromJson(videoWatchCountTime,TaskLimit.class);
    }

    /**
     * 各种任务直接跳转路由
     */
    public static void taskJumpTo(Context activity,UserTask userTask,Info info,boolean isNeedUpload){
        // Returns with no navigation, toast or tracking when either the info status or the task
        // status is TASK_DONE_UNGETCOIN_STATUS. info may be null, but userTask must not be.
        if (info!=null && info.getStatus()==TaskConstant.TASK_DONE_UNGETCOIN_STATUS)
            return;
        if (TaskConstant.TASK_DONE_UNGETCOIN_STATUS == userTask.status){
            return;
        }
        // Two-step dispatch: the code string is mapped to a type number, then the type is switched
        // on. Unknown codes keep -1 and fall to default, which calls openLocalH5. A null code
        // would make the string switch throw NullPointerException.
        int type = -1;
        switch (userTask.code){
            case "G23_INVITE_SHARE":
                type = 0;
                break;
            case "T27_BAIDU_FEED_ANDROID":
                type = 1;
                break;
            case "T22_XIAN_WAN":
                type = 2;
                break;
            case "T99_JULI_NOVEL":
                type = 3;
                break;
            case "G_INVITATION_V2":
                type = 4;
                break;
            case "G_YAOQING_ANDROIDJS":
                type = 5;
                break;
            case "D_NEW_QTT_DOWNLOAD_LOCAL":
                //上报网盟接口
                type = 6;
                break;
            case "G_CHALLENGE_ROUND":
                type = 7;
                break;
            case "G_TIANTIANCARD":
                type = 8;
                break;
            case "G_WATERMELON":
                type = 9;
                break;
            case "G_FENXIANG":
                type = 10;
                break;
            case "G_DAILY_SHARE_ANDROID":
                type = 11;
                break;
            case "T_CSJ_YX":
                type = 12;
                break;
            case "N_FIRST_LOGIN_ANDROID":
                type = 13;
                break;
            case "G_CHENGJIUXITONG_IOS":
                type = 14;
                break;
            case "G141_PIG_WHELL":
                type = 15;
                break;
            case "G_CHONGZHI":
                type = 16;
                break;
            case "CPC_WITHDRAW":
                type = 17;
                break;
            case "G_MONEY_STRATEGY":
                type = 18;
                break;
            case "T_ONE_HUNDRED":
                type = 19;
                break;
            case "G_DZQP":
                type = 20;
                break;
            case "G_JBDH":
                type = 21;
                break;
        }
        switch (type){
            case 0: //分享
            case 11:
                // Types 0 and 11 share one branch that builds the share from ParameterConfig and
                // does nothing when the config is null. activity is cast to AppCompatActivity, so
                // these codes need an AppCompatActivity context.
                ParameterConfig config = ConfigUtils.getConfig();
                if (config!=null) {
                    ShareObject shareObject = new ShareObject();
                    shareObject.title = config.shareTitle;
                    shareObject.content = config.shareSummery;
                    shareObject.thumbUrl = config.shareThumbnail;
                    shareObject.webUrl = config.shareUrl;
                    shareObject.qqUrl = config.shareQQUrl;
                    Logger.d("Share", shareObject.toString());
                    ShareManager.getInstance().openShare((AppCompatActivity) activity, shareObject, new ShareManager.ShareListener() {

                        @Override
                        public void onStart(PlatformType type) {

                        }

                        @Override
                        public void onShareSuccess(PlatformType type) {

                        }

                        @Override
                        public void onCancel(PlatformType type) {
                        }

                        @Override
                        public void onError(PlatformType type, Throwable error) {
                        }
                    });
                    // The listener callbacks are empty, so this per-code "ShareTask" counter goes
                    // up by 1 each time the sheet is opened, whatever the share result.
                    int value = TimingUtil.getActionCount(activity, "ShareTask", userTask.code);
                    value += 1;
                    TimingUtil.setActionCount(activity, "ShareTask", userTask.code, value);
                }
                break;
            case 1: //百度信息流
                baiduFeed(activity,userTask);
                break;
            case 2:
                // Replaces userTask.url, on the caller's object, with a bare query string that
                // openLocalH5 then receives. keycode is the MD5 of deviceId, "2" and accountId
                // joined together, so deviceId "abc" and accountId "42" hash "abc242".
                int deviceType = 2;
                String deviceId = DeviceUtils.getDeviceId(activity);
                String accountId = UserUtils.getUserId();
                String wxappid = "";
                userTask.url = "?ptype="+deviceType+"&deviceid="+deviceId+"&appid="+wxappid+"&appsign="+accountId+"&keycode="+ MD5Util.encode(deviceId + deviceType + accountId);
                openLocalH5(activity,userTask);
                break;
            case 3:
                openJLNovel(userTask.url);
                break;
            case 4:
            case 5:
                // When logged out, the login route gets the webview target route and the same
                // webview extras that the logged-in branch passes.
                if(UserUtils.isLogin()) {
                    ARouter.getInstance().build("/combusiness/webview")
                            .withString("key_h5_url", userTask.url)
                            .withBoolean("key_h5_is_fullscreen", true)
                            .withBoolean("KEY_HIDE_BACK", true)
                            .withBoolean("KEY_H5_REFRESH", true)
                            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .navigation(activity);
                }else{
                    ARouter.getInstance().build("/account/login")
                            .withString("from", "0")
                            .withString("after_login_to_route","/combusiness/webview")
                            .withBoolean("is_route_intercept", true)
                            .withString("key_h5_url", userTask.url)
                            .withBoolean("key_h5_is_fullscreen", true)
                            .withBoolean("KEY_HIDE_BACK", true)
                            .withBoolean("KEY_H5_REFRESH", true)
                            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .navigation(activity);
                }
                break;
            case 6: //上报点击并弹出下载弹窗
                // The click report is sent before the download dialog opens. The dialog's
                // receiverCoin callback hands the task code and record id to
                // ACrossRouter.receiverCoins.
                cpcRequestClick();
                TaskDownloadManager.getInstance().showTaskDownloadDialog(activity, userTask,new UpdateCountListener() {
                    @Override
                    public void receiverCoin(String taskCode, String taskRecId) {
                        ACrossRouter.receiverCoins(taskCode,taskRecId);
                    }

                    @Override
                    public void reportUpload(boolean status) {

                    }
                });
                CountUtil.doCount(BaseApp.getContext(),14,197);
                break;
            case 7:
            // Unlike types 4 and 5, these open the webview without a login check.
            case 18:
                ARouter.getInstance()
                        .build("/combusiness/webview")
                        .withString("key_h5_url",userTask.url)
                        .withBoolean("key_h5_is_fullscreen", true)
                        .withBoolean("KEY_HIDE_BACK", true)
                        .withBoolean("KEY_H5_REFRESH",true)
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .navigation(activity);
                break;
            case 8:
                // Posts the tab switch on the default EventBus; types 20 and 21 use the event's
                // static send helper instead.
                EventBus.getDefault().post(new HomeEvents.TabSwitchEvent("welfare", null));
                break;
            case 9://  跳转到小猪砸金蛋
                H5UrlEnvironment.jumpPigNeedLoginH5(userTask.url, true, false);
                break;
            case 10:
                shareEvent(activity,"G_FENXIANG");
                break;
            case 12:
                openTTGame(activity,userTask);
                break;
            case 13:
                JumpUitls.jumpToActivity(activity, LoginActivity.class);
                break;
            case 14:
            case 15: //跳签到页面
                // Same login split as types 4 and 5, but the target route is the sign-detail page.
                if(UserUtils.isLogin()) {
                    ARouter.getInstance().build("/combusiness/signdetail")
                            .withString("key_h5_url", userTask.url)
                            .withBoolean("key_h5_is_fullscreen", true)
                            .withBoolean("KEY_HIDE_BACK", true)
                            .withBoolean("KEY_H5_REFRESH", true)
                            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .navigation(activity);
                }else{
                    ARouter.getInstance().build("/account/login")
                            .withString("from", "0")
                            .withString("after_login_to_route","/combusiness/signdetail")
                            .withBoolean("is_route_intercept", true)
                            .withString("key_h5_url", userTask.url)
                            .withBoolean("key_h5_is_fullscreen", true)
                            .withBoolean("KEY_HIDE_BACK", true)
                            .withBoolean("KEY_H5_REFRESH", true)
                            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .navigation(activity);
                }
                break;
            case 16:
                shmPhoneClick();
                break;
            case 17:
                // Any exception from the cash page jump is swallowed, and the method goes on to
                // the toast and tracking.
                try {
                    ARouterManager.gotoCashActivity(activity,11);
                } catch (Exception e) {
                }
                break;
            case  19:
                ARouterManager.gotoRedPackageActivity(activity);
                break;
            case 20:
                HomeEvents.TabSwitchEvent.send("typing",false);
                break;
            case 21:
                HomeEvents.TabSwitchEvent.send("entertainment",false);
                break;

            default:
                openLocalH5(activity,userTask);
                break;
        }
        // Runs after every branch that did not return early, including branches that did nothing,
        // such as a null share config. Tracking runs only when isNeedUpload is true.
        showGoldToast(userTask);
        if (isNeedUpload)
            countDailyTrack(activity,userTask);
    }


    /**
     * Only shareEvent's success callback calls this, and it passes the bean to ARouterManager's
     * share page with mode 0.
     */
    private static void share(Context activity,ShareBean shareBean){
        ARouterManager.gotoShareActivity(activity,shareBean,0);
    }


    /**
     * 展示金币，自己展示Toast
     */
    public static void showGoldToast(UserTask userTask){
        // Nothing happens when the code was already recorded or when TimeUtils.isFastClick_1s()
        // returns true. new Handler() binds to the calling thread's Looper, so this must be called
        // on a thread that has one, such as the main thread. The coin request starts 2000 ms
        // later.
        if (isShowTaskGoldToast(userTask.code)){
            if(!TimeUtils.isFastClick_1s())
                new Handler().postDelayed(() -> CoinHelper.getTaskAddCoin(BaseApp.getContext(), userTask.code,new CoinHelper.ConfirmCoinListener() {
                    @Override
                    public void onGetConfirmCoin(ConfirmOrDoubleCoinResponse.ConfirmDoubleData data) {
                        // A toast and an analytics event happen only for a positive coin amount,
                        // but the code is recorded even when the data is null or the amount is 0,
                        // so the request is not repeated for that code. onGetError records
                        // nothing, so a later call tries again.
                        if (null != data && data.coin > 0) {
                            ToastUtils.showCoinToast(BaseApp.getContext(), String.valueOf(data.coin));
                            HashMap<String, String> params = new HashMap<>();
                            params.put("pageName", userTask.name);
                            params.put("gold", String.valueOf(data.coin));
                            CountUtil.doCount(BaseApp.getContext(), 8, 120, params);
                        }
                        TaskHelper.saveTaskGoldCode(userTask.code);
                    }

                    @Override
                    public void onGetError(int code, String error) {

                    }
                }),2 * 1000);
        }
    }

    /**
     * 本地的H5任务
     */
    public static void openLocalH5(Context activity, UserTask userTask){
        // Picks the URL by code: one code gets the signed game URL, one gets getZhangyuUrl's
        // result, the questionnaire code gets the callback URL, and every other code uses
        // userTask.url unchanged. The two recommend-app codes give the same result as the else
        // branch.
        Bundle bundle = new Bundle();
        String webUrl = "";
        if ("T24_DIAN_HUN_ANDROID".equals(userTask.code)){
            webUrl = getDianHunGameUrl(userTask.url);
        }else if ("G_ZHANG_YU".equals(userTask.code)){
            webUrl = getZhangyuUrl(activity,userTask.url);
        }else if ("T_WEN_JUAN".equals(userTask.code)){//问卷回调url
            webUrl = getQuestionCallBack(userTask.url);
        }else if ("D_NEW_RECOMMEND_APP".equals(userTask.code) || "D_NEW_RECOMMEND_APP_TWO".equals(userTask.code)){
            webUrl = userTask.url;
        }else {
            webUrl = userTask.url;
        }
        Logger.d("webUrl",webUrl);
        bundle.putString("key_h5_url",webUrl);
        bundle.putString("title",userTask.name);
        bundle.putString("task_code_type",userTask.code);
        // The whole UserTask goes in the bundle as a Serializable, next to its URL, name as title,
        // and code.
        bundle.putSerializable("key_h5_object",userTask);
        JumpUitls.jumpToActivity(activity, TaskWebViewActivity.class,bundle);
    }

    /**
     * 签到详情页面
     */
    public static void openSignDetailWeb(Context activity, UserTask userTask){
        // Same bundle keys as openLocalH5, but the URL is never rewritten and the target is
        // SignDetailWebActivity.
        Bundle bundle = new Bundle();
        bundle.putString("key_h5_url",userTask.url);
        bundle.putString("title",userTask.name);
        bundle.putString("task_code_type",userTask.code);
        bundle.putSerializable("key_h5_object",userTask);
        JumpUitls.jumpToActivity(activity, SignDetailWebActivity.class,bundle);
    }


    /**
     * 百度信息流
     */
    public static void baiduRenderFeed(Context activity,String webUrl,String code,UserTask userTask){
        // The URL and code come from the caller, not from userTask, and the title is always empty.
        Bundle bundle = new Bundle();
        Logger.d("webUrl",webUrl);
        bundle.putString("key_h5_url",webUrl);
        bundle.putString("title","");
        bundle.putString("task_code_type",code);
        bundle.putSerializable("key_h5_object",userTask);
        JumpUitls.jumpToActivity(activity, TaskWebViewActivity.class,bundle);
    }

    private static void baiduFeed(Context activity,UserTask userTask){
    }

    /**
     * 统计日常任务完成情况
     */
    private static void countDailyTrack(Context activity, UserTask userTask){
        // Sends tracking event 13/7 with the task's name and id; taskJumpTo calls it only when
        // isNeedUpload is true.
        HashMap<String, String> dailyTaskTrackMap = new HashMap<>();
        dailyTaskTrackMap.put("title",userTask.name);
        dailyTaskTrackMap.put("taskId",String.valueOf(userTask.id));
        CountUtil.doCount(BaseApp.getContext(),13,7,dailyTaskTrackMap);
    }

    /**
     * 拼接带签名的游戏地址
     */
    public static String getDianHunGameUrl(String webUrl){
        // Builds the signed game URL. The nickname falls back to the user id, the avatar falls
        // back to a fixed default image, and time is in seconds.
        String urlParams = "";
        String openid = UserUtils.getUserId();//用户ID
        String channel = "YOUR_SHANDW_CHANNEL_ID";//渠道
        String secreKey ="YOUR_SHANDW_SECRET_KEY";//秘钥
        String nick = TextUtils.isEmpty(UserUtils.getNickname()) ? UserUtils.getUserId() : UserUtils.getNickname();
        String avatar = TextUtils.isEmpty(UserUtils.getPortrait()) ? "http://www.shandw.com/mi/index/images/phdavatar.png" : UserUtils.getPortrait();
        String phone = UserUtils.getMobile();
        long time = System.currentTimeMillis()/1000;
        // The signature covers the raw, unencoded nick and avatar in this fixed field order; the
        // URL below carries the encoded versions. The channel and the secret key are used only in
        // the signature.
        String signStr = "channel="+ channel +"&openid="+ openid +"&time="+time+"&nick="+nick+"&avatar="+avatar+"&sex=0&phone="+phone;
        // The signature is the lowercase MD5 of signStr with the secret key appended.
        String sign = StringUtils.MD5(signStr+secreKey).toLowerCase();
        // The parameters are joined with '&', so webUrl must already contain a query string.
        urlParams = webUrl+"&openid="+openid+"&nick="+encodeParam(nick)+"&avatar="+encodeParam(avatar)+"&sex=0&phone="+phone+"&time="+time+"&sign="+sign+"&sdw_simple=1";
        return urlParams;
    }

    private static String encodeParam(String value) {
        try {
            // String.valueOf turns null into "null" before encoding. UTF-8 is a charset every Java
            // platform must support, so the catch that returns the raw value is not expected to
            // run.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    private static String getZhangyuUrl(Context context,String webUrl){
        return "";
    }

    /**
     * 上报问卷回调url
     */
    private static String getQuestionCallBack(String webUrl){
        String urlParams = "";
        // Adds its parameter with '?', so it expects a webUrl that has no query string of its own.
        urlParams = webUrl + "?sojumpparm=" + UserUtils.getUserId();
        return urlParams;
    }


    public static void openJLNovel(String url){

    }

    public static void openTTGame(Context activity,UserTask userTask){

    }

    public static void setDailyCoinStatus(TaskLimit taskLimit){
        // Stores the daily-coin TaskLimit as JSON under "key_daily_coin" and overwrites the
        // previous value.
        String taskJson  = JsonUtil.jsonFromObject(taskLimit);
        SPUtils.put(BaseApp.getContext(),"key_daily_coin",taskJson);
    }

    public static TaskLimit getDailyCoinStatus(){
        // Null when nothing is stored, because Gson returns null for the empty default.
        String taskJson = (String) SPUtils.get(BaseApp.getContext(),"key_daily_coin","");
        Gson gson = new Gson();
        return gson.fromJson(taskJson,TaskLimit.class);
    }


    /**
     * 上报
     */
    public static void cpcRequestClick(){
        // A one-way click report: onParams fills in fixed values plus the device id and its MD5,
        // and the response is only logged.
        CQRequestTool.cpcReportClick(BaseApp.getContext(), BaseResponse.class, new NetUtils.OnGetNetDataListener() {
            @Override
            public HttpParams onParams(HttpParams params) {
                params.put("platform","qualavel",new boolean[0]);
                // If reading the device id throws SecurityException, both device fields are left
                // out and the other parameters are still sent.
                try {
                    String deviceId = DeviceUtils.getDeviceId(BaseApp.getContext());
                    params.put("imei",deviceId,new boolean[0]);
                    params.put("udid_md5", MD5Util.encode(deviceId),new boolean[0]);
                } catch (SecurityException e) {
                    Logger.i("exception: " + e.getMessage());
                }
                params.put("feedback_type","android",new boolean[0]);
                params.put("account_id","971",new boolean[0]);
                params.put("access_type","3",new boolean[0]);
                return params;
            }

            @Override
            public void onSuccess(Object response) {
                try {
                    String json = new Gson().toJson(response);
                    Logger.d("cpcRequest","response:"+json);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String msg, Object response) {
                Logger.d("cpcRequest","");
            }
        });
    }

    /**
     * 获取token并打开对应的H5页面
     */
    public static void shmPhoneClick(){
        CQRequestTool.getShmToken(BaseApp.getContext(), Map.class, new NetUtils.OnPostNetDataListener() {
            @Override
            public HashMap<String, Object> onParams(HashMap params) {
                // The request body comes entirely from SHMPhoneUtil.generateBody(), and the
                // incoming params are ignored.
                return SHMPhoneUtil.INSTANCE.generateBody();
            }

            @Override
            public void onSuccess(Object response) {
                try {
                    // The token is read from the response's "miaoToken" entry and added to the end
                    // of the home URL. Any exception while doing this is caught and printed, and
                    // onFail does nothing.
                    Map map = (Map) response;
                    if (map != null) {
                        String shmHomeUrl = Urls.getShmHomeUrl();
                        String token = (String) map.get("miaoToken");
                        String webUrl = shmHomeUrl + token;
                        Bundle bundle = new Bundle();
                        bundle.putString("key_h5_url",webUrl);
                        bundle.putString("title","");
                        // Uses the application context because this method receives no Activity.
                        JumpUitls.jumpToActivity(BaseApp.getContext(), TaskWebViewActivity.class,bundle);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String msg, Object response) {

            }
        });
    }



    private static void shareEvent(Context activity,String code){
        // Requests share data with pos "mrrw". On success the task code is set on the data before
        // share opens the share page. Null data or a failed request shows a toast, and a null
        // response does nothing.
        CQRequestTool.getShareData(BaseApp.getContext(), ShareResponse.class, new NetUtils.OnGetNetDataListener() {
            @Override
            public HttpParams onParams(HttpParams params) {
                params.put("pos", "mrrw", new boolean[0]);
                return params;
            }

            @Override
            public void onSuccess(Object response) {
                if (null != response) {
                    ShareResponse shareResponse = (ShareResponse) response;
                    if (shareResponse.data != null) {
                        shareResponse.data.code = code;
                        TaskHelper.share(activity, shareResponse.data);
                    } else {
                        ToastUtils.showSafeToast(BaseApp.getContext(), "分享失败");
                    }
                }
            }

            @Override
            public void onFail(int status, String msg, Object response) {
                ToastUtils.showSafeToast(BaseApp.getContext(), "分享失败");
            }
        });
    }
}
