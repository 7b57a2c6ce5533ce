/*
 * A lazily created singleton around the system DownloadManager. init fetches the service and
 * registers the shared WebDownLReceiver for download-complete broadcasts. downLoadFile then
 * enqueues a URL into the app's external downloads folder under the URL's last path segment. The
 * manager and receiver are static fields, so init must run before downLoadFile, or downloadManager
 * is still null.
 */
package com.brinotia.jb.combusiness.web;

import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

import common.support.utils.Logger;

public class WebDownLHelper {
    static final String TAG = "WebDownL";
    private static DownloadManager downloadManager;
    private static WebDownLReceiver receiver;
   /**
    * volatile makes the double-checked locking in getInstance publish a fully built instance to
    * other threads.
    */
   private static volatile WebDownLHelper webDownLHelper = null;

    public static WebDownLHelper getInstance() {
        if (webDownLHelper == null) {
            synchronized (WebDownLHelper.class){
                if (webDownLHelper == null) {
                    webDownLHelper = new WebDownLHelper();
                    // The receiver is built once, inside the same lock as the instance, so
                    // registerReceiver and unRegisterReceiver always act on the same object.
                    receiver = new WebDownLReceiver();
                }
            }
        }

        return webDownLHelper;
    }

    public void init(Context context) {
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        registerReceiver(context);
    }

    private void registerReceiver(Context context) {
        try {
            IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            // Registration errors are logged and dropped, so init itself never throws from this
            // step.
            context.registerReceiver(receiver, intentFilter);
        } catch (Exception e) {
            Logger.i(e.getMessage());
        }
    }

    void unRegisterReceiver(Context context) {
        try {
            if (receiver != null) {
                context.unregisterReceiver(receiver);
            }
        } catch (Exception e) {
            Logger.i(e.getMessage());
        }
    }

    void downLoadFile(Context context,String url) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
//在通知栏中显示，下载完成后仍显示
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle("下载");
        String fileName  = getFileName(url);
        Logger.i(TAG,fileName);
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS,
                fileName);
        // The returned id is the same value the completion broadcast carries as EXTRA_DOWNLOAD_ID.
        long downId = downloadManager.enqueue(request);
        Logger.i(TAG,"downId: "+downId);
    }

    static String  getFileName(String url){
        // For ".../files/app.apk" the last slash precedes "app.apk", which is returned. A URL with
        // no slash gives -1 + 1 = 0, so the whole string is returned, and a trailing slash gives
        // an empty name.
        int index = url.lastIndexOf("/");
        return  url.substring(index+1);
    }
}
