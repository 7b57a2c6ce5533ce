/*
 * Stand-in for Alipay's PayTask (com.alipay.sdk:alipaysdk-android). The served SDK hands the order
 * to the Alipay app or to Alipay's own H5 pages on Alipay's servers; neither is there on this
 * machine, so this stand-in pays nothing and authorises nothing: every request answers unpaid, a
 * resultStatus other than "9000" and no result (so no auth_code or user_id).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** Alipay's "payment failed" status. */
    public static final String STATUS_FAILED = "4000";

    public PayTask(Activity activity) {
    }

    /** Answers the order string unpaid. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", STATUS_FAILED);
        result.put("memo", "支付宝不可用");
        result.put("result", "");
        return result;
    }
}
