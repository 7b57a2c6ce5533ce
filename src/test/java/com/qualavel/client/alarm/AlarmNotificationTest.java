/*
 * Checks two notification paths under a plain BaseApp instead of App. First, AlarmReceiver is
 * called directly with title, content and id extras, and its notification is read back from the
 * shadow NotificationManager under NotificationUtils.cid. Then a config with a daily coin limit is
 * saved, showFinalNotification posts the ongoing coin notification under channelId, and the
 * earlier config is put back. The text helper inflates a notification's RemoteViews and reads one
 * TextView from it.
 */
package com.qualavel.client.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

import common.support.R;
import common.support.base.BaseApp;
import common.support.model.config.ParameterConfig;
import common.support.utils.ConfigUtils;
import common.support.utils.NotificationUtils;

/** The local alarm posts its message, and today's coins are posted as the ongoing notification. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class AlarmNotificationTest {

    /**
     * apply inflates contentView into a real view tree, with the application as context and a
     * FrameLayout as parent, so the texts set on the RemoteViews can be found by id.
     */
    private static String text(Notification n, int id) {
        Application app = RuntimeEnvironment.getApplication();
        View shown = n.contentView.apply(app, new FrameLayout(app));
        return ((TextView) shown.findViewById(id)).getText().toString();
    }

    @Test
    public void alarmPostsItsMessageAndTodaysCoinsAreShownAsWhatIsLeft() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the system reaches the receiver only through the manifest
        assertNotNull(app.getPackageManager().getReceiverInfo(new ComponentName(app, AlarmReceiver.class), 0));
        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

        // The receiver is called directly; the manifest check above only proves that the system
        // could reach it.
        new AlarmReceiver().onReceive(app, new Intent()
                .putExtra("msg-title", "签到提醒").putExtra("msg-content", "今天还没签到").putExtra("id", 3));
        // The alarm's notification is looked up under NotificationUtils.cid, not under the id
        // extra 3.
        Notification alarm = notifications.getNotification(NotificationUtils.cid);
        assertNotNull(alarm);
        assertEquals("签到提醒", text(alarm, R.id.taskDesc));
        assertEquals("今天还没签到", text(alarm, R.id.numberDesc));

        ParameterConfig before = ConfigUtils.getConfig();
        ParameterConfig config = new ParameterConfig();
        config.dailyCoinLimit = 500;
        ConfigUtils.saveConfig(config);
        // The earlier config is put back even when showFinalNotification throws.
        try {
            NotificationUtils.showFinalNotification("120", "8800", false);
        } finally {
            ConfigUtils.saveConfig(before); // the config is kept process-wide
        }
        Notification coins = notifications.getNotification(NotificationUtils.channelId);
        assertNotNull(coins);
        assertTrue((coins.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // With a limit of 500 and "120" coins today, 500 − 120 = 380 remain and appear in the
        // text; the "8800" total is shown as it was passed.
        assertEquals("今日还可领取380金币", text(coins, R.id.numberDesc));
        assertEquals("8800", text(coins, R.id.notificationNum));
    }
}
