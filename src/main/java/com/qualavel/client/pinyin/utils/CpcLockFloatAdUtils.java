package com.qualavel.client.pinyin.utils;

/**
 * The floating ad offered in some apps while typing. Ads are not offered by this build, so no app
 * gets one.
 */
public class CpcLockFloatAdUtils {

    public static void handleCpcFloatAd(String packageName) {
    }
}
