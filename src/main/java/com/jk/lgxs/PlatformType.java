package com.jk.lgxs;

/** The sign-in and share platforms. */
public enum PlatformType {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA_WB
}
