package com.qualavel.client.utils;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;

import common.support.utils.NavigationHelper;

public class DeepNLinkUtil {

    private final static String DEEPLINK_HOST = "app.sample-client.example";
    private final static String DEEPLINK_WEBPATH = "/webview";
    private final static String H5_HOST = "h5.example";

    /**
     * Opens the "url" query parameter of a webview deep link in the web page,
     * when it is an https address on the deep link host, one of its subdomains or the H5 host.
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
            if (!TextUtils.isEmpty(url) && isTrustedWebUrl(url)) {
                NavigationHelper.jumpToWebActivity(activity, url, true);
            }
        }
    }

    /** True for an https address on the deep link host, one of its subdomains or the H5 host. */
    public static boolean isTrustedWebUrl(String url) {
        Uri target = Uri.parse(url);
        String targetHost = target.getHost();
        if (!"https".equalsIgnoreCase(target.getScheme()) || targetHost == null
                || target.getUserInfo() != null) {
            return false;
        }
        targetHost = targetHost.toLowerCase(Locale.ROOT);
        return DEEPLINK_HOST.equals(targetHost) || targetHost.endsWith("." + DEEPLINK_HOST)
                || H5_HOST.equals(targetHost);
    }
}
