/*
 * Turns a share request into a ShareEvent and hands it off by navigating to a route and posting
 * the event as sticky on EventBus. doShare builds a QQ image event or a WeChat emoji event from
 * files and adds the current editor's package name. share does the same hand-off for a prebuilt
 * event and a route the caller gives.
 */
package common.support.share;

import android.content.Context;
import android.inputmethodservice.InputMethodService;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jk.lgxs.PlatformType;
import com.jk.lgxs.share.ShareEmojiMedia;
import com.jk.lgxs.share.ShareImageMedia;

import common.support.model.event.ShareEvent;
import common.support.model.event.share.UMEmojiShareEvent;
import common.support.model.event.share.UMImageShareEvent;
import common.support.route.ARouterManager;
import common.support.utils.Logger;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * 类描述：分享辅助类
 **/
public class ShareHelper {

    /**
     * context must be an InputMethodService, because the package name is read through a cast; any
     * channel other than QQ or WEIXIN returns without sharing.
     */
    public static void doShare(PlatformType shareChannel, File bgFile, File thumbFile, Context context) {
        ShareEvent event = null;
        switch (shareChannel) {
            case QQ:
                event = new UMImageShareEvent();
                ((UMImageShareEvent) event).shareObject = new ShareImageMedia();
                ((UMImageShareEvent) event).shareObject.setImagePath(bgFile.getPath());
                break;
            case WEIXIN:
                // A missing thumbnail file silently cancels a WeChat share.
                if (null == thumbFile || !thumbFile.exists())
                    return;
                event = new UMEmojiShareEvent();
                ((UMEmojiShareEvent) event).shareObject = new ShareEmojiMedia();
                ((UMEmojiShareEvent) event).shareObject.setEmojiImgPath(bgFile.getPath());
                ((UMEmojiShareEvent) event).shareObject.setThumbImgUrl(thumbFile.getPath());
                Logger.i("thumbPath: " + thumbFile.getAbsolutePath());
                break;
            default:
                return;
        }
        event.shareMedia = shareChannel;
        event.path = bgFile.getPath();
        event.packageName = ((InputMethodService) context).getCurrentInputEditorInfo().packageName;
        doShare(event, context);
    }

    private static void doShare(ShareEvent event, Context context) {
        ARouterManager.gotoTransparentActivity(context);
        // Because the event is sticky, EventBus keeps it, so a subscriber that registers only
        // after this post still receives it.
        EventBus.getDefault().postSticky(event);
    }

    public static void share(Context context, ShareEvent event, String jumpRouterKey) {
        ARouter.getInstance().build(jumpRouterKey).withBoolean("is_route_intercept", true).navigation(context);
        EventBus.getDefault().postSticky(event);
    }
}
