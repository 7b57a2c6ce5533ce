/*
 * Routes a tap on a server-configured popup to its destination and keeps a display count for each
 * popup. jumpToTarget picks the target from a ScreenData operateType code. jumpToPage picks it
 * from a PopConfig jumpType code and hands off to private helpers for web pages, tasks, native
 * pages and external URIs. Both web paths open TaskWebViewActivity with the URL under key_h5_url
 * and a title. Display counts are stored as strings through SPUtils, keyed by the raw config id,
 * and read back as ints.
 */
package com.qualavel.client.ui.business;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.brinotia.jb.combusiness.web.TaskWebViewActivity;
import com.qualavel.client.App;
import com.qualavel.client.tools.GoPageUtil;
import com.qualavel.client.ui.ClickHelper;
import com.qualavel.client.ui.MainA;

import common.support.model.UserTask;
import common.support.model.response.PopConfigResponse;
import common.support.model.response.ScreenData;
import common.support.route.ARouterManager;
import common.support.utils.CountUtil;
import common.support.utils.SPUtils;
import common.support.utils.StringUtils;
import common.support.utils.ToastUtils;

import java.util.HashMap;
import java.util.logging.Logger;

public class ScreenPopHelper {

    private static final Logger logger = Logger.getLogger(
            ScreenPopHelper.class.getSimpleName());

    public static final String JUMP_VALUE_WITHDRAW = "withdraw";
    public static final String JUMP_VALUE_TW_BANNER = "tw_banner";

    public static void jumpToTarget(Context mContext, ScreenData mData) {
        String opType = mData.operateType;
        // Switching on a String throws NullPointerException when operateType is null. Codes with
        // no case here, such as SCOP_TW_BANNER, fall to default and do nothing.
        switch (opType) {
            case ScreenOperateType.SCOP_H5_TYPE:
                openLocalH5(mContext, mData);
                break;
            case ScreenOperateType.SCOP_TASK_TYPE:
                if (mData.coinTask != null) {
                    // Tags the task with form "36" before handing it on, and passes true where
                    // jumpToTask passes false.
                    mData.coinTask.form = "36";
                    ClickHelper.transItemData(mContext, mData.coinTask, null, true);
                }
                break;
            case ScreenOperateType.SCOP_MINE_TYPE:
                // Tab switching happens only when the context is MainA; from any other context
                // this case does nothing.
                if (mContext instanceof MainA) {
                    ((MainA) mContext).selectTab(MainA.TAB_INDEX_ME);
                }
                break;
            case ScreenOperateType.SCOP_MAKE_MONEY_TYPE:
                if (mContext instanceof MainA) {
                    ((MainA) mContext).selectTab(MainA.TAB_INDEX_MAKE_MONEY);
                }
                break;
            case ScreenOperateType.SCOP_WITHDRAW_TYPE:
                ARouterManager.gotoCashActivity(mContext, 5);
                break;
            default:
                break;
        }
    }

    public static void jumpToPage(Context mContext, PopConfigResponse.PopConfig popConfig) {
        if (popConfig == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("id", popConfig.getId());
        // The show count is recorded with the config id before the jump type is checked, so it is
        // logged even when no branch matches.
        CountUtil.doShow(66, 426, map);

        String jumpType = popConfig.getJumpType();
        String jumpValue = popConfig.getJumpValue();

        UserTask task = popConfig.getCoinTask();
        // Comparing from the literal side means a null jumpType matches no branch instead of
        // throwing. The codes are "1" web page with an empty title, "2" coin task, "0" native page
        // and "4" external URI; any other value, such as "3", only records the count.
        if ("1".equals(jumpType)) {
            //网页
            openWebPage(mContext, "", jumpValue);
        } else if ("2".equals(jumpType)) {
            //任务
            jumpToTask(mContext, task);
        } else if ("0".equals(jumpType)) {
            jumpToNativePage(mContext, jumpValue);
        } else if ("4".equals(jumpType)) {
            jumpToOutApp(mContext, jumpValue);
        }
    }

    private static void jumpToOutApp(Context mContext, String jumpValue) {
        if (jumpValue != null && jumpValue.contains(",")) {
            String[] values = jumpValue.split(",");
            if (values.length == 2) {
                jumpValue = values[1];
            } else {
                jumpValue = null;
            }
        }
        if (TextUtils.isEmpty(jumpValue)) {
            return;
        }

        // An unparsable URI, or one that no activity can view, lands in the catch, which shows a
        // configuration-error toast.
        try {
            Uri uri = Uri.parse(jumpValue);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK allows the start from a context that is not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext, "参数配置错误，不能跳转");
        }
    }

    private static void jumpToTask(Context mContext, UserTask task) {
        if (task == null) {
            return;
        }
        ClickHelper.transItemData(mContext, task, null, false);
    }

    private static void jumpToNativePage(Context mContext, String jumpValue) {
        // Only the "withdraw" value leads anywhere: the cash page, opened with the same argument 5
        // as the WITHDRAW case of jumpToTarget.
        if (JUMP_VALUE_WITHDRAW.equals(jumpValue)) {
           //提现页面
            ARouterManager.gotoCashActivity(mContext, 5);
        } else if (JUMP_VALUE_TW_BANNER.equals(jumpValue)) {
        }
    }

    /**
     * jumpToPage always passes an empty name, so pages opened from it get a blank title.
     */
    private static void openWebPage(Context mContext, String name, String webUrl) {
        Bundle bundle = new Bundle();
        common.support.utils.Logger.d("webUrl", webUrl);
        bundle.putString("key_h5_url", webUrl);
        bundle.putString("title", name);
        GoPageUtil.jumpToActivity(mContext, TaskWebViewActivity.class, bundle);
    }

    private static void openLocalH5(Context mContext, ScreenData mData) {
        Bundle bundle = new Bundle();
        common.support.utils.Logger.d("webUrl", mData.operateValue);
        bundle.putString("key_h5_url", mData.operateValue);
        bundle.putString("title", mData.title);
        GoPageUtil.jumpToActivity(mContext, TaskWebViewActivity.class, bundle);
    }

    /**
     * Overwrites any earlier count; the value is saved as a string, which getDisplayCount relies
     * on when it casts the stored value back.
     */
    public static void savePopCount(String configId, int displayCount) {
        SPUtils.put(App.getInstance(), configId, String.valueOf(displayCount));
    }

    /**
     * Missing ids default to "0": after savePopCount("12", 3), this returns 3 for "12" and 0 for
     * an id that was never saved.
     */
    public static int getDisplayCount(String configId) {
        return StringUtils.parseInt((String) SPUtils.get(App.getInstance(), configId, "0"));
    }
}
