/*
 * Helpers for a daily sign-in screen: launching an ad through FastAppAdService, remembering
 * through SPUtils whether the daily dialog was handled today, and picking which sign-in records to
 * show. checkLocalSignStatus and updateLocalSignStatus share the key
 * "IS_SHOW_SIGNUP_EVERYDAY_DIALOG", whose value is a SignTimeBean serialized to JSON with Gson, so
 * the writer and the reader must agree on that bean's fields.
 */
package com.brinotia.jb.hybrids.ui.mkmoney.sign;

import android.text.TextUtils;

import com.google.gson.Gson;

import common.biz.ServiceManager;
import common.biz.service.FastAppAdService;
import common.support.base.BaseApp;
import common.support.helper.ProcessKVHelper;
import common.support.model.TaskInfo;
import common.support.model.response.home.SignUpInfo;
import common.support.utils.SPUtils;
import common.support.utils.TimeUtils;

import java.util.List;

public final class SignUpUtils {

    /**
     * Marks "keyboard_is_in_app" in ProcessKVHelper before showing the ad; sceneId and taskId must
     * be decimal integer strings, otherwise Integer.parseInt throws NumberFormatException before
     * any ad is requested.
     */
    public static void lookVideoForSignUpDouble(boolean isDoubleGold, String sceneId, String taskId, String positionId) {
        ProcessKVHelper.saveBoolean("keyboard_is_in_app", true);
        TaskInfo taskInfo = new TaskInfo();
        taskInfo.isGoldDouble = isDoubleGold;
        taskInfo.adPositionId = positionId;
        taskInfo.ticket = "001";
        ServiceManager.getService(FastAppAdService.class).showAd(
                Integer.parseInt(sceneId), Integer.parseInt(taskId),
                taskInfo, null, null);
    }

    /**
     * Returns true when nothing is stored or the stored time is not today; only a record written
     * today decides the result, as the inverse of its isShow flag.
     */
    public static boolean checkLocalSignStatus() {
        String localSignString = (String) SPUtils.get(BaseApp.getContext(), "IS_SHOW_SIGNUP_EVERYDAY_DIALOG", "");
        if (TextUtils.isEmpty(localSignString)) {
            return true;
        }
        SignTimeBean signTimeBean = new Gson().fromJson((localSignString), SignTimeBean.class);
        if (!TimeUtils.isToDay(signTimeBean.signTimes)) {
            return true;
        } else {
            return !signTimeBean.isShow;
        }
    }

    /**
     * Always stamps the current time, so a call today with isShow true makes checkLocalSignStatus
     * return false until the day changes.
     */
    public static void updateLocalSignStatus(boolean isShow) {
        SignTimeBean signTimeBean = new SignTimeBean();
        signTimeBean.isShow = isShow;
        signTimeBean.signTimes = System.currentTimeMillis();
        String toJson = new Gson().toJson(signTimeBean);
        SPUtils.put(BaseApp.getContext(), "IS_SHOW_SIGNUP_EVERYDAY_DIALOG", toJson);
    }

    /**
     * Returns a seven-entry view of totalRecords around the first record flagged today, using its
     * days value as the index anchor, or 0 when none is flagged. totalRecords needs at least seven
     * entries and at least monthSize entries, or subList throws IndexOutOfBoundsException.
     */
    public static List<SignUpInfo> getSignDays(int monthSize, List<SignUpInfo> totalRecords) {
        int currentSignIndex = 0;
        for (SignUpInfo signUpInfo : totalRecords) {
            if (signUpInfo.today) {
                currentSignIndex = signUpInfo.days;
                break;
            }
        }
        List<SignUpInfo> subList;
        // Example with monthSize 30: days 3 gives indices 0 to 6; days 28 is at least 27, so it
        // gives 23 to 29; days 10 gives subList(6, 13), indices 6 to 12.
        if (currentSignIndex <= 4) {
            subList = totalRecords.subList(0, 7);
        } else if (currentSignIndex >= monthSize - 3) {
            subList = totalRecords.subList(monthSize - 7, monthSize);
        } else {
            subList = totalRecords.subList(currentSignIndex - 4, currentSignIndex + 3);
        }
        return subList;
    }
}
