package com.jk.jsbridgecore.proxy;

import com.tencent.smtt.sdk.DownloadListener;

/** Download listener of a bridge web view: a page's download link ends here. */
public abstract class DownLoadX5ProxyListener implements DownloadListener {
}
