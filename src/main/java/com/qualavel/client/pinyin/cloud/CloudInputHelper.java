package com.qualavel.client.pinyin.cloud;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lib.pinyincore.Cloud;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import common.support.base.BaseApp;
import common.support.utils.SPUtils;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Cloud input: asks the cloud for the word of a whole spelling and hands the reply to the
 * listener on the main thread. The cloud's address is a setting (KEY_CLOUD_BASE_URL); with none,
 * or with cloud input switched off, no request is made.
 */
public class CloudInputHelper {

    public interface OnCloudDataListener {
        void cloudCallBack(String fullPinyin, Cloud cloud);

        void cancelCloudRequest();
    }

    /** Setting that holds the cloud's base address, e.g. http://127.0.0.1:8080 */
    public static final String KEY_CLOUD_BASE_URL = "key_cloud_base_url";
    public static final String KEY_CLOUD_SWITCH = "KEY_SETTING_SWITCH_CLOUD_FETCH_NEW";

    private static final CloudInputHelper INSTANCE = new CloudInputHelper();

    static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(2, TimeUnit.SECONDS)
            .readTimeout(3, TimeUnit.SECONDS)
            .build();
    static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private CloudInputHelper() {
    }

    public static CloudInputHelper getInstance() {
        return INSTANCE;
    }

    /** The cloud's base address from the settings, or null when none is set. */
    public static String getCloudBaseUrl(Context context) {
        Context ctx = context != null ? context : BaseApp.getContext();
        String url = ctx == null ? "" : SPUtils.getString(ctx, KEY_CLOUD_BASE_URL, "");
        if (TextUtils.isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://"))
                || Uri.parse(url).getHost() == null) {
            return null;
        }
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    static boolean isCloudOn(Context context) {
        return SPUtils.getBoolean(context, KEY_CLOUD_SWITCH, true);
    }

    /** GET base + path; null on any failure. */
    static String get(String url) {
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return null;
            }
            return body.string();
        } catch (Exception e) {
            return null;
        }
    }

    public void requestCloudInput(Context context, String fullPinyin, long counter, OnCloudDataListener listener) {
        String base = getCloudBaseUrl(context);
        if (base == null || !isCloudOn(context)) {
            return;
        }
        String url = base + "/cloudinput?py=" + Uri.encode(fullPinyin) + "&counter=" + counter;
        EXECUTOR.execute(() -> {
            String json = get(url);
            Cloud cloud = null;
            try {
                cloud = json == null ? null : new Gson().fromJson(json, Cloud.class);
            } catch (Exception ignored) {
            }
            if (cloud != null && TextUtils.isEmpty(cloud.counter)) {
                cloud.counter = String.valueOf(counter);
            }
            Cloud result = cloud;
            MAIN.post(() -> listener.cloudCallBack(fullPinyin, result));
        });
    }
}
