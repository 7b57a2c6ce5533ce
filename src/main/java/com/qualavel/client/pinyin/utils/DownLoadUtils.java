/*
 * Fetches a URL over OkHttp into a named file in a folder, can retry and unpack a zip, and reports
 * the finished file to a listener on the main thread. downloadFile checks its arguments and queues
 * the work on one shared background thread, so downloads run one at a time in the order requested.
 * fetch makes a single attempt and returns the file or null, and unzip expands the saved archive
 * into the same folder. Failures are silent: when the last attempt fails, the listener is never
 * called.
 */
package com.qualavel.client.pinyin.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a dictionary file into the engine's folder on a background thread. The file is
 * written under a temporary name and renamed when complete, so a broken download leaves nothing
 * behind; unzip=true also unpacks a zip into the folder. The listener hears only of success, on
 * the main thread.
 */
public class DownLoadUtils {

    public interface OnDownloadListener {
        void onDownloaded(File file);
    }

    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * A single worker thread, so two queued downloads of the same file never write it at the same
     * time.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void downloadFile(Context context, String url, String folder, String fileName,
                                    OnDownloadListener listener) {
        // Gives no retries and no unpacking.
        downloadFile(context, 0, false, url, folder, fileName, listener);
    }

    /** retries: extra attempts after a failure. */
    public static void downloadFile(Context context, int retries, boolean unzip, String url, String folder,
                                    String fileName, OnDownloadListener listener) {
        // An empty url, folder or name, or a scheme other than http or https, is dropped at once
        // with no callback and nothing queued.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(folder) || TextUtils.isEmpty(fileName)
                || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return;
        }
        EXECUTOR.execute(() -> {
            // Runs retries + 1 attempts, with a negative count taken as zero. With retries = 2 it
            // tries attempts 0, 1 and 2 and stops at the first non-null file.
            for (int attempt = 0; attempt <= Math.max(0, retries); attempt++) {
                File file = fetch(url, folder, fileName, unzip);
                if (file != null) {
                    if (listener != null) {
                        MAIN.post(() -> listener.onDownloaded(file));
                    }
                    return;
                }
            }
        });
    }

    private static File fetch(String url, String folder, String fileName, boolean unzip) {
        File dir = new File(folder);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File target = new File(dir, fileName);
        // The body is streamed into "name.part" and only renamed onto the target after the whole
        // body has been read, so an earlier target stays in place until then.
        File temp = new File(dir, fileName + ".part");
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return null;
            }
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            // The old file is removed first because File.renameTo can fail when the destination
            // already exists on some platforms.
            if (target.exists()) {
                target.delete();
            }
            if (!temp.renameTo(target)) {
                return null;
            }
            if (unzip) {
                unzip(target, dir);
            }
            return target;
        } catch (Exception e) {
            temp.delete();
            return null;
        }
    }

    private static void unzip(File zip, File dir) throws Exception {
        // Every output path must start with this prefix. The trailing separator keeps a sibling
        // folder such as "dir2" from passing as "dir".
        String root = dir.getCanonicalPath() + File.separator;
        try (ZipInputStream zin = new ZipInputStream(new java.io.FileInputStream(zip))) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                File out = new File(dir, e.getName());
                // Entries that resolve outside the folder, for example through ".." segments, are
                // skipped and not written.
                if (!out.getCanonicalPath().startsWith(root)) {
                    continue;
                }
                if (e.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are created here because a file entry can come before the entry
                // for its folder, or the archive may have no folder entry at all.
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = zin.read(buf)) > 0; ) {
                        os.write(buf, 0, n);
                    }
                }
            }
        }
    }
}
