// Stand-in for JPush (cn.jpush.android): the service the app extends to host the push client. With
// no push server it binds to nothing; a custom message handed to it (an intent with
// JPushInterface.ACTION_MESSAGE_RECEIVED, as the push connection would deliver it) goes to the app's
// JPushMessageReceiver, found by its manifest action.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import java.util.List;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            CustomMessage message = customMessage(intent);
            Intent query = new Intent(JPushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(getPackageName());
            List<ResolveInfo> receivers = getPackageManager().queryBroadcastReceivers(query, 0);
            for (ResolveInfo info : receivers) {
                try {
                    Object receiver = getClassLoader().loadClass(info.activityInfo.name).getDeclaredConstructor().newInstance();
                    if (receiver instanceof JPushMessageReceiver) {
                        ((JPushMessageReceiver) receiver).onMessage(getApplicationContext(), message);
                    }
                } catch (ReflectiveOperationException e) {
                    android.util.Log.w("JCommonService", "no receiver " + info.activityInfo.name, e);
                }
            }
        }
        return START_NOT_STICKY;
    }

    static CustomMessage customMessage(Intent intent) {
        CustomMessage m = new CustomMessage();
        m.messageId = intent.getStringExtra(JPushInterface.EXTRA_MSG_ID);
        m.title = intent.getStringExtra(JPushInterface.EXTRA_TITLE);
        m.message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
        m.extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
        m.contentType = intent.getStringExtra(JPushInterface.EXTRA_CONTENT_TYPE);
        return m;
    }
}
