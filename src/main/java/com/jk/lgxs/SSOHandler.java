/*
 * Base class for per-platform login handlers, with empty default behaviour that subclasses
 * override. LoginXShare calls onCreate before each authorize, share or launch, and forwards
 * activity results to it. isInstall reports true unless overridden.
 */
package com.jk.lgxs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jk.lgxs.listener.AuthListener;
import com.jk.lgxs.listener.ShareListener;
import com.jk.lgxs.listener.WXLaunchCallback;
import com.jk.lgxs.share.IShareMedia;

public abstract class SSOHandler {
    public SSOHandler() {
    }

    public void onCreate(Context context, PlatformConfig.Platform config) {
    }

    /**
     * 授权
     */
    public void authorize(Activity activity, AuthListener authListener) {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void share(Activity activity, IShareMedia shareMedia, ShareListener shareListener) {
    }

    public void launchMiniProgram(Activity activity, String miniProgramId, String path, WXLaunchCallback wxLaunchCallback) {
    }

    public boolean isInstall() {
        return true;
    }


}
