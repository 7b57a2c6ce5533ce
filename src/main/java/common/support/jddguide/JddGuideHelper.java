/*
 * Keeps the prompt-and-guide state in SharedPreferences through SPUtils. Per-key daily action
 * counts are stored as a JSON JddGuideStatus, and the download prompt is shown once a key's count
 * reaches the caller's threshold. Counts and the "shown" marker live in one map that resets on a
 * new calendar day, while the download-clicked flag, the tip status and the icon flags are
 * separate preferences that persist. The guide info from the server is cached in a static field
 * and also written to preferences in the background, and both the dialog and jumpToGuidePage read
 * it.
 */
package common.support.jddguide;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;

import common.support.base.BaseApp;
import common.support.net.JsonUtil;
import common.support.utils.SPUtils;
import common.support.utils.pools.ThreadPoolProxyFactory;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class JddGuideHelper {

    /**
     * In-memory cache for getJddGuideInfo; it is filled by saveJddGuideInfo or by the first
     * successful read from preferences.
     */
    private static JddGuideInfo jddGuideInfo;
    /**
     * 轻加点主动展示Dialog
     */
    public static final String JDD_GUIDE_DIALOG_STATUS = "JDD_GUIDE_DIALOG_STATUS";
    public static final String JDD_GUIDE_DIALOG_SHOW = "JDD_GUIDE_DIALOG_SHOW";

    public static final String JDD_GUIDE_DIALOG_CLICK_DOWNLOAD = "JDD_GUIDE_DIALOG_CLICK_DOWNLOAD";
    //直播间表情推荐任务状态
    public static final String JDD_GUIDE_DIALOG_EXPRESSION_RECOMMEND = "JDD_GUIDE_DIALOG_EXPRESSION_RECOMMEND";
    //直播间表情点击任务状态
    public static final String JDD_GUIDE_DIALOG_EXPRESSION_CLICK = "JDD_GUIDE_DIALOG_EXPRESSION_CLICK";
    //直播间表情收藏任务状态
    public static final String JDD_GUIDE_DIALOG_EXPRESSION_COLLECT = "JDD_GUIDE_DIALOG_EXPRESSION_COLLECT";
    //直播间表情制作任务状态
    public static final String JDD_GUIDE_DIALOG_EXPRESSION_MAKE = "JDD_GUIDE_DIALOG_EXPRESSION_MAKE";
    //轻加点  表情引导显示次数
    public static final String EMOTION_RECOMEND_K = "e_r_k";
    //轻加点 表情收藏显示次数
    public static final String KEYBOARD_EMOTION_COLLECT_K = "k_e_c_k";
    //轻加点  制作表情显示次数
    public static final String KEYBOARD_MAKE_EMOTION_ICON = "k_m_e_i";
    //轻加点 表情制作上传
    public static final String MAKE_EMOTION_UPLOAD = "m_e_u";

    //轻加点 表情提示
    public static final String JDD_GUIDE_EXPRESSION_TIP_STATUS = "JDD_GUIDE_EXPRESSION_TIP_STATUS";

    public static final String JDD_GUIDE_SETTING_BANNER = "JDD_GUIDE_SETTING_BANNER";
    public static final String JDD_GUIDE_APP_INFO = "JDD_GUIDE_APP_INFO";


    /**
     * Adds one to the count for key in today's status and shows the dialog once the count reaches
     * max_count. With max_count 3, the first call stores 1, the second stores 2, and the third
     * stores 3 and shows the dialog. Each later call the same day also tries again until the SHOW
     * marker is set. The status is saved after the dialog is shown.
     */
    public static void saveJddGuideStatus(Context context, View view, String key, int max_count, int from) {
        JddGuideStatus jddGuideStatus = getGuideStatus();
        if (jddGuideStatus == null) return;

        // Runs before counting, so an old day's counts and SHOW marker are dropped first and the
        // dialog can come up again on a new day.
        resetOnNewDay(jddGuideStatus);
        int count = 1;
        //任务被记录过
        if (jddGuideStatus.taskItems.containsKey(key)) {
            count = jddGuideStatus.taskItems.get(key) + 1;
            jddGuideStatus.taskItems.put(key, count);
        } else {
            jddGuideStatus.taskItems.put(key, 1);
        }
        if (count >= max_count)
            if (!jddGuideStatus.taskItems.containsKey(JddGuideHelper.JDD_GUIDE_DIALOG_SHOW))
                showJddGuideDialog(context, view, from);

        String jddInfo = JsonUtil.jsonFromObject(jddGuideStatus);
        SPUtils.put(BaseApp.getContext(), JDD_GUIDE_DIALOG_STATUS, jddInfo);
    }

    /**
     * Sets the SHOW marker inside the daily map, so it lasts only until the next day's reset in
     * saveJddGuideStatus.
     */
    public static void saveJddGuideDialogShow() {
        JddGuideStatus jddGuideStatus = getGuideStatus();
        if (jddGuideStatus == null) return;

        jddGuideStatus.taskItems.put(JDD_GUIDE_DIALOG_SHOW, 1);
        String jddInfo = JsonUtil.jsonFromObject(jddGuideStatus);
        SPUtils.put(BaseApp.getContext(), JDD_GUIDE_DIALOG_STATUS, jddInfo);
    }

    /**
     * On a new calendar day it clears the stored and in-memory counts and stamps the current
     * time. A fresh status (timestamp 0) always resets.
     */
    private static void resetOnNewDay(JddGuideStatus jddGuideStatus) {
        if (!isSameDay(System.currentTimeMillis(), jddGuideStatus.timestamp)) {
            removeGuideStatus();
            jddGuideStatus.taskItems.clear();
            jddGuideStatus.timestamp = System.currentTimeMillis();
        }
    }


    public static void showJddGuideDialog(Context context, View view, int from) {
        try {

            // Once the download button has been tapped, the dialog never appears again, whatever
            // the counts say.
            boolean isJddDownload = (boolean) SPUtils.get(BaseApp.getContext(), JDD_GUIDE_DIALOG_CLICK_DOWNLOAD, false);
            if (isJddDownload) return;

            JddGuideDialog dialog = new JddGuideDialog.Builder(context).create(view);
            dialog.setFrom(from);
            dialog.show();
            Map<String, String> map = new HashMap<>();
            map.put("from", from + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static void removeGuideStatus() {
        SPUtils.put(BaseApp.getContext(), JDD_GUIDE_DIALOG_STATUS, "");
    }

    private static JddGuideStatus getGuideStatus() {
        // An empty value, from a first run or from removeGuideStatus, gives a fresh status with
        // timestamp 0 and an empty map; unparsable JSON does the same.
        String jddGuideStatus = (String) SPUtils.get(BaseApp.getContext(), JDD_GUIDE_DIALOG_STATUS, "");
        if (TextUtils.isEmpty(jddGuideStatus)) {
            return new JddGuideStatus();
        }
        try {
            return new Gson().fromJson(jddGuideStatus, JddGuideStatus.class);
        } catch (Exception e) {
            return new JddGuideStatus();
        }
    }


    /**
     * Comparison uses the device's default calendar and time zone. Timestamp 0 falls on the first
     * day of 1970, so a fresh status never matches today, and any exception also gives false,
     * which triggers a reset.
     */
    private static boolean isSameDay(long curTimeMillis, long savedTimeMillis) {
        try {
            Date curDate = new Date(curTimeMillis);
            Date savedDate = new Date(savedTimeMillis);

            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTime(curDate);

            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTime(savedDate);
            return isSameDay(calendar1, calendar2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean isSameDay(Calendar cal1, Calendar cal2) {
        if (cal1 == null || cal2 == null) {
            throw new IllegalArgumentException("The date must not be null");
        }
        // Year, month and day of month must all match; the time of day is ignored.
        return (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) && cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH));
    }

    public static boolean isShowJDDStreamIcon(String key) {
        // Defaults to true, so an icon shows until saveJDDStreamIconStatus stores false for its
        // key.
        return (boolean) SPUtils.get(BaseApp.getContext(), key, true);
    }

    /**
     * key  KEYBOARD_EMOTION_COLLECT_K
     * success 是否成功
     */
    public static void saveJDDStreamIconStatus(String key, boolean success) {
        SPUtils.put(BaseApp.getContext(), key, success);
    }

    /**
     * 轻加点  发送表情提示
     * 0：未做 1：提示但是未点击跳转； 2： 已点击跳转
     * 显示两次 在发第三个表情的时候 展示
     */
    public static boolean isShowExpressionJddTip(int recommendSize) {
        boolean ret = false;
        int tipStatus = (int) SPUtils.get(BaseApp.getContext(), JDD_GUIDE_EXPRESSION_TIP_STATUS, 0);
        switch (tipStatus) {
            // The default branch covers 0 and any unknown stored value. A recommendSize of 3 or
            // more sets the status to 1, and after that case 1 returns true whatever the size,
            // until status 2 is saved.
            default:
                if (recommendSize > 2) {
                    saveExpressionJddTipStatus(1);
                    ret = true;
                }
                break;
            case 1:
                ret = true;
                break;
            case 2:
                ret = false;
                break;
        }
        return ret;
    }

    public static void saveExpressionJddTipStatus(int status) {
        SPUtils.put(BaseApp.getContext(), JDD_GUIDE_EXPRESSION_TIP_STATUS, status);
    }

    public static void jumpToGuidePage(Context context, int from) {
        JddGuideInfo jddGuideInfo = getJddGuideInfo();
        if (jddGuideInfo == null || TextUtils.isEmpty(jddGuideInfo.qjp_guide_jdd_h5))
            return;
        String url = jddGuideInfo.qjp_guide_jdd_h5;

        // The source tag is appended to fit the URL's query: "page?" becomes "page?from=5",
        // "page?a=1" becomes "page?a=1&from=5", and "page" becomes "page?from=5".
        if (url.endsWith("?"))
            url = jddGuideInfo.qjp_guide_jdd_h5 + "from=" + from;
        else if (url.contains("?"))
            url = jddGuideInfo.qjp_guide_jdd_h5 + "&from=" + from;
        else
            url = jddGuideInfo.qjp_guide_jdd_h5 + "?from=" + from;

        ARouter.getInstance().build("/combusiness/webview")
                .withString("key_h5_url", url)
                .withBoolean("key_h5_is_fullscreen", false)
                .withBoolean("KEY_HIDE_BACK", false)
                .withBoolean("KEY_H5_REFRESH", true)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation(context);
    }


    /**
     * The cache is updated at once, so reads in this process see the new info even before the
     * background write to preferences finishes.
     */
    public static void saveJddGuideInfo(final JddGuideInfo jddGuideInfo) {
        JddGuideHelper.jddGuideInfo = jddGuideInfo;
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                String jddInfo = JsonUtil.jsonFromObject(jddGuideInfo);
                SPUtils.put(BaseApp.getContext(), JDD_GUIDE_APP_INFO, jddInfo);
            }
        });
    }

    public static JddGuideInfo getJddGuideInfo() {
        if (jddGuideInfo != null) return jddGuideInfo;
        String jddInfo = (String) SPUtils.get(BaseApp.getContext(), JDD_GUIDE_APP_INFO, "");
        // Gson returns null for an empty string, so with nothing stored this returns null, the
        // cache stays empty, and the next call reads preferences again.
        jddGuideInfo = new Gson().fromJson(jddInfo, JddGuideInfo.class);
        return jddGuideInfo;
    }
}
