/*
 * Answers whether an ad activity may be shown, and returns true in every case.
 */
package com.qualavel.client.utils;

import common.support.utils.ActivityStack;

public class InterAdUtil {

    public static boolean canShowAdActivity() {
        ActivityStack.getInstance().getTopActivity();
        return true;
    }
}
