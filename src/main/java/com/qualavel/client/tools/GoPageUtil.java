/*
 * Starts app screens through two gates that each may stop the jump. First,
 * InputPermissionUtils.checkOpenPermission returning true cancels it. Second, when the target
 * class is LoginActivity, a count event is recorded with the "from" value and
 * LoginHelper.goPageToLogin is started instead. Some variants pass a destination class for after
 * login. Web pages open in TaskWebViewActivity and skip both gates. When the context is not an
 * Activity, FLAG_ACTIVITY_NEW_TASK is added to the intent.
 */
package com.qualavel.client.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.account.LoginHelper;
import com.account.ui.LoginActivity;
import com.business.carry.CarryCashActivity;
import com.business.getcash.CashActivity;
import com.brinotia.jb.combusiness.web.TaskWebViewActivity;
import com.qualavel.client.App;
import com.qualavel.client.pinyin.utils.InputPermissionUtils;

import common.support.utils.CountUtil;
import common.support.utils.ToastUtils;

import java.util.HashMap;

public class GoPageUtil {

    /**
     * Only when neither gate returns true is the target started. This overload sets
     * FLAG_ACTIVITY_NEW_TASK whatever the context type, and it passes "0" as the login source.
     */
    public static void jumpToActivity(Context context, Class clas) {
        //先检查输入法
        if (InputPermissionUtils.checkOpenPermission(context)) {
            return;
        }
        //检查登陆
        if (checkIsLogin(context, clas, "0")) {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(context, clas);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Same gate order as jumpToActivity, but the private checkIsLogin receives destinationClas so
     * login can continue to that class. The "from" value is also copied into the launched intent.
     */
    public static void jumpToForUpEvent(Context context, Class clas, Class destinationClas, String from) {
        //先检查输入法
        if (InputPermissionUtils.checkOpenPermission(context)) {
            return;
        }
        //检查登陆
        if (checkIsLogin(context, clas, destinationClas, from)) {
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("from", from);
        intent.setClass(context, clas);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Passes a null bundle. The request code is used only when the context is an Activity and the
     * code is not Integer.MAX_VALUE.
     */
    public static void jumpToActivity(Context context, Class clas, int requestCode) {
        jumpToActivity(context, clas, null, requestCode);
    }


    /**
     * Integer.MAX_VALUE makes the four-argument overload fall through to plain startActivity, so
     * no result is requested.
     */
    public static void jumpToActivity(Context context, Class clas, Bundle bundle) {
        jumpToActivity(context, clas, bundle, Integer.MAX_VALUE);
    }

    /**
     * Has no input-method or login check. Any exception from building or starting the intent is
     * printed and swallowed, so callers get no failure signal.
     */
    public static void jumpToWebActivity(Context context, String url,boolean isFullScreen) {
        try {
            Intent intent = new Intent(context, TaskWebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("key_h5_url", url);
            bundle.putBoolean("key_h5_is_fullscreen",isFullScreen);
            intent.putExtras(bundle);
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if(!(context instanceof Activity)){
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void jumpToActivity(Context context, Class clas, Bundle bundle, int requestCode) {
        //先检查输入法
        if (InputPermissionUtils.checkOpenPermission(context)) {
            return;
        }
        //检查登陆
        if (checkIsLogin(context, clas, "0")) {
            return;
        }
        try {
            Intent intent = new Intent(context, clas);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            if(!(context instanceof Activity)){
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // For example, requestCode 5 from an Activity calls startActivityForResult. The same
            // code from a non-Activity context adds NEW_TASK and calls startActivity, so the code
            // is dropped.
            if (context instanceof Activity && requestCode != Integer.MAX_VALUE) {
                ((Activity)context).startActivityForResult(intent, requestCode);
            } else
                context.startActivity(intent);
        } catch (Exception e) {
            // A failed start is reported only as a toast; nothing is rethrown.
            ToastUtils.showCustomToast(context, "跳转界面失败");
        }
    }

    /**
     * A true result means the login flow has already been started and the caller must not launch
     * clas itself. This overload gives the login helper no destination.
     */
    public static boolean checkIsLogin(Context context, Class clas, String from) {
        if (clas == LoginActivity.class) {
            HashMap<String, String> params = new HashMap<>();
            params.put("from", from);
            CountUtil.doShow(App.getInstance(), 28, 169, params);
            LoginHelper.goPageToLogin(context, from, null);
            return true;
        }
        return false;
    }

    /**
     * Same check as the public overload, except destinationClas is forwarded so login can go on to
     * that screen.
     */
    private static boolean checkIsLogin(Context context, Class clas, Class destinationClas, String from) {
        if (clas == LoginActivity.class) {
            HashMap<String, String> params = new HashMap<>();
            params.put("from", from);
            CountUtil.doShow(App.getInstance(), 28, 169, params);
            LoginHelper.goPageToLogin(context, from, destinationClas);
            return true;
        }
        return false;
    }

    /**
     * Picks the post-login destination from the url. "/business/cash" gives CashActivity and
     * "/business/cash/carry" gives CarryCashActivity. Any other url gives a null destination, but
     * login is still started and true returned.
     */
    public static boolean checkIsLogin(Context context, Class clas, String url, String from) {
        if (clas == LoginActivity.class) {
            Class destinationClas = null;
            if ("/business/cash".equals(url)) {
                destinationClas = CashActivity.class;
            } else if ("/business/cash/carry".equals(url)) {
                destinationClas = CarryCashActivity.class;
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("from", from);
            CountUtil.doShow(App.getInstance(), 28, 169, params);
            LoginHelper.goPageToLogin(context, from, destinationClas);
            return true;
        }
        return false;
    }
}
