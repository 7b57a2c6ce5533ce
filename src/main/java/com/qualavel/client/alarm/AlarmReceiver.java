/*
 * Turns an alarm broadcast into a notification: it reads the message text, title, alarm time and
 * id from the intent extras, logs when the alarm fired, and shows a custom notification.
 */
package com.qualavel.client.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import common.support.utils.Logger;
import common.support.utils.NotificationUtils;
import common.support.utils.TimeUtils;

/**
 * 本地广播
 *
 */
public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String content = intent.getStringExtra("msg-content");
        String title = intent.getStringExtra("msg-title");
        String alarmTime = intent.getStringExtra("time");
        // Missing extras are passed on as they are: null strings, and 0 for the id.
        int id = intent.getIntExtra("id", 0);

        Logger.d("Alarm","从服务启动广播：at " + TimeUtils.getCurrentTime(System.currentTimeMillis())+";alarm time:"+alarmTime);
        NotificationUtils.showCustomNotification(context, id, title, content);

    }
}
