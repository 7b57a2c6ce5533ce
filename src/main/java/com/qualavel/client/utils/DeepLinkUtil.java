package com.qualavel.client.utils;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import common.support.utils.NavigationHelper;

public class DeepLinkUtil {

    private final static String DEEPLINK_HOST = "app.sample-client.example";
    private final static String DEEPLINK_WEBPATH = "/webview";
    private final static String H5_HOST = "h5.example";

    /**
     * Opens the "url" query parameter of a webview deep link in the web page,
     * when it is an https address on the deep link host or the H5 host.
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
            if (!TextUtils.isEmpty(url) && "https".equalsIgnoreCase(Uri.parse(url).getScheme())
                    && (DEEPLINK_HOST.equalsIgnoreCase(Uri.parse(url).getHost())
                    || H5_HOST.equalsIgnoreCase(Uri.parse(url).getHost()))) {
                NavigationHelper.jumpToWebActivity(activity, url, true);
            }
        }
    }
}
