package com.qualavel.client.pinyin.utils;

import android.content.Context;

/**
 * The red-packet float shown over games. It needs the overlay permission and a game campaign in
 * the config; this build has no campaign, so it is never shown.
 */
public class QjpFloatGameRedUtils {

    public static void handleGameRedFloatWithOLPermission(Context context, String packageName) {
    }
}
