/*
 * Routes banner clicks and task clicks to the screen or action each one needs. transBannerClick
 * opens type 3 banners directly in TaskWebViewActivity, and for other banners that are not type 4
 * it hands the first task, if there is one, to transItemData. transItemData picks a branch by the
 * task's channel and mode. A branch that handles the task sets isJump, and unhandled tasks with an
 * id of 22 or more fall back to TaskHelper.taskJumpTo. The private open helpers start
 * TaskWebViewActivity with a Bundle of url, title, task code and the task object, and the download
 * dialog calls receiverCoins back.
 */
package com.brinotia.jb.combusiness;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;

import com.google.gson.Gson;
import com.brinotia.jb.combusiness.uitls.JumpUitls;
import com.brinotia.jb.combusiness.uitls.TaskHelper;
import com.brinotia.jb.combusiness.web.TaskWebViewActivity;
import com.brinotia.jb.hybrids.ui.mkmoney.task.TaskConstant;

import common.biz.home.HomeEvents;
import common.support.base.BaseApp;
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

public class ACrossRouter {

    /**
     * banner 点击事件
     *
     * @param data
     */
    public static void transBannerClick(BannerData data) {
        // Type 4 banners open nothing but are still reported below; data must be non-null because
        // its fields are read before any check.
        if (data.type != 4) {
            if (data.type == 3) {
                Bundle bundle = new Bundle();
                bundle.putString("key_h5_url", data.url);
                bundle.putString("title", data.title);
                JumpUitls.jumpToActivity(BaseApp.getContext(), TaskWebViewActivity.class, bundle);
            } else if (data.tasks != null && data.tasks.size() > 0) {
                // Only the first task is routed, with no Info and isPlay false, so countDailyTrack
                // is never reached from a banner click.
                UserTask firstTask = data.tasks.get(0);
                transItemData(BaseApp.getContext(), firstTask, null, false);
            }
        }
        // Reporting runs for every banner type, including type 4 and banners whose task list is
        // empty.
        ReportHelper.onUploadApi(data.id);
    }


    /**
     * 任务点击调用此方法
     *
     * @param context
     * @param data
     * @param info
     * @param isPlay
     */
    public static void transItemData(Context context, final UserTask data, Info info, boolean isPlay) {
        // A null task returns before the toast at the end, so nothing is shown for it.
        if (data == null) return;
        // isJump records whether a channel and mode branch below handled the click, and it decides
        // which path runs after the dispatch.
        boolean isJump = false;
        if (data.channel == 2) {//领取整个任务
            // This guard recurs in several branches: the action runs when there is no Info or its
            // status differs from TASK_DONE_UNGETCOIN_STATUS, yet isJump is set either way.
            if (info == null || info.getStatus() != TaskConstant.TASK_DONE_UNGETCOIN_STATUS) {
                try {
                    Gson gson = new Gson();
                    String deviceId = DeviceUtils.getDeviceId(context);
                    // Mode 6 builds a CPCQkUserId payload with user id, fixed ad slot, award type
                    // and device id, while other modes build a CPCMemberId with user id and device
                    // id; either is serialized by Gson and Base64-encoded with NO_WRAP, so the
                    // logged string is a single line.
                    if (6 == data.mode) {
                        CPCQkUserId model = new CPCQkUserId();
                        model.setQk_user_id(UserUtils.getUserId());
                        model.setAdslotid("7967667");
                        model.setAward_type("qu_word");
                        model.setDc(deviceId);
                        Logger.i("cpc:   =base64Str=  " + Base64.encodeToString(gson.toJson(model).getBytes(), android.util.Base64.NO_WRAP));
                    } else {
                        CPCMemberId model = new CPCMemberId();
                        model.setMemberid(UserUtils.getUserId());
                        model.setDc(deviceId);
                        String json = gson.toJson(model);
                        String base64Str = Base64.encodeToString(json.getBytes(), android.util.Base64.NO_WRAP);
                        Logger.i("cpc base64Str: " + base64Str);
                    }
                } catch (Exception e) {
                    // A failure while building the payload is only logged; isJump is still set and
                    // routing carries on.
                    Logger.i(e.getMessage());
                }
            }
            isJump = true;
        } else if (data.channel == 4) {
            // Channel 4 is handled only for mode 5; other modes leave isJump false and go to the
            // fallback.
            if (5 == data.mode) {//领取整个任务
                if (info == null || info.getStatus() != TaskConstant.TASK_DONE_UNGETCOIN_STATUS) {
                    openDianHunLocalH5(context, data);
                }
                isJump = true;
            }
        } else if (data.channel == 5) {
            if (5 == data.mode) {//领取整个任务
                if (info == null || info.getStatus() != TaskConstant.TASK_DONE_UNGETCOIN_STATUS) {
                    String deviceId = DeviceUtils.getDeviceId(context);
                    String userId = UserUtils.getUserId();
                    // keycode is the MD5 of deviceId, the literal "2" and userId joined in that
                    // order, so device "d1" and user "u9" hash the string "d12u9".
                    String xianWanQuery = "?ptype=2&deviceid=" + deviceId + "&appid=&appsign=" + userId + "&keycode=" + MD5Util.encode(deviceId + "2" + userId);
                    Logger.i("闲玩url: " + xianWanQuery);
                    // This appends the query to url on the caller's task object, so the caller sees the
                    // changed value afterwards.
                    String baseUrl = data.url == null ? "" : data.url;
                    // The endsWith check stops a repeat click from appending the query twice: url
                    // "B" becomes "B" plus the query, and a later call with the same device and
                    // user id sees that suffix and keeps it unchanged.
                    data.url = baseUrl.endsWith(xianWanQuery) ? baseUrl : baseUrl + xianWanQuery;
                    openLocalH5(context, data);
                }
                isJump = true;
            }
        } else if (data.channel == 1) {
            //judge type
            if (7 == data.mode) {//分享 各种分享
                // A share task counts as handled only when it has events; with none, isJump stays
                // false and the task goes to the fallback below.
                if (data.events != null && data.events.size() > 0) {
                    CountUtil.doCount(context, 3, 21);//特殊接口
                    isJump = true;
                }
            } else if (5 == data.mode) {//领取整个任务
                // data.code must be non-null for channel 1 mode 5 because equals is called on it;
                // any code other than these two leaves isJump false.
                if (data.code.equals("G16_BIG_WHELL")) {//幸运大转盘
                    if (info == null || info.getStatus() != TaskConstant.TASK_DONE_UNGETCOIN_STATUS) {
                        openLocalH5(context, data);
                    }
                    isJump = true;
                } else if (data.code.equals("G_CAI_YUN")) {
                    // Unlike the wheel branch, this code opens the page without checking the Info
                    // status.
                    openLocalH5(context, data);
                    isJump = true;
                }
            } else if (13 == data.mode) {
                isJump = true;
            } else if (99 == data.mode) {//输入法赚钱    embeddep keyboard
                if (info == null || info.getStatus() != TaskConstant.TASK_DONE_UNGETCOIN_STATUS) {
                    HomeEvents.EmbeddedKeyboardEvent.showEmbeddedKeyboard();
                }
                isJump = true;
            } else if (33 == data.mode) {//APP下载
                TaskHelper.cpcRequestClick();
                // The dialog's receiverCoin callback passes its code as tranKey to receiverCoins,
                // which marks that task as received.
                TaskDownloadManager.getInstance().showTaskDownloadDialog(context, data, new UpdateCountListener() {
                    @Override
                    public void receiverCoin(String code, String eventID) {
                        ACrossRouter.receiverCoins(code, eventID);
                    }

                    @Override
                    public void reportUpload(boolean isClickClose) {
                    }
                });
                //新人下载
                "D_NEW_QTT_DOWNLOAD_LOCAL".equals(data.code);
                isJump = true;
            }
        } else if (data.channel == 3) {
            // Channel 3 opens for every mode and ignores Info.
            openYouXi(context, data);
            isJump = true;
        } else if (data.channel == 6) {
            if (5 == data.mode) {//领取整个任务
                if (info != null) {
                    info.getStatus();
                }
                isJump = true;
            }
        } else if (data.channel == 9) {
            if (8 == data.mode) {//领取整个任务
                if (info == null || info.getStatus() != TaskConstant.TASK_DONE_UNGETCOIN_STATUS) {
                    openCrossH5(context, data);
                }
                isJump = true;
            } else if (9 == data.mode) {//领取整个任务
                if (info != null) {
                    info.getStatus();
                }
                isJump = true;
            } else if (11 == data.mode) {//领取整个任务
                if (info != null) {
                    info.getStatus();
                }
                isJump = true;
            } else if (12 == data.mode) {//领取整个任务
                isJump = true;
            }
        }

        // A handled click counts daily tracking only when it is played without Info.
        if (isJump) {
            if (info == null && isPlay) {
                countDailyTrack(context, data);
            } else {
                int status = data.status;
            }
        } else if (data.id >= 22) {
            // Unhandled tasks reach TaskHelper.taskJumpTo only when id is 22 or more; for example,
            // a channel 1 mode 7 task with no events and id 30 lands here, while id 21 does not.
            TaskHelper.taskJumpTo(context, data, info, isPlay);
        } else {
            if (info == null || info.getStatus() != TaskConstant.TASK_DONE_UNGETCOIN_STATUS) {
                int status = data.status;
            }
        }
        // Reached for every non-null task, whichever branch ran.
        TaskHelper.showGoldToast(data);
    }


    private static void openCrossH5(Context context, UserTask data) {
    }

    private static void openDianHunLocalH5(Context context, UserTask data) {
        // Sets the same extras as openLocalH5, except that the url is first rewritten by
        // TaskHelper.getDianHunGameUrl.
        String url = TaskHelper.getDianHunGameUrl(data.url);
        Bundle bundle = new Bundle();
        bundle.putString("key_h5_url", url);
        bundle.putString("title", data.name);
        bundle.putString("task_code_type", data.code);
        bundle.putSerializable("key_h5_object", data);
        JumpUitls.jumpToActivity(context, TaskWebViewActivity.class, bundle);
    }


    /**
     * The task itself goes in as a Serializable alongside its url, name and code.
     */
    private static void openLocalH5(Context context, UserTask data) {
        Bundle bundle = new Bundle();
        bundle.putString("key_h5_url", data.url);
        bundle.putString("title", data.name);
        bundle.putString("task_code_type", data.code);
        bundle.putSerializable("key_h5_object", data);
        JumpUitls.jumpToActivity(context, TaskWebViewActivity.class, bundle);
    }


    /**
     * Passes a blank url; title, code and the task object are set as in openLocalH5.
     */
    private static void openYouXi(Context context, UserTask data) {
        Bundle bundle = new Bundle();
        bundle.putString("key_h5_url", "");
        bundle.putString("title", data.name);
        bundle.putSerializable("key_h5_object", data);
        bundle.putString("task_code_type", data.code);
        JumpUitls.jumpToActivity(context, TaskWebViewActivity.class, bundle);
    }

    /**
     * Puts the task name, and the id as a decimal string (id 30 becomes "30"), into a map.
     */
    private static void countDailyTrack(Context context, UserTask data) {
        HashMap<String, String> map = new HashMap<>();
        map.put("title", data.name);
        map.put("taskId", String.valueOf(data.id));
    }

    /**
     * Marks the task keyed by tranKey as received (TASK_DONE_GETCOIN_STATUS).
     * FastAppComServiceImp.receiverCoins sets the same values.
     */
    public static void receiverCoins(String tranKey, String eventID) {
        TaskLimit limit = new TaskLimit();
        limit.isReceive = true;
        limit.status = TaskConstant.TASK_DONE_GETCOIN_STATUS;
        TaskHelper.setTaskStatus(limit, tranKey);
    }

}
