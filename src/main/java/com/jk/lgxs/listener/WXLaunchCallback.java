package com.jk.lgxs.listener;

/** Result of opening a WeChat mini program. */
public interface WXLaunchCallback {
    void onLaunchResult(boolean launched, String extMsg);
}
