// Stand-in for the ToSdk core's app.sdk.core.task.DownloadTask (ad SDK, not served): follows one
// system DownloadManager download and tells the ad's listener its progress and its end.
package app.sdk.core.task;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import app.ad.download.AdActionHandler;

import com.tmsdk.TMSDKContext;
import com.tmsdk.module.ad.StyleAdEntity;

public class DownloadTask implements Runnable {
    private static final long POLL_MS = 500;

    private final StyleAdEntity entity;
    private final long downloadId;
    private final String path;
    private final AdActionHandler.AdContainerListener<StyleAdEntity> listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean cancelled;
    private float lastFraction = -1f;

    public DownloadTask(StyleAdEntity entity, long downloadId, String path,
                        AdActionHandler.AdContainerListener<StyleAdEntity> listener) {
        this.entity = entity;
        this.downloadId = downloadId;
        this.path = path;
        this.listener = listener;
        handler.postDelayed(this, POLL_MS);
    }

    public void cancel() {
        cancelled = true;
        handler.removeCallbacks(this);
    }

    /** The DownloadManager status of id, or -1 when it has no such download. */
    public static int queryStatus(long downloadId, long[] bytes) {
        Context context = TMSDKContext.getApplicationContext();
        if (context == null) return -1;
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        try (Cursor c = dm.query(new DownloadManager.Query().setFilterById(downloadId))) {
            if (c == null || !c.moveToFirst()) return -1;
            int soFar = c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
            int total = c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
            if (bytes != null && soFar >= 0 && total >= 0) {
                bytes[0] = c.getLong(soFar);
                bytes[1] = c.getLong(total);
            }
            int status = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
            return status < 0 ? -1 : c.getInt(status);
        }
    }

    public static boolean isSuccessful(long downloadId) {
        return queryStatus(downloadId, null) == DownloadManager.STATUS_SUCCESSFUL;
    }

    @Override
    public void run() {
        if (cancelled) return;
        long[] bytes = new long[2];
        int status = queryStatus(downloadId, bytes);
        if (status == DownloadManager.STATUS_SUCCESSFUL) {
            if (listener != null) {
                listener.onAdDownloadProgress(downloadId, entity, 1f);
                listener.onAdDownloadFinished(downloadId, entity, path);
            }
            return;
        }
        if (status == DownloadManager.STATUS_FAILED || status == -1) {
            return; // the completion broadcast reports the failure
        }
        if (bytes[1] > 0 && listener != null) {
            float f = Math.min(1f, bytes[0] * 1f / bytes[1]);
            if (f != lastFraction) {
                lastFraction = f;
                listener.onAdDownloadProgress(downloadId, entity, f);
            }
        }
        handler.postDelayed(this, POLL_MS);
    }
}
