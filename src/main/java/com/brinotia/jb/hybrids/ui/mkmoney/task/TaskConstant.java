/*
 * Holds the int codes shared by the task adapters and components: task statuses, the status codes
 * for the two limited-time activities, and the activity types.
 */
package com.brinotia.jb.hybrids.ui.mkmoney.task;

/**
 * <p>
 * 任务常量
 */
public final class TaskConstant {

    //任务状态 1.未完成,2.已完成未领取,3.已完成已领取
    public static final int TASK_UNDO_STATUS = 1;
    public static final int TASK_DONE_UNGETCOIN_STATUS = 2;
    public static final int TASK_DONE_GETCOIN_STATUS = 3;


    /**
     * 限时活动状态
     **/
    public static final int LIMIT_ACTIVITY_CASH_HIDE_STATUS = 0;
    /**
     * Cash and pig status codes share values, since 1 means show for both, but they arrive as
     * separate setData arguments and are never compared to each other.
     */
    public static final int LIMIT_ACTIVITY_CASH_SHOW_STATUS = 1;
    /**
     * For the pig activity, 2 hides the row, 1 shows it with the button enabled, and 0 shows it
     * with a disabled button.
     */
    public static final int LIMIT_ACTIVITY_ZHAOCAI_PIG_HIDE_STATUS = 2;
    public static final int LIMIT_ACTIVITY_ZHAOCAI_PIG_SHOW_STATUS = 1;
    public static final int LIMIT_ACTIVITY_ZHAOCAI_PIG_SHOW_GRAY_STATUS = 0;


    /**限时活动类型**/

    public static final int LIMIT_ACTIVITY_CASH = 1;
    /**
     * These types go into LimitActivityBean.activityType and pick the click branch, and they are
     * separate from the status codes above.
     */
    public static final int LIMIT_ACTIVITY_ZHAOCAI_PIG = 2;

    // 签到弹框是否显示了
    public static final String IS_SHOW_SIGNUP_EVERYDAY_DIALOG = "IS_SHOW_SIGNUP_EVERYDAY_DIALOG";

}
