/*
 * Updates the status and finish count of daily tasks in home data from locally stored progress,
 * and forwards a task click. handleHomeData changes the Info objects in place and returns the same
 * HomeData. It reads progress from three stores: an SPUtils integer keyed by task code,
 * accumulated time from TimingUtil, and TimingUtil action counts under "ShareTask". taskJump sets
 * a keyboard flag before handing the click to FastAppComService.
 */
package com.brinotia.jb.hybrids.ui.mkmoney;

import android.content.Context;

import com.brinotia.jb.hybrids.ui.mkmoney.task.TaskConstant;

import common.biz.ServiceManager;
import common.biz.service.FastAppComService;
import common.support.base.BaseApp;
import common.support.helper.ProcessKVHelper;
import common.support.model.HomeData;
import common.support.model.Info;
import common.support.model.UserTask;
import common.support.utils.SPUtils;
import common.support.utils.TimingUtil;

import java.util.List;

public final class MKMoneyJmpHandle {


    /**
     * Requires non-null homeData and homeData.daily; when the info list is null the data is
     * returned unchanged.
     */
    public static HomeData handleHomeData(HomeData homeData) {
        List<Info> infos = homeData.daily.getInfos();
        if (null == infos) {
            return homeData;
        }

        int num;
        // app 上其它任务
        for (int i = 0; i < infos.size(); i++) {
            Info info = infos.get(i);
            // A missing coin task gives a null code, which passes the skip list but fails the next
            // check, so that info is left as is.
            String taskCode = null != info.getCoinTask() ? info.getCoinTask().code : null;
            if ("G_FENXIANG".equals(taskCode)
                    || "G_YAOQING_ANDROIDJS".equals(taskCode)
                    || "CPC_WITHDRAW".equals(taskCode)
                    || "SEND_BIAOQING".equals(taskCode)
                    || "G10_TYPE_WORD".equals(taskCode)
                    || "G_WATERMELON".equals(taskCode)) {
                continue;
            }

            // Only tasks that are not yet claimed are changed; claimed ones keep their status and
            // finish count.
            if (null != info.getCoinTask() && info.getStatus() != TaskConstant.TASK_DONE_GETCOIN_STATUS) {
                if (!"N20_SIGN_UP".equals(taskCode)) {
                    // The stored value must be an Integer; the default 0 covers a missing key.
                    num = (Integer) SPUtils.get(BaseApp.getContext(), taskCode, Integer.valueOf(0));
                    // Timed tasks become done-but-unclaimed once the stored counter reaches the
                    // duration, e.g. 300 with duration 300. Count tasks compare the ShareTask
                    // count with maxNum, and a maxNum of 0 never marks them done.
                    if (info.getDuration() != -1) {
                        if (num >= info.getDuration()) {
                            info.setStatus(TaskConstant.TASK_DONE_UNGETCOIN_STATUS);
                        }
                    } else {
                        //取出记录次数
                        if (TimingUtil.getActionCount(BaseApp.getContext(),
                                "ShareTask", taskCode) >= info.getMaxNum() && info.getMaxNum() != 0) {
                            info.setStatus(TaskConstant.TASK_DONE_UNGETCOIN_STATUS);
                        }
                    }
                }
                // 单次任务显示完成进度，以下任务除外
                if (info.getMaxNum() <= 1
                        && !"N20_SIGN_UP".equals(taskCode)
                        && !"D_CPC_4_ANDROID".equals(taskCode)
                        && !"D_CPC_5_ANDROID".equals(taskCode)
                        && !"G8_WATCH_VIDEO".equals(taskCode)) {
                    int finishNum;
                    if (info.getDuration() != -1) {
                        //时间类型用完成累积时间区分完成次数
                        int maxDuration = info.getDuration();
                        int duration = TimingUtil.getTimeCalculate(BaseApp.getContext(), taskCode);
                        // Progress is capped at the maximum: 400 seconds against a duration of 300
                        // shows 300, while 120 shows 120.
                        finishNum = duration <= maxDuration && info.getStatus() != TaskConstant.TASK_DONE_GETCOIN_STATUS ? duration : maxDuration;
                        info.setFinishNum(finishNum);
                    } else {
                        //次数完成限制
                        int maxNum = info.getMaxNum();
                        // A maxNum of 0 or less leaves the finish count unset.
                        if (maxNum > 0) {
                            finishNum = TimingUtil.getActionCount(BaseApp.getContext(), "ShareTask", taskCode);
                            // A count of 5 with maxNum 1 shows 1.
                            info.setFinishNum(finishNum < maxNum && info.getStatus() != TaskConstant.TASK_DONE_GETCOIN_STATUS ? finishNum : maxNum);
                        }
                    }
                }
            }
        }
        return homeData;
    }


    public static void taskJump(Context context, UserTask userTask, Info info) {
        // The flag is saved before the click is forwarded, so it is already set when the task's
        // target opens.
        ProcessKVHelper.saveBoolean("keyboard_is_in_app", true);
        ServiceManager.getService(FastAppComService.class)
                .transTaskClick(context, userTask, info, true);
    }


}
