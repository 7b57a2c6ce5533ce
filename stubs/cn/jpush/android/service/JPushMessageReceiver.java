// Stand-in for JPush's cn.jpush.android.service.JPushMessageReceiver: the app's receiver of push
// callbacks, declared in the manifest for ACTION_RECEIVE_MESSAGE. The push service calls it directly;
// a broadcast of JPushInterface.ACTION_MESSAGE_RECEIVED is handed on the same way.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    /** The action the app's receiver is declared for. */
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            onMessage(context, JCommonService.customMessage(intent));
        }
    }

    /** A custom message arrived. */
    public void onMessage(Context context, CustomMessage customMessage) {
    }
}
