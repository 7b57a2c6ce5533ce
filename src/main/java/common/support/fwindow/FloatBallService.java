package common.support.fwindow;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The float ball over other apps. isStart tells whether it runs; the keyboard, when overlays are
 * not allowed or switched off, sends the local broadcast "action_dismiss" and the service stops.
 */
public class FloatBallService extends Service {

    public static final String ACTION_DISMISS = "action_dismiss";

    public static volatile boolean isStart = false;

    private final BroadcastReceiver dismissReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            stopSelf();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        isStart = true;
        LocalBroadcastManager.getInstance(this).registerReceiver(dismissReceiver, new IntentFilter(ACTION_DISMISS));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(dismissReceiver);
        isStart = false;
        super.onDestroy();
    }
}
