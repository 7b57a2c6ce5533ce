/*
 * Keeps one shared ShareManager that turns share requests into LoginXShare calls and relays the
 * outcome to a single stored ShareListener. The openShare overloads store the listener, set the
 * ProxyTransit flag and map an index to WeChat, Moments or QQ, either directly or after a dialog
 * choice. The doShare overloads then submit the media. Only the web-media doShare forwards
 * results. It takes the stored listener and clears the slot, so each listener hears about one
 * share at most.
 */
package common.support.share;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.appcompat.app.AppCompatActivity;

import com.jk.lgxs.LoginXShare;
import com.jk.lgxs.PlatformType;
import com.jk.lgxs.share.ShareEmojiMedia;
import com.jk.lgxs.share.ShareImageMedia;
import com.jk.lgxs.share.ShareWebMedia;

import common.support.ProxyTransit;
import common.support.base.BaseApp;
import common.support.share.data.ShareObject;
import common.support.tools.DialogUtil;
import common.support.utils.ToastUtils;

/**
 * 类描述：微信分享管理器
 **/
public final class ShareManager {

    /**
     * volatile is required for the double-checked locking in getInstance, so a thread that sees a
     * non-null reference also sees a fully built instance.
     */
    private static volatile ShareManager shareManager = null;
    /**
     * Single slot shared by every overload: each openShare call not rejected for an empty
     * thumbnail overwrites it, the web doShare consumes it, and onDestory and setShareListener
     * reset it.
     */
    private ShareListener shareListener;

    /**
     * 获取实例
     *
     * @return ShareManager
     */
    public static ShareManager getInstance() {
        // The unlocked check keeps later calls off the monitor; the second check inside the lock
        // stops two racing threads from each creating an instance.
        if (shareManager == null) {
            synchronized (ShareManager.class) {
                if (shareManager == null) {
                    shareManager = new ShareManager();
                }
            }
        }
        return shareManager;
    }

    /**
     * 分享到指定渠道分享
     *
     * @param activity 当前页面
     * @param position 0,微信，1 微信朋友圈，2 QQ
     * @param shareObject 分享参数
     * @param shareListener 分享回调
     */
    public void openShare(AppCompatActivity activity, int position, ShareObject shareObject, ShareListener shareListener) {
        // An empty or null thumbUrl rejects the call with a toast before the listener is stored,
        // so that listener gets no callback at all.
        if (TextUtils.isEmpty(shareObject.thumbUrl)) {
            ToastUtils.showToast(activity, "图片地址无效，分享失败", Gravity.CENTER);
            return;
        }
        this.shareListener = shareListener;
        ProxyTransit.setIsFromWXShare(true);
        // Positions other than 0, 1 or 2 share nothing but leave the listener stored until it is
        // replaced or cleared.
        switch (position) {
            case 0:
                ShareWebMedia weChatMedia = new ShareWebMedia();
                weChatMedia.setWebPageUrl(shareObject.webUrl);
                weChatMedia.setTitle(shareObject.title);
                weChatMedia.setThumbUrl(shareObject.thumbUrl);
                weChatMedia.setDescription(shareObject.content);
                doShare(activity, weChatMedia, PlatformType.WEIXIN);
                break;
            case 1:
                ShareWebMedia momentsMedia = new ShareWebMedia();
                momentsMedia.setWebPageUrl(shareObject.webUrl);
                momentsMedia.setTitle(shareObject.title);
                momentsMedia.setThumbUrl(shareObject.thumbUrl);
                momentsMedia.setDescription(shareObject.content);
                doShare(activity, momentsMedia, PlatformType.WEIXIN_CIRCLE);
                break;
            case 2:
                ShareWebMedia qqMedia;
                // QQ prefers qqUrl: with qqUrl empty and webUrl set, the webUrl page is shared;
                // otherwise qqUrl takes its place, while the title, thumbnail and description stay
                // the same.
                if (TextUtils.isEmpty(shareObject.qqUrl)) {
                    qqMedia = new ShareWebMedia();
                    qqMedia.setWebPageUrl(shareObject.webUrl);
                } else {
                    qqMedia = new ShareWebMedia();
                    qqMedia.setWebPageUrl(shareObject.qqUrl);
                }
                qqMedia.setTitle(shareObject.title);
                qqMedia.setThumbUrl(shareObject.thumbUrl);
                qqMedia.setDescription(shareObject.content);
                doShare(activity, qqMedia, PlatformType.QQ);
                break;
        }
    }

    /**
     * 弹出分享面板
     *
     * @param activity 当前页面
     * @param shareObject 分享参数
     * @param shareListener 分享回调
     */
    public void openShare(AppCompatActivity activity, ShareObject shareObject, ShareListener shareListener) {
        if (TextUtils.isEmpty(shareObject.thumbUrl)) {
            ToastUtils.showToast(activity, "图片地址无效，分享失败", Gravity.CENTER);
            return;
        }
        this.shareListener = shareListener;
        ProxyTransit.setIsFromWXShare(true);
        // The listener is stored before the dialog shows, and the chosen position arrives later in
        // this callback, so if the callback never fires the listener stays in the slot.
        DialogUtil.showJSBShare(activity, position -> {
            switch (position) {
                case 0:
                    ShareWebMedia weChatMedia = new ShareWebMedia();
                    weChatMedia.setWebPageUrl(shareObject.webUrl);
                    weChatMedia.setTitle(shareObject.title);
                    weChatMedia.setThumbUrl(shareObject.thumbUrl);
                    weChatMedia.setDescription(shareObject.content);
                    doShare(activity, weChatMedia, PlatformType.WEIXIN);
                    break;
                case 1:
                    ShareWebMedia momentsMedia = new ShareWebMedia();
                    momentsMedia.setWebPageUrl(shareObject.webUrl);
                    momentsMedia.setTitle(shareObject.title);
                    momentsMedia.setThumbUrl(shareObject.thumbUrl);
                    momentsMedia.setDescription(shareObject.content);
                    doShare(activity, momentsMedia, PlatformType.WEIXIN_CIRCLE);
                    break;
                case 2:
                    ShareWebMedia qqMedia;
                    if (TextUtils.isEmpty(shareObject.qqUrl)) {
                        qqMedia = new ShareWebMedia();
                        qqMedia.setWebPageUrl(shareObject.webUrl);
                    } else {
                        qqMedia = new ShareWebMedia();
                        qqMedia.setWebPageUrl(shareObject.qqUrl);
                    }
                    qqMedia.setTitle(shareObject.title);
                    qqMedia.setThumbUrl(shareObject.thumbUrl);
                    qqMedia.setDescription(shareObject.content);
                    doShare(activity, qqMedia, PlatformType.QQ);
                    break;
            }
        });
    }

    /**
     * 弹出分享面板
     *
     * @param activity 当前页面
     * @param shareImageMedia 分享参数
     * @param shareListener 分享回调
     */
    public void openShare(AppCompatActivity activity, ShareImageMedia shareImageMedia, ShareListener shareListener) {
        // Unlike the ShareObject overloads, this one has no thumbnail check, and the image doShare
        // it reaches ignores the stored listener, so the listener set here gets no share result
        // from this path.
        this.shareListener = shareListener;
        ProxyTransit.setIsFromWXShare(true);
        DialogUtil.showShare(activity, position -> {
            switch (position) {
                case 0:
                    doShare(activity, shareImageMedia, PlatformType.WEIXIN);
                    break;
                case 1:
                    doShare(activity, shareImageMedia, PlatformType.WEIXIN_CIRCLE);
                    break;
                case 2:
                    doShare(activity, shareImageMedia, PlatformType.QQ);
                    break;
            }
        });
    }

    public void doShare(AppCompatActivity activity, ShareWebMedia shareWebMedia, PlatformType platformType) {
        // Copying the listener to a local and clearing the field ties the callbacks to this share:
        // a later openShare can store a new listener without it receiving this share's result.
        ShareListener listener = shareListener;
        shareListener = null;
        LoginXShare.getInstance(BaseApp.getContext()).doShare(activity, platformType, shareWebMedia, new com.jk.lgxs.listener.ShareListener() {
            @Override
            public void onComplete(PlatformType platformType) {
                if (listener != null) listener.onShareSuccess(platformType);
            }

            @Override
            public void onError(PlatformType platformType, String error) {
                // The platform's error string is wrapped in a Throwable to fit
                // ShareListener.onError.
                if (listener != null) listener.onError(platformType, new Throwable(error));
            }

            @Override
            public void onCancel(PlatformType platformType) {
                if (listener != null) listener.onCancel(platformType);
            }
        });
    }

    public void doShare(AppCompatActivity activity, ShareImageMedia shareImageMedia, PlatformType platformType) {
        // The flag is set here as well because this public overload can be called directly,
        // without openShare; platform results are received and dropped.
        ProxyTransit.setIsFromWXShare(true);
        LoginXShare.getInstance(BaseApp.getContext()).doShare(activity, platformType, shareImageMedia, new com.jk.lgxs.listener.ShareListener() {
            @Override
            public void onComplete(PlatformType platformType) {
            }

            @Override
            public void onError(PlatformType platformType, String error) {
            }

            @Override
            public void onCancel(PlatformType platformType) {
            }
        });
    }

    public void doShare(AppCompatActivity activity, ShareEmojiMedia shareEmojiMedia, PlatformType platformType) {
        ProxyTransit.setIsFromWXShare(true);
        // Same flow as the image overload, for emoji media.
        LoginXShare.getInstance(BaseApp.getContext()).doShare(activity, platformType, shareEmojiMedia, new com.jk.lgxs.listener.ShareListener() {
            @Override
            public void onComplete(PlatformType platformType) {
            }

            @Override
            public void onError(PlatformType platformType, String error) {
            }

            @Override
            public void onCancel(PlatformType platformType) {
            }
        });
    }

    /**
     * Drops a listener still waiting in the slot, such as one stored before a dialog choice; a
     * share already submitted keeps its own captured listener and still reports to it.
     */
    public void onDestory(Activity act) {
        shareListener = null;
    }

    /**
     * Lets a caller install a listener without opening a share; the next web-media doShare will
     * consume it.
     */
    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    /**
     * On the web-media path, the platform's onComplete maps to onShareSuccess, and onError and
     * onCancel map one to one.
     */
    public interface ShareListener {

        void onStart(PlatformType shareMedia);

        void onCancel(PlatformType shareMedia);

        void onError(PlatformType shareMedia, Throwable error);

        void onShareSuccess(PlatformType shareMedia);
    }

    public interface DialogItemClickListener {
        void onDialogItemClick(int position);
    }
}
