/*
 * Handles download-complete broadcasts. If a registered DownLCompleteInterceptor with source 0
 * holds the same download id, it is unregistered and nothing else happens. Otherwise the
 * download's row is queried from DownloadManager and the local file path is resolved by API level.
 * On success, the path is saved in preferences under its file name and an install activity is
 * launched for the file. Any exception is logged, and the cursor is closed in finally.
 */
package com.brinotia.jb.combusiness.web;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import common.biz.interceptor.DownLCompleteInterceptor;
import common.biz.interceptor.DownLCompleteInterceptorImp;
import common.biz.interceptor.InterceptorFactor;
import common.support.utils.Logger;
import common.support.utils.SPUtils;

import java.io.File;

public class WebDownLReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            Cursor cursor = null;
            try{
                // Without the extra the id is -1, the query then matches no row, and moveToFirst
                // skips all further work.
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                Logger.i("DownAppDialog","收到下载完成的广播 下载id :"+downloadId);
                if (InterceptorFactor.getInterceptor(DownLCompleteInterceptor.class) != null){
                    DownLCompleteInterceptorImp downLCompleteInterceptor = (DownLCompleteInterceptorImp) InterceptorFactor.getInterceptor(DownLCompleteInterceptor.class) ;
                    if (downLCompleteInterceptor.getDownLoadSource() ==0){
                        // Only a source-0 interceptor whose id equals this broadcast's id swallows
                        // the event; any other interceptor state falls through to normal handling.
                        if (downloadId == downLCompleteInterceptor.getDownLoadId()){
                            // Unregistering makes the interception one-shot, so later broadcasts
                            // take the install path.
                            InterceptorFactor.unregisterInterceptor(DownLCompleteInterceptor.class);
                            return;
                        }
                    }
                }

                String uri = intent.getStringExtra("uri");
                String path = null;
                DownloadManager.Query query = new DownloadManager.Query();
                DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                query.setFilterById(downloadId);
                cursor = manager.query(query);

                if (cursor != null&&cursor.moveToFirst()) {

                    String downloadFileLocalUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    // Above API 23 the path comes from parsing COLUMN_LOCAL_URI and stays null if
                    // that column is null. On API 23 and below it is read from the
                    // "local_filename" column.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                        if (downloadFileLocalUri != null) {
                            path = Uri.parse(downloadFileLocalUri).getPath();
                            uri = path;
                        }

                    } else {
                        path = cursor.getString(cursor.getColumnIndex("local_filename"));
                        uri = path;
                    }
                    Uri downloadfileuri = null;

                    int statusColumn = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS);
                    int status = cursor.getInt(statusColumn);
                    // Only a successful status goes on; pending, paused or failed downloads end
                    // here with no side effects.
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {

                        // The key is the path's last segment, so ".../Download/app.apk" is stored
                        // under "app.apk". A later download with the same name overwrites the
                        // entry.
                        SPUtils.put(context,WebDownLHelper.getFileName(path), path);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            downloadfileuri = manager.getUriForDownloadedFile(downloadId);
                        } else {
                            downloadfileuri = Uri.fromFile(new File(path));
                        }

                        if (downloadfileuri != null) {
                            Intent installIntent = new Intent(Intent.ACTION_VIEW);
                            installIntent.setDataAndType(downloadfileuri, "application/vnd.android.package-archive");
                            // NEW_TASK is needed to start an activity from a receiver's context.
                            // The read grant lets the receiving app open the content URI.
                            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            context.startActivity(installIntent);
                        }
                    }
                }
            }
            catch (Exception e){
                Logger.i(e.getMessage());
            }finally {
                // Closing in finally covers the early return, exceptions and the normal path
                // alike.
                if (cursor != null){
                    cursor.close();
                }
            }
        }
    }
}
