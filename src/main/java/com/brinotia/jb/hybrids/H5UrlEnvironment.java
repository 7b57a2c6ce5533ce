/*
 * Static helpers that open the "/combusiness/webview" route through ARouter with a URL, a
 * full-screen flag, a hide-back flag and a refresh flag fixed at true. The login-gated variant
 * sends logged-out users to "/account/login" and passes along the webview route plus the same
 * extras. getH5Environment builds the H5 base URL from the configured host.
 */
package com.brinotia.jb.hybrids;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;

import common.support.base.BaseApp;
import common.support.utils.UserUtils;

public final class H5UrlEnvironment {

    private static final String H5URL_TEST = "http://h5-uat.example/";

    private static final String H5URL_PRE = "http://h5-pre.example/";

    private static final String H5URL_PRODUCT = "https://h5.example/";


    /**
     * Navigates whatever the login state is, using the application context without adding
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public static void jumpPigGeneralH5(String url, boolean isFullScreen, boolean hideConver){
        ARouter.getInstance().build("/combusiness/webview")
                .withString("key_h5_url", url)
                .withBoolean("key_h5_is_fullscreen", isFullScreen)
                .withBoolean("KEY_HIDE_BACK",hideConver)
                .withBoolean("KEY_H5_REFRESH", true)
                .navigation(BaseApp.getContext());
    }

    public static void jumpPigNeedLoginH5(String url, boolean isFullScreen, boolean hideConver){
        // The logged-in branch matches jumpPigGeneralH5 exactly.
        if(UserUtils.isLogin()){
            ARouter.getInstance().build("/combusiness/webview")
                    .withString("key_h5_url", url)
                    .withBoolean("key_h5_is_fullscreen", isFullScreen)
                    .withBoolean("KEY_HIDE_BACK",hideConver)
                    .withBoolean("KEY_H5_REFRESH", true)
                    .navigation(BaseApp.getContext());
        }else{
            // The webview route and all page extras ride on the login request with
            // is_route_intercept set. Only this branch adds FLAG_ACTIVITY_NEW_TASK.
            ARouter.getInstance()
                    .build("/account/login")
                    .withString("after_login_to_route", "/combusiness/webview")
                    .withBoolean("is_route_intercept", true)
                    .withString("key_h5_url", url)
                    .withBoolean("key_h5_is_fullscreen", isFullScreen)
                    .withBoolean("KEY_HIDE_BACK",hideConver)
                    .withBoolean("KEY_H5_REFRESH", true)
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .navigation(BaseApp.getContext());
        }
    }


    public static String getH5Environment(){
        String host = common.support.swienvironment.util.BaseUrlUtil.getHost(BaseApp.getContext());
        // A host "h" yields "h/h5/". A host ending in a slash would give a doubled slash, and only
        // a null host falls back to H5URL_PRODUCT.
        if (host != null) return host + "/h5/";
        return H5URL_PRODUCT;
    }
}
