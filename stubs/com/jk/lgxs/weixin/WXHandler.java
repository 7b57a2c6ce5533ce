/*
 * Stand-in for the WeChat side of com.jk.lgxs (WXHandler over the WeChat SDK, which is not there).
 * It signs no one in on its own: authorize hands back the answer a test or run queued with
 * setNextAuth (a map with code/openid ...), otherwise a cancel; share and mini-program launches
 * are cancelled / not launched.
 */
package com.jk.lgxs.weixin;

import android.app.Activity;
import android.content.Context;

import com.jk.lgxs.PlatformConfig;
import com.jk.lgxs.PlatformType;
import com.jk.lgxs.SSOHandler;
import com.jk.lgxs.listener.AuthListener;
import com.jk.lgxs.listener.ShareListener;
import com.jk.lgxs.listener.WXLaunchCallback;
import com.jk.lgxs.share.IShareMedia;

import java.util.HashMap;
import java.util.Map;

public class WXHandler extends SSOHandler {

    private static Map<String, String> nextAuth;
    private PlatformType type = PlatformType.WEIXIN;

    public static synchronized void setNextAuth(Map<String, String> answer) {
        nextAuth = answer;
    }

    @Override
    public void onCreate(Context context, PlatformConfig.Platform config) {
        if (config != null) type = config.getName();
    }

    @Override
    public void authorize(Activity activity, AuthListener authListener) {
        Map<String, String> answer;
        synchronized (WXHandler.class) {
            answer = nextAuth;
            nextAuth = null;
        }
        if (authListener == null) return;
        if (answer == null) authListener.onCancel(type);
        else authListener.onComplete(type, new HashMap<>(answer));
    }

    @Override
    public void share(Activity activity, IShareMedia shareMedia, ShareListener shareListener) {
        if (shareListener != null) shareListener.onCancel(type);
    }

    @Override
    public void launchMiniProgram(Activity activity, String miniProgramId, String path, WXLaunchCallback callback) {
        if (callback != null) callback.onLaunchResult(false, "WeChat is not installed");
    }

    @Override
    public boolean isInstall() {
        return false;
    }
}
