/*
 * Keeps static carry-and-cash state for the whole process (cash balance, coupon count, daily video
 * limit and completed count) and offers small helpers that read it or format withdrawal text. Two
 * LocalBroadcastManager receivers feed it: one applies coupon grants and task config sent as
 * broadcasts, the other only opens the cash screen. Each receiver starts listening only after its
 * register method is called with a context, and should be released with the matching unregister
 * method. Coupon grants raise userCouponNum, show a toast and post OnCashCarryChangeEvent. Config
 * broadcasts set the values that isCanGotoVideo compares.
 */
package com.business.carry;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.business.carry.event.AutoRefreshCashEvent;
import com.business.modle.carry.WithDrawalBody;

import common.support.ProxyTransit;
import common.support.base.BaseApp;
import common.support.event.OnCashCarryChangeEvent;
import common.support.model.BindsInfo;
import common.support.route.ARouterManager;
import common.support.utils.Logger;
import common.support.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public final class CashCarryHelper {
    public static final String ADD_VOUCHER_COUNT = "ADD_VOUCHER_COUNT";
    public static final String NOTICE_CARRY_ACTION = "";
    /**
     * Read by getDailyGearStatusLabel as the balance a tier amount must not exceed; nothing in
     * this class assigns it.
     */
    public static double cashBalance;
    /**
     * Raised by coupon-grant broadcasts and checked by isAvailableCouponNum and
     * getDailyGearStatusLabel.
     */
    public static int userCouponNum;
    public static int userType;
    public static int balance;
    /**
     * Set only by a config broadcast whose get_state is 1; while it is 0 and completedTimes is 0,
     * isCanGotoVideo returns false.
     */
    public static int dailyLimitTimes;
    private static int completedTimes;//已完成次数

    public static final String ACTION_JUMP_TO_TIXIAN_AT_MAIN = "";
    public static final String ACTION_JUMP_TO_TIXIA = "ACTION_JUMP_TO_TIXIA";
    public static final String ACTION_GET_VOUCHER_CONFIG = "ACTION_GET_VOUCHER_CONFIG";

    /**
     * Branches on the "action" extra. An exception thrown partway is caught and ignored, so fields
     * assigned before it keep their new values.
     */
    private static BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                try {
                    String action = intent.getStringExtra("action");
                    Logger.i("jackZhuCarry----->", "carry receiver action:" + action);
                    if (ADD_VOUCHER_COUNT.equals(action)) {
                        int couponNum = intent.getIntExtra("addCount", userCouponNum);
                        int result = intent.getIntExtra("addResult", 0);
                        // This branch reads the "completeTimes" extra, while the config branch
                        // reads "completed_times"; when the extra is absent the count becomes 0.
                        completedTimes = intent.getIntExtra("completeTimes", 0);
                        userCouponNum += couponNum;
                        Logger.i("jackZhuCarry----->", "carry receiver coupon:" + couponNum + ";已完成的次数:" + completedTimes);
                        // Only a result of 1 counts as success; for example addCount 2 with
                        // addResult 1 adds 2 coupons and shows the success toast with 2.
                        String resultMsg = result == 1 ? String.format("恭喜您获得%s张券", couponNum) : "领券失败";
                        ToastUtils.showSafeToast(BaseApp.getContext(), resultMsg);
                        // Lets subscribers redraw coupon-dependent views after the count changes.
                        EventBus.getDefault().post(new OnCashCarryChangeEvent());
                    } else if (ACTION_JUMP_TO_TIXIA.equals(action)) {
                        Logger.i("jackZhuCarry----->", "carry jump to cash page");
                        ARouterManager.gotoCashActivity(context, 0);
                    } else if (ACTION_GET_VOUCHER_CONFIG.equals(action)) {
                        int status = intent.getIntExtra("get_state", 0);
                        // Any other state leaves the task id, limit and completed count as they
                        // were, though the log below still prints them.
                        if (status == 1) {
                            int taskId = intent.getIntExtra("task_id", 0);
                            int dailyLimit = intent.getIntExtra("daily_limit", 0);
                            int completeTimes = intent.getIntExtra("completed_times", 0);
                            ProxyTransit.carryCashTaskId = taskId;
                            dailyLimitTimes = dailyLimit;
                            completedTimes = completeTimes;
                        }
                        Logger.i("jackZhuCarry----->", "get carry config:taskId:" + ProxyTransit.carryCashTaskId + ";dailyLimit:" + dailyLimitTimes + ";completeTimes:" + completedTimes);
                    }
                } catch (Exception e) {
                }
            }
        }
    };

    /**
     * Ignores the intent's extras and always opens the cash screen with argument 0.
     */
    private static BroadcastReceiver mainToJumpToTiXianReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.i("jackZhuCarry----->", "carry fragment jump to cash page");
            ARouterManager.gotoCashActivity(context, 0);
        }
    };

    /**
     * For example a limit of 5 with 5 completed returns false; 4 completed returns true.
     */
    public static boolean isCanGotoVideo() {
        return completedTimes < dailyLimitTimes;
    }

    public static void onJumpToCarryMiddle(Context context) {
    }

    /**
     * Returns 0 only when both the balance and the coupon count cover the tier. For example amount
     * 1.5 with balance 2.0, but coinNum 3 against 2 coupons, returns 1.
     */
    public static int getDailyGearStatusLabel(double amount, int coinNum) {
        if (amount <= cashBalance && coinNum <= userCouponNum) {
            return 0;
        } else {
            return 1;
        }
    }


    /**
     * Removes trailing zeros after the decimal point, then a bare point: 2.0 gives "2.0", then
     * "2.", then "2"; 1.25 stays "1.25". Strings in exponent form such as "1.0E-4" are returned
     * unchanged.
     */
    public static String getAmount(double amount) {
        String amountStr = String.valueOf(amount);
        if (amountStr.indexOf('.') > 0) {
            if (amountStr.indexOf('e') < 0 && amountStr.indexOf('E') < 0) {
                while (amountStr.endsWith("0")) {
                    amountStr = amountStr.substring(0, amountStr.length() - 1);
                }
                if (amountStr.endsWith(".")) {
                    amountStr = amountStr.substring(0, amountStr.length() - 1);
                }
            }
        }
        return amountStr;
    }

    /**
     * Types 1, 2 and 3 pick the account kind; any other type returns an empty string. bindInfo
     * must be non-null for those three types, and an empty nickName falls back to the plain bound
     * message.
     */
    public static String getBindMessage(int type, BindsInfo bindInfo) {
        String message = "";
        switch (type) {
            case 1:
                message = TextUtils.isEmpty(bindInfo.nickName) ? "支付宝帐号已绑定" : String.format("提现支付宝帐号: %s", bindInfo.nickName);
                break;
            case 2:
                message = TextUtils.isEmpty(bindInfo.nickName) ? "微信帐号已绑定" : String.format("提现微信帐号: %s", bindInfo.nickName);
                break;
            case 3:
                message = TextUtils.isEmpty(bindInfo.nickName) ? "QQ帐号已绑定" : String.format("提现QQ帐号: %s", bindInfo.nickName);
                break;
        }
        return message;
    }

    /**
     * Types 1, 2 and 3 give the matching not-yet-bound prompt; any other type gives an empty
     * string.
     */
    public static String getUnBindMessage(int type) {
        String message = "";
        switch (type) {
            case 1:
                message = "您还未绑定支付宝帐号～";
                break;
            case 2:
                message = "您还未绑定微信帐号～";
                break;
            case 3:
                message = "您还未绑定QQ帐号～";
                break;
        }
        return message;
    }

    public static boolean isAvailableCouponNum(int needCouponNum) {
        return needCouponNum <= userCouponNum;
    }

    /**
     * Main-item bodies give 1 when cashCarryType is 0 and 2 otherwise; every other cashType gives
     * 0. body must be non-null.
     */
    public static int getCashSourceType(WithDrawalBody body) {
        if (body.cashType == CashGearStatus.CASH_MAIN_ITEM_TYPE) {
            return body.cashCarryType == 0 ? 1 : 2;
        }
        return 0;
    }

    /**
     * Only posts AutoRefreshCashEvent; subscribers do the refresh.
     */
    public static void reportVideo() {
        EventBus.getDefault().post(new AutoRefreshCashEvent());
    }

    /**
     * The filter's only action is ACTION_JUMP_TO_TIXIAN_AT_MAIN, so only local broadcasts with
     * that action reach mainToJumpToTiXianReceiver.
     */
    public static void registerCarryToCashAtMainBroadcast(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_JUMP_TO_TIXIAN_AT_MAIN);
        LocalBroadcastManager.getInstance(context).registerReceiver(mainToJumpToTiXianReceiver, filter);
    }

    /**
     * Exceptions from unregistering are caught and printed rather than passed to the caller.
     */
    public static void unregisterCarryToCashAtMainReceiver(Context context) {
        try {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(mainToJumpToTiXianReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only local broadcasts whose action is NOTICE_CARRY_ACTION reach receiver; what they mean is
     * set by their "action" extra.
     */
    public static void registerCarryCashProvideBroadcast(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(NOTICE_CARRY_ACTION);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    public static void unregisterBroadcastReceiver(Context context) {
        try {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
