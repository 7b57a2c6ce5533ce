/*
 * Centralizes screen navigation: the class-based launch helpers first ask
 * InputPermissionUtils.checkOpenPermission and stop when it returns true, then checkIsLogin turns
 * a request for LoginActivity into a LoginHelper login flow that can carry a screen to open after
 * login. Other targets start through an Intent, while web pages receive their URL and full-screen
 * flag as Bundle extras.
 */
package com.brinotia.jb.combusiness.uitls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.account.LoginHelper;
import com.account.ui.BindInviteCodeActivity;
import com.account.ui.LoginActivity;
import com.account.ui.MessageBoxActivity;
import com.business.getcash.CashActivity;
import com.brinotia.jb.combusiness.web.SignDetailWebActivity;
import com.brinotia.jb.combusiness.web.SystemWebViewActivity;
import com.brinotia.jb.combusiness.web.TaskWebViewActivity;
import com.qualavel.client.pinyin.utils.InputPermissionUtils;
import com.qualavel.client.ui.setting.AccountSettingActivity;

import common.support.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class JumpUitls {

    public static void jumpToActivity(Context context, Class targetClass) {

        // A true result from the permission check ends the jump here, before any login handling or
        // Intent creation.
        if (InputPermissionUtils.checkOpenPermission(context))
            return;

        if (checkIsLogin(context, targetClass, "0"))
            return;

        Intent intent = new Intent();
        intent.setClass(context, targetClass);
        // This overload sets FLAG_ACTIVITY_NEW_TASK for every context type, unlike the Bundle
        // overload, which sets it only for non-Activity contexts.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    public static void jumpToForUpEvent(Context context, Class targetClass, Class destinationClas, String from) {

        if (InputPermissionUtils.checkOpenPermission(context))
            return;
        // Goes straight to the login flow with the given source and destination, without checking
        // whether targetClass is the login screen.
        LoginHelper.goPageToLogin(context, from, destinationClas);
    }

    public static void jumpToActivity(Context context, Class targetCls, int resquestCode) {
        jumpToActivity(context, targetCls, null, resquestCode);
    }

    public static void jumpToActivity(Context context, Class targetCls, Bundle bundle) {
        // Integer.MAX_VALUE is the sentinel for no request code, so this overload always ends in
        // startActivity.
        jumpToActivity(context, targetCls, bundle, Integer.MAX_VALUE);
    }

    public static void jumpToWebActivity(Context context, String url, boolean isFullScreen) {
        // Skips the permission and login checks used by the class-based jumps; the URL and
        // full-screen choice travel under key_h5_url and key_h5_is_fullscreen.
        Intent intent = new Intent(context, TaskWebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putString("key_h5_url", url);
        bundle.putBoolean("key_h5_is_fullscreen", isFullScreen);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void jumpToSystemWebActivity(Context context, String url, boolean isFullScreen, String title) {
        Intent intent = new Intent(context, SystemWebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putString("key_h5_url", url);
        bundle.putBoolean("key_h5_is_fullscreen", isFullScreen);
        bundle.putString("title", title);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 跳转到指定界面，resquestCode 不为 Integer.MAX_VALUE 且 context 为 Activity 时以 startActivityForResult 启动
     */
    public static void jumpToActivity(Context context, Class targetCls, Bundle bundle, int resquestCode) {

        if (InputPermissionUtils.checkOpenPermission(context))
            return;
        if (checkIsLogin(context, targetCls, "0"))
            return;

        try {
            Intent intent = new Intent(context, targetCls);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            if (!(context instanceof Activity)) { //非 Activity 的 context 启动界面需要新任务标志
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // Example: an Activity with code 7 calls startActivityForResult(intent, 7), while the
            // same Activity with Integer.MAX_VALUE, or a non-Activity context with 7, falls
            // through to startActivity.
            if (context instanceof Activity && resquestCode != Integer.MAX_VALUE) {
                ((Activity) context).startActivityForResult(intent, resquestCode);
            } else {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            // Any exception while building or starting the Intent, such as no matching activity,
            // is shown as a toast instead of propagating.
            ToastUtils.showCustomToast(context, "跳转界面失败");
        }

    }

    /**
     * Returns true only when the target is LoginActivity, after opening login with an empty source
     * and no destination; callers treat true as the jump being handled and return.
     */
    public static boolean checkIsLogin(Context context, Class targetCls, String from) {

        if (targetCls == LoginActivity.class) {
            Map<String, String> map = new HashMap<>();
            map.put("from", from);
            LoginHelper.goPageToLogin(context, "", null);
            return true;
        }
        return false;
    }

    private static boolean checkIsLogin(Context context, Class targetCls,Class destinationClas, String from) {

        if (targetCls == LoginActivity.class) {
            Map<String, String> map = new HashMap<>();
            map.put("from", from);
            // Same as the public three-argument check, but login receives the class to open
            // afterwards.
            LoginHelper.goPageToLogin(context, "", destinationClas);
            return true;
        }
        return false;
    }

    /**
     * 判断是否登录，目标为登录页时跳转登录，并按 path 确定登录后的目标界面
     */
    public static boolean checkIsLogin(Context context, Class targetCls, String path, String from, String url) {

        if (targetCls == LoginActivity.class) {

            // A path other than the five listed leaves the destination null, so login opens with
            // no follow-up screen; for example, "/account/messagebox" selects MessageBoxActivity.
            Class destinationCls = null;
            if ("/business/cash".equals(path)) {
                destinationCls = CashActivity.class;

            }else if ("/combusiness/signdetail".equals(path)) {
                destinationCls = SignDetailWebActivity.class;
            }else if ("/account/bindinvitecode".equals(path)) {
                destinationCls = BindInviteCodeActivity.class;
            }else if ("/account/messagebox".equals(path)) {
                destinationCls = MessageBoxActivity.class;
            }else if ( "/inputmethod/account/setting".equals(path)){
                destinationCls = AccountSettingActivity.class;
            }

            Map<String, String> map = new HashMap<>();
            map.put("from", from);
            // Unlike the other checks, the caller's from value and url are forwarded to login.
            LoginHelper.goPageToLogin(context, from, destinationCls,url);
            return true;
        }

        return false;
    }

    public static void openUrlByBrowser(Context context, String url) {
        try {
            Uri uri = Uri.parse(url);
            // Lets the system choose a viewer for the URI; any Throwable, such as no installed
            // handler, is silently swallowed.
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Throwable throwable) {

        }
    }


}
