/*
 * Downloads a file with OkGo, then unpacks it as a zip archive into the same directory it was
 * saved to, reporting each stage to a DownloadUnZipListener. Start and progress events come
 * straight from OkGo's callbacks. Unzipping runs on a pool thread, and its outcome is handed back
 * through OkGo's delivery. unZipFolder checks every entry with checkInsideDir so each one stays
 * inside the target directory, and it empties that directory on any failure.
 */
package com.brinotia.jb.makeexpression.util;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import com.blankj.utilcode.util.CloseUtils;

import common.support.utils.FileUtils;
import common.support.utils.Logger;
import common.support.utils.NetworkUtil;
import common.support.utils.pools.ThreadPoolProxyFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DownloadUtils {
    public static final String TAG = "DownLoadUtils";

    /**
     * destFileDir is joined to destFileName with no separator when the finished download is looked
     * up or deleted, so it is expected to end with one. The listener may be null, since every
     * callback checks it before use.
     */
    public static void downloadFile(final Context context, final String fileUrl, final String destFileDir,
                                    final String destFileName, final DownloadUnZipListener downloadUnZipListener) {
        Logger.i(TAG, "fileUrl: " + fileUrl + " destFileDir: " + destFileDir + " mDestFileName: " + destFileName);
        // With no network the method returns at once and no listener method is called, so the
        // caller gets neither onFail nor unZipSuccess.
        if (!NetworkUtil.isNetworkAvaible(context.getApplicationContext())) {
            return;
        }

        OkGo.<File>get(fileUrl).tag(context)//
                .execute(new FileCallback(destFileDir, destFileName) {
                    @Override
                    public void onStart(Request<File, ? extends Request> request) {
                        super.onStart(request);
                        Logger.d(TAG + "开始下载文件");
                        if (downloadUnZipListener != null) {
                            downloadUnZipListener.onStart();
                        }
                    }

                    @Override
                    public void onSuccess(Response<File> response) {
                        final long[] fileLength = {response.body().length()};
                        Logger.d(TAG + "下载文件成功" + response.body().length());
                        Logger.d(TAG, "DownloadFile onSuccess: Thread = " + Thread.currentThread().getName());
                        // Unzipping is file I/O, so it runs on the normal thread pool instead of
                        // the thread that delivered onSuccess.
                        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The file is checked again here: an existing file is
                                    // unpacked, and one that is gone by now ends in onFail.
                                    File targetFile = new File(destFileDir + destFileName);
                                    if (targetFile.exists()) {
                                        // The archive sits inside destFileDir, which is also the
                                        // extraction target, so a failed unZipFolder empties the
                                        // whole directory, archive included. A null result ends in
                                        // onFail. That happens after a failure, and also for an
                                        // archive with no regular file entries.
                                        final File file = unZipFolder(destFileDir + destFileName, destFileDir);
                                        // Results go back through OkGo's delivery so the listener
                                        // is not called from the pool thread; on success it is
                                        // given the directory, not the extracted file.
                                        OkGo.getInstance().getDelivery().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (downloadUnZipListener != null) {
                                                    if (file != null) {
                                                        downloadUnZipListener.unZipSuccess(destFileDir);
                                                    } else {
                                                        downloadUnZipListener.onFail();
                                                    }
                                                }
                                            }
                                        });
                                    } else {
                                        Logger.d(TAG, "download file not exist, file:" + destFileDir + destFileName);
                                        OkGo.getInstance().getDelivery().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (downloadUnZipListener != null) {
                                                    downloadUnZipListener.onFail();
                                                }
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    // unZipFolder catches its own errors, so this handles anything
                                    // else thrown while checking or posting; it also ends in
                                    // onFail.
                                    Logger.i(e.getMessage());
                                    fileLength[0] = 0;
                                    OkGo.getInstance().getDelivery().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (downloadUnZipListener != null) {
                                                downloadUnZipListener.onFail();
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        // Whatever part of the file was written is removed before the listener
                        // hears of the failure, so a later attempt does not find a stale file
                        // under that name.
                        File file = new File(destFileDir + destFileName);
                        if (file.exists()) {
                            file.delete();
                        }

                        if (downloadUnZipListener != null) {
                            downloadUnZipListener.onFail();
                        }
                        //网络出错 或者 请求错误
                        Logger.e(TAG + "下载文件出错" + response.getException().getMessage());
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                        // fraction is OkGo's completed share of the download and is passed on
                        // unchanged for every progress event.
                        float fraction = progress.fraction;
                        //传递下载进度
                        if (downloadUnZipListener != null) {
                            downloadUnZipListener.onProgress(progress.fraction);
                        }
                        Logger.e(TAG + "文件下载的进度" + fraction);
                    }
                });
    }

    /**
     * 将文件包解压到指定目录，失败时清空该目录
     */
    public static File unZipFolder(String zipFileString, String outPathString) {
        // Returns the last regular file written, or null on any exception; on failure everything
        // inside outPathString is deleted.
        ZipInputStream inZip = null;
        FileOutputStream out = null;
        try {
            Logger.i(TAG, "zipFileString: " + zipFileString + " outPathString: " + outPathString);
            // basePath is the canonical form of the target directory, and every entry is resolved
            // against it before anything is created. outPathString is joined to entry names
            // directly, so it must end with a separator.
            String basePath = new File(outPathString).getCanonicalPath();
            inZip = new ZipInputStream(new FileInputStream(zipFileString));
            ZipEntry zipEntry;
            String szName;
            File file = null;

            // Entries are handled in archive order; file only ever holds the latest regular file,
            // so an archive of nothing but directories returns null.
            while ((zipEntry = inZip.getNextEntry()) != null) {
                szName = zipEntry.getName();

                if (zipEntry.isDirectory()) {
                    // 获取部件的文件夹名
                    szName = szName.substring(0, szName.length() - 1);
                    // The trailing '/' was trimmed above, e.g. "img/" becomes "img", and the
                    // folder is created with any missing parents.
                    File folder = new File(outPathString + szName);
                    checkInsideDir(folder, basePath);
                    folder.mkdirs();
                } else {
                    file = new File(outPathString + szName);
                    checkInsideDir(file, basePath);

                    // Parent folders are created because a file entry can come before, or without,
                    // an entry for its directory.
                    if (!file.exists()) {
                        file.getParentFile().mkdirs();
                        file.createNewFile();
                    }
                    // 将压缩文件内容写入到这个文件中
                    out = new FileOutputStream(file);
                    int len;
                    byte[] buffer = new byte[1024];
                    // 读取字节数组写入到文件流
                    while ((len = inZip.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        out.flush();
                    }
                    out.close();
                }
            } // end of while
            inZip.close();
            return file;
        } catch (Exception e) {
            Logger.e(TAG, "校验失败" + outPathString);
            // Both streams are closed quietly, then the target directory is emptied so no
            // half-extracted set remains, and callers get null.
            CloseUtils.closeIOQuietly(out, inZip);

            File file = new File(outPathString);
            FileUtils.deleteAllInDir(file);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links. Example: basePath /d/h5 and entry ../x give
     * /d/x, which neither equals /d/h5 nor starts with /d/h5/, so IOException is thrown and
     * unZipFolder cleans up. Adding the separator to prefix keeps a sibling such as /d/h5old from
     * passing.
     */
    private static void checkInsideDir(File target, String basePath) throws IOException {
        String path = target.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!path.equals(basePath) && !path.startsWith(prefix)) {
            throw new IOException("Entry is outside of the target dir: " + path);
        }
    }


    /**
     * For one downloadFile call: onStart, then onProgress repeatedly, then onFail or unZipSuccess.
     * This holds unless the network check returned early.
     */
    public interface DownloadUnZipListener {
        void onStart();

        void onProgress(float progress);

        void onFail();

        void unZipSuccess(String destFileDir);
    }

}
