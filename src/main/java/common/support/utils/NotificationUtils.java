/*
 * Posts three kinds of notification: a one-off alert with a custom RemoteViews layout, a
 * persistent silent notification showing coins left for the day and a total, and a standard
 * notification built from a push message. On Android 8.0 and later, each first creates its channel
 * and builds against it. Each posts under a fixed notification id, so a new call replaces the
 * previous notification of the same kind. Each catches exceptions, so a failure only means nothing
 * is shown.
 */
package common.support.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import common.support.R;
import common.support.base.BaseApp;
import common.support.model.config.ParameterConfig;
import common.support.push.PushEntity;

public class NotificationUtils {
    /**
     * Serves both as the channel id (as a string) and as the notification id of
     * showFinalNotification; cid plays the same two roles for showCustomNotification.
     */
    public static final int channelId = 139810;
    public static final int cid = 4660;

    public static void showCustomNotification(Context context, int messageId, String title, String content) {
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // IMPORTANCE_MAX with lights and vibration. On Android 8.0 and later the channel's
                // importance, not setPriority, governs how the notification appears, so the
                // PRIORITY_MIN set below only matters on older versions.
                NotificationChannel chanel1 = new NotificationChannel(String.valueOf(cid), "chanel_name", NotificationManager.IMPORTANCE_MAX);
                chanel1.enableLights(true);
                chanel1.setLightColor(Color.RED);
                chanel1.enableVibration(true);
                notificationManager.createNotificationChannel(chanel1);
                builder = new Notification.Builder(BaseApp.getContext(), String.valueOf(cid));
                builder.setSmallIcon(R.mipmap.ic_launcher_small);
            } else {
                builder = new Notification.Builder(context);
                builder.setSmallIcon(R.mipmap.ic_launcher_small);
            }
            Intent clickIntent = new Intent();
            clickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            clickIntent.setData(Uri.parse(ConstantKeys.SCHEMA_FT_MAIN));
            // Request code cid keeps this PendingIntent apart from the one of
            // showFinalNotification, which has the same data, so its extras are not replaced.
            PendingIntent contentIntent = PendingIntent.getActivity(BaseApp.getContext(), cid,
                    clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            RemoteViews view = new RemoteViews(BaseApp.getContext().getPackageName(), R.layout.notification_message_layout);
            view.setImageViewResource(R.id.icon, R.mipmap.mainapp_icon_launcher);
            view.setTextViewText(R.id.taskDesc, title);
            view.setTextViewText(R.id.numberDesc, content);
            // Both app notifications use this layout. Here the button row is hidden and the title
            // fills taskDesc, while showFinalNotification leaves taskDesc unset and the button row
            // as laid out.
            view.setViewVisibility(R.id.llyBtn, View.GONE);
            builder.setContent(view)
                    .setContentIntent(contentIntent)
                    .setPriority(Notification.PRIORITY_MIN);
            Notification notification = builder.build();
            // Sound, vibration and lights are added to the built notification's defaults, and
            // FLAG_AUTO_CANCEL removes the notification once it is tapped.
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            notification.defaults |= Notification.DEFAULT_LIGHTS;
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(cid, notification);

            Logger.i("gernal Notification", "onOpen");
        } catch (Exception e) {

        }
    }

    public static void showFinalNotification(String dailyProfit,
                                             String allProfit, boolean isUploadTds) {
        try {
            NotificationManager notificationManager = (NotificationManager) BaseApp.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // A separate IMPORTANCE_MIN channel with lights, vibration and sound all off keeps
                // the persistent notification quiet.
                NotificationChannel chanel = new NotificationChannel(String.valueOf(channelId), "chanel_name", NotificationManager.IMPORTANCE_MIN);
                chanel.enableLights(false);
                chanel.enableVibration(false);
                chanel.setVibrationPattern(new long[]{0});
                chanel.setSound(null, null);
                notificationManager.createNotificationChannel(chanel);
                builder = new Notification.Builder(BaseApp.getContext(), String.valueOf(channelId));
                builder.setSmallIcon(R.mipmap.ic_launcher_small);
            } else {
                // Before Android 8.0 there is no channel, so silence is set on the builder itself,
                // with a zero vibration pattern and a null sound.
                builder = new Notification.Builder(BaseApp.getContext());
                builder.setSmallIcon(R.mipmap.ic_launcher_small);
                builder.setDefaults(8);
                builder.setVibrate(new long[]{0});
                builder.setSound(null);
            }
            Intent clickIntent = new Intent();
            clickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            clickIntent.setData(Uri.parse(ConstantKeys.SCHEMA_FT_MAIN));
            // Marks the launch with the NOTIFICATION_CLICK extra. Request code 0 keeps this
            // PendingIntent separate from showCustomNotification's, which uses cid.
            clickIntent.putExtra("NOTIFICATION_CLICK", true);
            PendingIntent contentIntent = PendingIntent.getActivity(BaseApp.getContext(), 0,
                    clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            RemoteViews view = new RemoteViews(BaseApp.getContext().getPackageName(), R.layout.notification_message_layout);
            // Coins left are config.dailyCoinLimit minus dailyProfit, floored at 0. For example, a
            // limit of 100 with dailyProfit "30" shows 70, and with "120" shows 0; with no config
            // it stays 0. When a config exists, a non-numeric dailyProfit makes parseInt throw,
            // and the catch drops the whole notification.
            int surplus = 0;
            ParameterConfig config = ConfigUtils.getConfig();
            if (config != null) {
                surplus = config.dailyCoinLimit - Integer.parseInt(dailyProfit);
                if (surplus < 0) {
                    surplus = 0;
                }
            }
            view.setImageViewResource(R.id.icon, R.mipmap.mainapp_icon_launcher);
            view.setTextViewText(R.id.numberDesc, "今日还可领取" + surplus + "金币");
            // allProfit is shown exactly as given, without parsing.
            view.setTextViewText(R.id.notificationNum, allProfit);

            builder.setContent(view).setContentIntent(contentIntent)
                    .setPriority(Notification.PRIORITY_MIN);
            // 常驻通知，不可清除
            Notification notification = builder.build();
            notification.flags |= Notification.FLAG_NO_CLEAR ;
            notification.flags |= Notification.FLAG_ONGOING_EVENT ;
            notificationManager.notify(channelId, notification);

            // The count is recorded only after notify returns, so any earlier exception skips it
            // as well.
            if (isUploadTds) {
                CountUtil.doCount(BaseApp.getContext(), 0x8, 0x79);
            }

            Logger.i("Notification", "onOpen");
        } catch (Exception e) {

        }
    }
    /**
     * 展示系统消息
     */
    public static void showSystemNotification(Context context, PushEntity entity) {
        // Without an entity or its extra data, nothing is posted.
        if (entity == null || (entity.getExtraData() == null)) return;
        try {
            String title = entity.getMsgTitle(); //消息标题
            String desc = entity.getMsgContent(); //消息内容
            Intent intent = new Intent();
            // Opens a different URI from SCHEMA_FT_MAIN and carries the push payload as the
            // "pushMsg" extra. With FLAG_UPDATE_CURRENT and request code 0, a PendingIntent
            // already held for the same intent is given this call's extra.
            Uri uri = Uri.parse("qualavel_fast://app/main");
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            intent.putExtra("pushMsg", entity.getExtraData());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); //设置跳到新的task
            //创建一个PendingIntent，并且把intent包装起来，再通过调用setContentIntent()方法给Notification指定PendingIntent对象。
            PendingIntent launchIntent = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            //设置channelId，避免8.0系统无通知
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context,
                    "supportedmsgchannelid")
                    .setContentTitle(title)  //设置通知栏标题
                    .setContentText(desc) //设置通知栏显示内容
                    .setContentIntent(launchIntent) //设置通知栏点击意图
                    .setAutoCancel(true)
                    .setSmallIcon(R.mipmap.ic_launcher_small) //这里如果不设置的话，可能就收不到系统的通知
                    .setVibrate(new long[]{100, 400, 100, 400}); //震动
            NotificationManager manager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel is created just before notify, after the builder has named it. With a
            // null manager, nothing is posted.
            if (manager != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel channel = new NotificationChannel("supportedmsgchannelid",
                            "supportedmsgchannel", NotificationManager.IMPORTANCE_HIGH);
                    manager.createNotificationChannel(channel);//设置渠道
                }
                Notification notification = notificationBuilder.build();
                notification.iconLevel = R.mipmap.ic_launcher_small;
                // Id 0 means each push replaces the previous one instead of stacking.
                manager.notify(0, notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
