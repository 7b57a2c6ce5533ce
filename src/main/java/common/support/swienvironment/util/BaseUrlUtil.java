package common.support.swienvironment.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import common.support.swienvironment.bean.UrlInfo;

/**
 * The environment setting: which host the service URLs point at.
 * <p>
 * The host ("scheme://host[:port]") is read from the system property {@value #PROPERTY} if set,
 * otherwise from the preference written by the environment switch screen. With neither, URLs
 * stay as the code names them. Only the scheme, host and port of a URL are replaced; its path
 * (kb-app, kb-user ...) stays.
 */
public class BaseUrlUtil {

    public static final String PROPERTY = "qualavel.api.host";
    public static final String PREFS = "base_url_manager";
    public static final String KEY_HOST = "host";

    public static String getHost(Context context) {
        String host = System.getProperty(PROPERTY);
        if (!TextUtils.isEmpty(host)) return trim(host);
        if (context == null) return null;
        host = prefs(context).getString(KEY_HOST, null);
        return TextUtils.isEmpty(host) ? null : trim(host);
    }

    public static void setHost(Context context, String host) {
        prefs(context).edit().putString(KEY_HOST, host).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String trim(String host) {
        host = host.trim();
        while (host.endsWith("/")) host = host.substring(0, host.length() - 1);
        return host;
    }

    /** The URL with its scheme, host and port replaced by the configured host. */
    public static String resolve(Context context, String url) {
        String host = getHost(context);
        if (host == null || url == null) return url;
        String u = url.trim();
        int scheme = u.indexOf("://");
        if (scheme < 0) return url;
        int pathStart = u.indexOf('/', scheme + 3);
        return host + (pathStart < 0 ? "" : u.substring(pathStart));
    }

    /** Which server a URL is for: 1 test ("-qa"), 2 pre-release ("-pre"), 0 release. */
    public static UrlInfo getUrlInfo(Context context, String url) {
        UrlInfo info = new UrlInfo();
        info.setUrl(url);
        if (url != null && url.contains("-qa.")) info.setUrlFlag(1);
        else if (url != null && url.contains("-pre.")) info.setUrlFlag(2);
        else info.setUrlFlag(0);
        return info;
    }
}
