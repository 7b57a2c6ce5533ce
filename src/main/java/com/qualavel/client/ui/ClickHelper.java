/*
 * Turns a tap on a task or banner into an action chosen by task id, then by channel and mode.
 * Items with id 22 or more go straight to TaskHelper.taskJumpTo. Other items open in-app web pages
 * through GoPageUtil into TaskWebViewActivity, show a download dialog, show the keyboard, or hand
 * their url to the system VIEW intent. Each branch decides whether a daily click count is due via
 * needAddDaily. That count is recorded at the end only without adInfo and with reporting
 * requested, and a gold toast follows. Banner clicks route by banner type, either to a web page or
 * to the banner's first task.
 */
package com.qualavel.client.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import com.google.gson.Gson;
import com.brinotia.jb.combusiness.uitls.TaskHelper;
import com.brinotia.jb.combusiness.web.TaskWebViewActivity;
import com.brinotia.jb.hybrids.ui.mkmoney.task.TaskConstant;
import com.qualavel.client.App;
import com.qualavel.client.tools.GoPageUtil;

import common.support.download.TaskDownloadManager;
import common.support.download.update.UpdateCountListener;
import common.support.model.Info;
import common.support.model.TaskLimit;
import common.support.model.UserTask;
import common.support.model.banner.BannerData;
import common.support.model.cpc.CPCMemberId;
import common.support.model.cpc.CPCQkUserId;
import common.support.tools.ReportHelper;
import common.support.utils.CountUtil;
import common.support.utils.DeviceUtils;
import common.support.utils.Logger;
import common.support.utils.MD5Util;
import common.support.utils.UserUtils;

import java.util.HashMap;

public class ClickHelper {

    /**
     * A null item returns before anything runs. For any other item with id below 22, the gold
     * toast at the end runs whichever branch was taken.
     */
    public static void transItemData(Context context, UserTask item, Info adInfo, boolean isReporTask) {
        if (item == null) {
            return;
        }
        // This early return also skips the daily count and the gold toast below.
        if (item.id >= 22) {
            TaskHelper.taskJumpTo(context, item, adInfo, isReporTask);
            return;
        }
        boolean needAddDaily = false;
        int channel = item.channel;
        if (channel == 2) { //CPC 任务
            // When adInfo exists with status 2, this branch does nothing and needAddDaily stays
            // false.
            if (adInfo == null || adInfo.getStatus() != 2) {
                try {
                    String source = "7967667";
                    String key = "qu_word";
                    Gson gson = new Gson();
                    String deviceId = DeviceUtils.getDeviceId(context);
                    // Mode 6 serialises a CPCQkUserId carrying the fixed slot and award-type
                    // strings. Other modes serialise a CPCMemberId. Both results are JSON encoded
                    // as single-line Base64 and only logged.
                    if (6 == item.mode) {
                        CPCQkUserId qkUserId = new CPCQkUserId();
                        qkUserId.setQk_user_id(UserUtils.getUserId());
                        qkUserId.setAdslotid(source);
                        qkUserId.setAward_type(key);
                        qkUserId.setDc(deviceId);
                        String json = gson.toJson(qkUserId);
                        String base64Str = Base64.encodeToString(json.getBytes(), Base64.NO_WRAP);
                        Logger.i("cpc:   =base64Str=  " + base64Str);
                    } else {
                        CPCMemberId memberId = new CPCMemberId();
                        memberId.setMemberid(UserUtils.getUserId());
                        memberId.setDc(deviceId);
                        String json = gson.toJson(memberId);
                        String base64Str = Base64.encodeToString(json.getBytes(), Base64.NO_WRAP);
                        Logger.i("cpc base64Str: " + base64Str);
                    }
                    // Reached only if building and encoding did not throw. On an exception the
                    // message is logged and needAddDaily stays false.
                    needAddDaily = true;
                } catch (Exception e) {
                    Logger.i(e.getMessage());
                }
            }
        } else if (channel == 4) {
            if (5 == item.mode) {
                if (adInfo == null || adInfo.getStatus() != 2) {
                    openDianHunLocalH5(context, item);
                }
                // Set even when the page was not opened because status was 2, so the daily count
                // can still apply.
                needAddDaily = true;
            }
        } else if (channel == 5) {
            if (5 == item.mode) {
                if (adInfo == null || adInfo.getStatus() != 2) {
                    String deviceId = DeviceUtils.getDeviceId(context);
                    String userId = UserUtils.getUserId();
                    String appId = "";
                    int type = 2;

                    // The string starts with "?" and is appended to item.url.
                    String part = "?ptype=" + type + "&deviceid=" + deviceId + "&appid=" + appId + "&appsign=" + userId;
                    // The keycode is MD5Util.encode over deviceId, type and userId joined with no
                    // separator. With type 2 the input is deviceId + "2" + userId.
                    String keyValue = deviceId + type + userId;
                    String keyCode = MD5Util.encode(keyValue);
                    String url = item.url + part + "&keycode=" + keyCode;
                    Logger.i("闲玩url: " + url);

                    // The caller's item carries this url only while the page is opened.
                    String baseUrl = item.url;
                    item.url = url;
                    openLocalH5(context, item);
                    item.url = baseUrl;
                }
                needAddDaily = true;
            }
        } else if (channel == 1) {
            if (7 == item.mode) {
                CountUtil.doCount(context, 3, 21);
                needAddDaily = true;
            } else if (5 == item.mode) {
                // In mode 5, "G16_BIG_WHELL" opens only when status is not 2, while "G_CAI_YUN"
                // opens regardless. Any other code leaves needAddDaily false.
                if (item.code.equals("G16_BIG_WHELL")) {
                    if (adInfo == null || adInfo.getStatus() != 2) {
                        openLocalH5(context, item);
                    }
                    needAddDaily = true;
                } else if (item.code.equals("G_CAI_YUN")) {
                    openLocalH5(context, item);
                    needAddDaily = true;
                }
            } else if (13 == item.mode) {
                needAddDaily = true;
            } else if (99 == item.mode) {
                // The keyboard is shown only when the context is a MainA. The count flag is set
                // either way.
                if ((adInfo == null || adInfo.getStatus() != 2) && context instanceof MainA) {
                    ((MainA) context).showKeyBoard();
                }
                needAddDaily = true;
            } else if (33 == item.mode) {
                needAddDaily = true;

                // The CPC click request runs before the download dialog is shown.
                TaskHelper.cpcRequestClick();

                TaskDownloadManager.getInstance()
                        .showTaskDownloadDialog(context, item, new UpdateCountListener() {

                            @Override
                            public void reportUpload(boolean isSuccess) {

                            }

                            @Override
                            public void receiverCoin(String key, String eventId) {
                                // The dialog's coin callback stores the received state for the
                                // task key through receiverCoins.
                                receiverCoins(key, eventId);
                            }
                        });
                if ("D_NEW_QTT_DOWNLOAD_LOCAL".equals(item.code)) {
                    CountUtil.doCount(App.getInstance(), 14, 197);
                }
            }
        } else if (channel == 3) {
            // Channel 3 opens its page with no adInfo check and always marks the daily count.
            openYouXi(context, item);
            needAddDaily = true;
        } else if (channel == 6) {
            if (5 == item.mode) {
                needAddDaily = true;
                if (adInfo != null) {
                    adInfo.getStatus();
                }
            }
        } else if (channel == 9) {
            // Mode 8 opens the cross page only when status is not 2. Modes 9, 11 and 12 only mark
            // the daily count, and any other mode in channel 9 leaves it false.
            if (8 == item.mode) {
                if (adInfo == null || adInfo.getStatus() != 2) {
                    openCrossH5(context, item);
                }
                needAddDaily = true;
            } else if (9 == item.mode) {
                if (adInfo != null) {
                    adInfo.getStatus();
                }
                needAddDaily = true;
            } else if (11 == item.mode) {
                if (adInfo != null) {
                    adInfo.getStatus();
                }
                needAddDaily = true;
            } else if (12 == item.mode) {
                needAddDaily = true;
            }
        } else {
            // 打开第三方H5
            openExtraWebUrl(context, item);
        }
        // For example, banner clicks pass adInfo null and isReporTask false, so they never reach
        // countDailyTrack.
        if (needAddDaily && adInfo == null && isReporTask) {
            countDailyTrack(context, item);
        }
        TaskHelper.showGoldToast(item);
    }

    private static void openDianHunLocalH5(Context context, UserTask item) {
        // Same bundle keys as openLocalH5, but the url is first rewritten by
        // TaskHelper.getDianHunGameUrl.
        String url = TaskHelper.getDianHunGameUrl(item.url);
        Bundle bundle = new Bundle();
        bundle.putString("key_h5_url", url);
        bundle.putString("title", item.name);
        bundle.putString("task_code_type", item.code);
        bundle.putSerializable("key_h5_object",item);
        GoPageUtil.jumpToActivity(context, TaskWebViewActivity.class, bundle);
    }

    /**
     * The page gets the url, the title, the task code and the whole item as a Serializable under
     * key_h5_object. Because it goes through GoPageUtil, the input-method gate can still stop the
     * jump.
     */
    private static void openLocalH5(Context context, UserTask item) {
        Bundle bundle = new Bundle();
        bundle.putString("key_h5_url", item.url);
        bundle.putString("title", item.name);
        bundle.putString("task_code_type", item.code);
        bundle.putSerializable("key_h5_object",item);
        GoPageUtil.jumpToActivity(context, TaskWebViewActivity.class, bundle);
    }

    private static void openYouXi(Context context, UserTask item) {
        Bundle bundle = new Bundle();
        String url = "";

        bundle.putString("key_h5_url", url);
        bundle.putString("title", item.name);
        bundle.putSerializable("key_h5_object",item);
        bundle.putString("task_code_type", item.code);
        GoPageUtil.jumpToActivity(context, TaskWebViewActivity.class, bundle);
    }

    /**
     * Opens item.url with an ACTION_VIEW intent. Parse or start failures, such as no app to handle
     * the url, are logged and not rethrown.
     */
    public static void openExtraWebUrl(Context context, UserTask item) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri zwUrl = Uri.parse(item.url);
            intent.setData(zwUrl);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.i(e.getMessage());
        }
    }

    private static void openBaiduNews(Context context, UserTask item) {
    }

    private static void openCrossH5(Context context, UserTask item) {
    }

    /**
     * Records the task title and its id as a string in a click event.
     */
    private static void countDailyTrack(Context context, UserTask item){
        HashMap<String, String> map = new HashMap<>();
        map.put("title", item.name);
        map.put("taskId",String.valueOf(item.id));
        CountUtil.doClick(context, 13, 7, map);
    }

    /**
     * 领取金币
     */
    public static void receiverCoins(String key, String eventId) {
        // TASK_DONE_GETCOIN_STATUS together with isReceive true is what is stored for the task under key.
        TaskLimit taskLimit = new TaskLimit();
        taskLimit.isReceive = true;
        taskLimit.status = TaskConstant.TASK_DONE_GETCOIN_STATUS;
        // The key chooses which task's status TaskHelper stores.
        TaskHelper.setTaskStatus(taskLimit, key);
    }

    /**
     * Type 5 calls the phone click helper and type 4 does not navigate. Type 3 opens the banner
     * url and title in the web page. Any other type routes the first task through transItemData
     * when the list is non-empty. ReportHelper.onUploadApi runs for every type, including 4.
     */
    public static void transBannerClick(BannerData bannerData) {
        if (bannerData.type == 5) {
            TaskHelper.shmPhoneClick();
        } else if (bannerData.type == 4) {
            // 不跳转
        } else if (bannerData.type == 3) {
            Bundle bundle = new Bundle();
            bundle.putString("key_h5_url", bannerData.url);
            bundle.putString("title", bannerData.title);
            GoPageUtil.jumpToActivity(App.getInstance(), TaskWebViewActivity.class, bundle);
        } else if (bannerData.tasks != null && bannerData.tasks.size() > 0) {
            UserTask userTask = bannerData.tasks.get(0);
            transItemData(App.getInstance(), userTask, null, false);
        }

        ReportHelper.onUploadApi(bannerData.id);
    }
}
