package com.jk.jsbridgecore.proxy;

import com.tencent.smtt.sdk.WebChromeClient;

/** Chrome client of a bridge web view (title, progress); pages override what they need. */
public class X5WebChromeClientProxy extends WebChromeClient {
}
