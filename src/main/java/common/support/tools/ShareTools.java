/*
 * Turns a Base64 image from a web page into a local JPEG and hands it to the LoginXShare SDK for
 * sharing to a chosen platform. h5ToShare decodes and writes the file on a worker thread through
 * RxTools, then passes the result to share in onDone. A null file at that point shows a failure
 * toast.
 */
package common.support.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.jk.lgxs.LoginXShare;
import com.jk.lgxs.PlatformType;
import com.jk.lgxs.listener.ShareListener;
import com.jk.lgxs.share.ShareImageMedia;

import common.support.ProxyTransit;
import common.support.base.BaseApp;
import common.support.tools.giftools.BitmapUtils;
import common.support.utils.AppModule;
import common.support.utils.FileUtils;
import common.support.utils.RxTools;
import common.support.utils.ToastUtils;

import java.io.File;

public class ShareTools {

    public static void h5ToShare(Context activity, String shareJsbType, String imageBase64String) {

        // The Context passed in must be an Activity, since share casts it to one for the SDK call.
        RxTools.newThread(new RxTools.IRxNewThread<File>() {
            @Override
            public File onExecute(Object data) {
                return handleShareQrCode(imageBase64String);
            }

            @Override
            public void onDone(File file) {

                share(activity, shareJsbType, file);
            }
        });
    }

    /**
     * 将Base64图片保存为分享用的临时文件
     */
    private static File handleShareQrCode(String imageBase64String) {
        try {
            // The share directory is emptied on every call, so only the newest share image stays
            // there.
            File dir = new File(AppModule.getShareSendDirectory(BaseApp.getContext()));
            if (!dir.exists()) {
                dir.mkdirs();
            }
            //清空该目录所有文件
            FileUtils.deleteAllInDir(dir);
            Bitmap bitmap = BitmapUtils.decodeBase64ToBitMap(imageBase64String);
            if (bitmap != null) {
                File file = new File(dir, "app_share_image.jpg");
                // Saved at quality 90 under a fixed name. The bitmap is recycled once written,
                // because only the file is needed from here on.
                BitmapUtils.saveFile(bitmap, file, 90);
                bitmap.recycle();
                return file;
            }
        } catch (Exception e) {
            // A failed decode (null bitmap) and any exception both return null, which share turns
            // into a failure toast.
            return null;
        }
        return null;
    }

    private static void share(Context activity, String shareJsbType, File file) {
        if (file != null && file.exists()) {
            String filepath = file.getPath();
            if (!new File(filepath).exists()) {
                ProxyTransit.setIsFromWXShare(false);
                ToastUtils.showCustomToast(BaseApp.getContext(), "分享失败");
                return;
            }
            ShareImageMedia media = new ShareImageMedia();
            media.setImagePath(file.getPath());
            PlatformType shareType;
            // "0" selects WEIXIN and "1" selects WEIXIN_CIRCLE. Any other string, including "2",
            // falls back to QQ.
            if (shareJsbType.equals("0")) {
                shareType = PlatformType.WEIXIN;
            } else if (shareJsbType.equals("1")) {
                shareType = PlatformType.WEIXIN_CIRCLE;
            } else {
                shareType = PlatformType.QQ;
            }


            // Only errors reach the user, as a toast with the SDK's message. Completion and cancel
            // are ignored.
            LoginXShare.getInstance(BaseApp.getContext()).doShare((Activity) activity, shareType, media, new ShareListener() {
                @Override
                public void onComplete(PlatformType platformType) {

                }

                @Override
                public void onError(PlatformType platformType, String msg) {
                    ToastUtils.showSafeToast(BaseApp.getContext(), msg);
                }

                @Override
                public void onCancel(PlatformType platformType) {

                }
            });
        } else {
            ToastUtils.showCustomToast(BaseApp.getContext(), "分享失败");
        }

    }

}
