package common.support.utils;

import android.view.ViewGroup;
import com.tencent.smtt.sdk.WebView;

public class MemoryUtil {

    /** Detaches and destroys a web view so the page it holds can be freed. */
    public static void clearWebView(WebView webView) {
        if (webView == null) return;
        if (webView.getParent() instanceof ViewGroup) ((ViewGroup) webView.getParent()).removeView(webView);
        webView.stopLoading();
        webView.removeAllViews();
        webView.destroy();
    }
}
