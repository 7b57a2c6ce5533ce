/*
 * Receives the broadcasts sent with ACTION and re-posts their contents on the default EventBus of
 * the receiving process. It is a singleton: getInstance creates the instance and registers the
 * receiver on first use with that context, and release unregisters it and clears the field so a
 * later getInstance registers again. Intents come in two shapes. A share shape, marked by
 * KEY_SHARE_MEDIA, builds a ShareEvent from a file path and a platform ordinal. A generic shape
 * carries event JSON and its Class and is deserialized. In both, KEY_STICKY selects postSticky or
 * post.
 */
package com.qualavel.client.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.jk.lgxs.PlatformType;
import com.jk.lgxs.share.ShareEmojiMedia;
import com.jk.lgxs.share.ShareImageMedia;

import common.support.model.event.ShareEvent;
import common.support.model.event.share.UMEmojiShareEvent;
import common.support.model.event.share.UMImageShareEvent;
import common.support.net.JsonUtil;
import common.support.utils.Logger;

import org.greenrobot.eventbus.EventBus;

public class PinyinServiceHelper {
    private static final String TAG = "PinyinServiceHelper";

    /**
     * Must match the action PinyinService broadcasts with.
     */
    public static final String ACTION = "com.qualavel.client.pinyin.event";
    public static final String KEY_EVENT = "event";
    public static final String KEY_SHARE_MEDIA = "share_media";
    public static final String KEY_SHARE_FILE = "share_file";
    public static final String KEY_SHARE_THUMBNAIL = "share_thumbnail";
    public static final String KEY_CLASS = "class";
    //用于判断事件发送是粘性还是普通事件
    public static final String KEY_STICKY = "sticky";

    /**
     * Single instance, read and written only inside the synchronized static methods.
     */
    private static PinyinServiceHelper helper;
    private Context context;
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean sticky = intent.getBooleanExtra(KEY_STICKY, false);
            if (intent.hasExtra(KEY_SHARE_MEDIA)) {
                String filePath = intent.getStringExtra(KEY_SHARE_FILE);
                // The platform is compared with PlatformType ordinals, so the sender must put
                // ordinal(); a missing extra reads as 0.
                int platform = intent.getIntExtra(KEY_SHARE_MEDIA, 0);
                ShareEvent shareEvent = null;
                // QQ gets an image share; WEIXIN gets an emoji share that also takes a thumbnail
                // path.
                if (platform == PlatformType.QQ.ordinal()) {
                    ShareImageMedia image = new ShareImageMedia();
                    image.setImagePath(filePath);
                    shareEvent = new UMImageShareEvent();
                    shareEvent.shareMedia = PlatformType.QQ;
                    ((UMImageShareEvent) shareEvent).shareObject = image;
                } else if (platform == PlatformType.WEIXIN.ordinal()) {
                    ShareEmojiMedia shareEmojiMedia = new ShareEmojiMedia();
                    shareEmojiMedia.setEmojiImgPath(filePath);

                    shareEvent = new UMEmojiShareEvent();
                    ((UMEmojiShareEvent) shareEvent).shareObject = shareEmojiMedia;
                    shareEvent.shareMedia = PlatformType.WEIXIN;
                    String thumbPath = intent.getStringExtra(KEY_SHARE_THUMBNAIL);
                    shareEmojiMedia.setThumbImgUrl(thumbPath);
                }
                // The file path is also set on the event itself, whichever platform matched.
                shareEvent.path = filePath;
                if (sticky) {
                    EventBus.getDefault().postSticky(shareEvent);
                } else {
                    EventBus.getDefault().post(shareEvent);
                }
                // Share intents never fall through to the JSON path.
                return;
            }
            String jsonStr = intent.getStringExtra(KEY_EVENT);
            Object object = null;
            // The class extra is a serialized Class object and serves as the target type for the
            // JSON.
            Class oClass = (Class) intent.getSerializableExtra(KEY_CLASS);
            object = JsonUtil.objectFromJson(jsonStr, oClass);
            Logger.d(TAG, "onReceive, event:" + jsonStr + ",class:" + oClass);
            // Nothing is posted when deserialization yields null.
            if (object != null) {
                if (sticky) {
                    EventBus.getDefault().postSticky(object);
                } else {
                    EventBus.getDefault().post(object);
                }
            }
        }
    };

    private PinyinServiceHelper(Context context) {
        this.context = context;
        // From API 33 the receiver is registered as not exported, so broadcasts from other apps
        // are not delivered; older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, new IntentFilter(ACTION), Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, new IntentFilter(ACTION));
        }
    }

    private void destroy() {
        context.unregisterReceiver(receiver);
    }

    /**
     * The first caller's context is kept; contexts passed on later calls are ignored.
     */
    public static synchronized PinyinServiceHelper getInstance(Context context) {
        if (helper == null) {
            helper = new PinyinServiceHelper(context);
        }
        return helper;
    }

    /**
     * With no instance this only clears the field.
     */
    public static synchronized void release() {
        if (helper != null) {
            helper.destroy();
        }
        helper = null;
    }

    interface ServiceConnectionListener {
        void onServiceConnected();

        void onServiceDisconnected();
    }

}
