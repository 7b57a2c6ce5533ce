package com.qualavel.client.utils;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import common.support.utils.NavigationHelper;

public class DeepLinkUtil {

    private final static String DEEPLINK_HOST = "app.sample-client.example";
    private final static String DEEPLINK_WEBPATH = "/webview";

    /**
     * Opens the "url" query parameter of a webview deep link in the web page.
     *
     * @param activity activity whose intent carries the deep link
     */
    public static void parseLinkUri(Activity activity) {
        if (activity == null || activity.getIntent() == null) {
            return;
        }
        Uri uri = activity.getIntent().getData();
        if (uri == null) {
            return;
        }
        String path = uri.getPath();
        String host = uri.getHost();
        if (!DEEPLINK_HOST.equals(host)) {
            return;
        }
        if (DEEPLINK_WEBPATH.equals(path)) {
            String url = uri.getQueryParameter("url");
            if (!TextUtils.isEmpty(url)) {
                NavigationHelper.jumpToWebActivity(activity, url, true);
            }
        }
    }
}
