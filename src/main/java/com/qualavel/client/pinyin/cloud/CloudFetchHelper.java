package com.qualavel.client.pinyin.cloud;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.lib.pinyincore.cloud.CloudFetchData;
import com.qualavel.client.pinyin.helper.InputEveryStatusMananger;

import common.support.base.BaseApp;

/**
 * Cloud prediction prefetch: a short while after the candidates change (cloudFetchTimer), the
 * keyboard sends the text before the cursor and the first candidates; the cloud answers which
 * words are likely to follow each of them, and the keyboard gives these to the core.
 */
public class CloudFetchHelper {

    public interface OnCloudFetchDataListener {
        /** The timer fired; source "1" after typing, "2" after a choice. */
        void cloudFetchTimerCallBack(String source);

        void cloudFetchCallBack(CloudFetchData data);

        void cloudFetchFail(String errorMsg);
    }

    private static final CloudFetchHelper INSTANCE = new CloudFetchHelper();

    public final CloudFetchTimer cloudFetchTimer = new CloudFetchTimer();
    private OnCloudFetchDataListener listener;

    private CloudFetchHelper() {
    }

    public static CloudFetchHelper getInstance() {
        return INSTANCE;
    }

    public void setOnCloudFetchDataListener(OnCloudFetchDataListener listener) {
        this.listener = listener;
    }

    public void requestCloudFetch(String textBefore, String candidates, String source) {
        OnCloudFetchDataListener l = listener;
        if (l == null) {
            return;
        }
        String base = CloudInputHelper.getCloudBaseUrl(BaseApp.getContext());
        if (base == null) {
            l.cloudFetchFail("no cloud address set");
            return;
        }
        String url = base + "/cloudpredict?text=" + Uri.encode(textBefore == null ? "" : textBefore)
                + "&cands=" + Uri.encode(candidates == null ? "" : candidates) + "&source=" + Uri.encode(source);
        InputEveryStatusMananger.getInstance().cloudAssociateRequestCount++;
        CloudInputHelper.EXECUTOR.execute(() -> {
            String json = CloudInputHelper.get(url);
            CloudFetchData data = null;
            String error = json == null ? "no reply" : null;
            try {
                data = json == null ? null : new Gson().fromJson(json, CloudFetchData.class);
            } catch (Exception e) {
                error = "bad reply: " + e.getMessage();
            }
            CloudFetchData result = data;
            String failure = result == null && error == null ? "empty reply" : error;
            CloudInputHelper.MAIN.post(() -> {
                if (result != null) {
                    l.cloudFetchCallBack(result);
                } else {
                    l.cloudFetchFail(failure);
                }
            });
        });
    }

    /** Restarted by each key; only the last one in a quick series fires. */
    public class CloudFetchTimer extends Handler implements Runnable {

        CloudFetchTimer() {
            super(Looper.getMainLooper());
        }

        public void startTimer(long delay) {
            removeCallbacks(this);
            postDelayed(this, delay);
        }

        @Override
        public void run() {
            if (listener != null) {
                listener.cloudFetchTimerCallBack("1");
            }
        }
    }
}
