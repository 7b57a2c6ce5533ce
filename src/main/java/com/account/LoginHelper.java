/*
 * Drives account login: doLogin sends a phone number with its verification code, or a one-key
 * token, and doOtherLogin sends third-party credentials. Each builds a CQRequestTool request whose
 * anonymous listener fills in the parameters, dismisses a progress dialog and passes the reply on.
 * A successful reply goes through loginSuccessResponse, which saves the user data, broadcasts the
 * login and then notifies the caller's LoginListener. goPageToLogin and jumpToActivity share the
 * stored "key_login_time" value to limit how often the login screen opens.
 */
package com.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.account.onkeyhelper.OneKeyToken;
import com.account.ui.LoginActivity;

import common.support.base.BaseApp;
import common.support.helper.LoginListener;
import common.support.model.LoginData;
import common.support.model.LoginExtInfo;
import common.support.model.event.LoginEvent;
import common.support.model.response.LoginResponse;
import common.support.net.CQRequestTool;
import common.support.net.NetUtils;
import common.support.utils.CountUtil;
import common.support.utils.LifecycleUtils;
import common.support.utils.Logger;
import common.support.utils.PCUtil;
import common.support.utils.SPUtils;
import common.support.utils.StringUtils;
import common.support.utils.UserUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class LoginHelper {

    /**
     * 手机号验证码或一键登录
     */
    public static void doLogin(Context context, String mobile, String verifyCode, String continueCode, OneKeyToken token, LoginListener loginListener, final String form) {
        // Without a context neither the dialog nor the request can be made, so the call returns
        // silently and the listener is never told.
        if (context == null) return;
        try {
            // This is null when the context is not a live Activity; unlike doOtherLogin, the
            // request here still goes out, only without a progress dialog.
            final AlertDialog finalLoginDialog = getAlertDialog(context);
            NetUtils.OnPostNetDataListener requestListener = new NetUtils.OnPostNetDataListener() {
                @Override
                public HashMap<String, Object> onParams(HashMap map) {
                    map.put("isVisitor", 0);
                    // With a one-key token, only the token is sent, under "chuangLanVO", and the
                    // phone number and code are left out.
                    if (token != null) {
                        map.put("chuangLanVO", token);
                    } else {
                        map.put("mobile", mobile);
                        map.put("checkcode", verifyCode);
                    }
                    // The key is added only when continueCode is non-empty, so both null and ""
                    // leave it out of the request.
                    if (!TextUtils.isEmpty(continueCode)) {
                        map.put("continueCode", continueCode);
                    }
                    return map;
                }

                @Override
                public void onSuccess(Object data) {
                    // The dialog is dismissed only while the context is still active, but the
                    // login result below is processed either way.
                    if(LifecycleUtils.isActive(context)){
                        if (finalLoginDialog != null) {
                            finalLoginDialog.dismiss();
                        }
                    }
                    // The cast holds because LoginResponse.class is the response type handed to
                    // the request below.
                    LoginResponse loginResponse = (LoginResponse) data;
                    loginSuccessResponse(loginResponse, token, form,loginListener);
                }

                @Override
                public void onFail(int code, String msg, Object data) {
                    if(LifecycleUtils.isActive(context)){
                        if (finalLoginDialog != null) {
                            finalLoginDialog.dismiss();
                        }
                    }
                    if (loginListener != null) {
                        loginListener.onLoginFail(code, msg);
                    }
                }
            };
            CQRequestTool.userLoginMobile(context, LoginResponse.class, requestListener);
        } catch (Exception e) {
            // Any exception while building the dialog or the request is only logged; the listener
            // gets neither success nor failure.
            Logger.i(e.getMessage());
        }
    }

    /**
     * 第三方登录
     */
    public static void doOtherLogin(final int loginType, Context context, String openId, String openCode, String continueCode, OneKeyToken token, LoginListener loginListener, final String from, final LoginExtInfo wxData) {
        try {
            final AlertDialog finalLoginDialog = getAlertDialog(context);
            // A missing dialog ends the call here, so no third-party request is sent unless the
            // context is an Activity that is neither finishing nor destroyed.
            if (finalLoginDialog == null) return;
            NetUtils.OnPostNetDataListener requestListener = new NetUtils.OnPostNetDataListener() {
                @Override
                public HashMap<String, Object> onParams(HashMap map) {
                    // The third-party open id and code travel in the "mobile" and "checkCode"
                    // fields, next to loginType.
                    map.put("loginType", loginType);
                    map.put("mobile", openId);
                    map.put("checkCode", openCode);
                    if (wxData != null) {
                        // extInfo is sent only when extra data was supplied.
                        map.put("extInfo", wxData);
                    }
                    if (!TextUtils.isEmpty(continueCode)) {
                        map.put("continueCode", continueCode);
                    }
                    return map;
                }

                @Override
                public void onSuccess(Object data) {
                    if(LifecycleUtils.isActive(context)){
                        if (finalLoginDialog != null) {
                            finalLoginDialog.dismiss();
                        }
                    }
                    LoginResponse loginResponse = (LoginResponse) data;
                    loginSuccessResponse(loginResponse, token, from,loginListener);
                }

                @Override
                public void onFail(int code, String msg, Object data) {
                    if(LifecycleUtils.isActive(context)){
                        if (finalLoginDialog != null) {
                            finalLoginDialog.dismiss();
                        }
                    }
                    if (loginListener != null) {
                        loginListener.onLoginFail(code, msg);
                    }
                }
            };
            CQRequestTool.thirdPartyUserLogin(context, LoginResponse.class, requestListener);
        } catch (Exception e) {
            Logger.i(e.getMessage());
        }
    }

    /**
     * 跳转到需要登录的目标页面
     */
    public static void goPageToLogin(Context context, String from, Class<?> destinationClass, String h5Url) {
        // 3秒内重复调用则忽略
        long timeValue = Math.abs((long) SPUtils.get(context, "key_login_time", 0L));
        // The stored value may be negative after a launch, hence the abs above. For example, a
        // launch at 1000 leaves -1000; a call at 2500 sees 1500 ms and is ignored, while a call at
        // 4500 sees 3500 ms and goes on.
        if (System.currentTimeMillis() - timeValue < 3000) return;
        Logger.i("OneKeyLoginManager", "start onGranted permissions---");
        SPUtils.put(context, "key_login_time", System.currentTimeMillis());
        jumpToActivity(context, LoginActivity.class, destinationClass, from, h5Url);
    }

    public static void goPageToLogin(Context context, String from, Class<?> destinationClass) {
        // Passes an empty H5 URL.
        goPageToLogin(context, from, destinationClass, "");
    }

    /**
     * 登录成功返回数据
     */
    private static void loginSuccessResponse(LoginResponse loginResponse, OneKeyToken token, String from,LoginListener loginListener) {
        // A reply counts as a login only if it carries data with a non-empty token. Anything else,
        // including a null reply, is reported as a failure with code 0 and an empty message.
        if (loginResponse != null && loginResponse.getData() != null && !StringUtils.isEmpty(loginResponse.getData().getToken())) {
            // 保存用户信息到sp
            LoginData data = loginResponse.getData();
            // The user data is saved before the broadcast and the event are sent, so anything
            // reacting to them runs after the save.
            UserUtils.saveUserData(data);

            // 分发登录成功事件
            PCUtil.sendLoginReceiver(true);
            EventBus.getDefault().post(new LoginEvent(true));

            if (loginListener != null) {
                loginListener.onLoginSuccess();
            }
            // The click statistic is recorded only when a OneKeyToken was passed; an empty or null
            // from is reported as "0".
            if (token != null) {
                HashMap<String, String> hashMap = new HashMap<>();
                if (TextUtils.isEmpty(from)) {
                    hashMap.put("from", "0");
                } else {
                    hashMap.put("from", from);
                }
                CountUtil.doClick(BaseApp.getContext(), 26, 164, hashMap);
            }
        } else {
            if (loginListener != null) {
                loginListener.onLoginFail(0, "");
            }
        }
    }

    /**
     * Returns an already shown dialog only for an Activity that is neither finishing nor
     * destroyed, and null otherwise; the caller is responsible for dismissing it.
     */
    private static AlertDialog getAlertDialog(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return new AlertDialog.Builder(context)
                        .setMessage("正在登陆，请稍等...")
                        .show();
            }
        }
        return null;
    }

    private static void jumpToActivity(Context act, Class<?> cls, Class<?> destinationClass, String from, String h5url) {
        long timeValue = (long) SPUtils.get(act, "key_login_time", 0L);
        // Negating the time means each stored value opens the login screen at most once, while
        // its magnitude still serves the 3-second throttle in goPageToLogin.
        if (timeValue <= 0) return;
        SPUtils.put(act, "key_login_time", -timeValue);
        Intent mIntent = new Intent();
        // The target class, the source and the H5 URL ride along as extras for the activity being
        // started.
        mIntent.putExtra("destinationClass", destinationClass);
        mIntent.putExtra("from", from);
        mIntent.putExtra("key_h5_url", h5url);
        mIntent.setClass(act, cls);
        // NEW_TASK is required when the context is not an Activity, such as an application
        // context.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        act.startActivity(mIntent);
    }

    private static void jumpToActivity(Context act, Class<?> cls, Class<?> destinationClass, String from) {
        jumpToActivity(act, cls, destinationClass, from, "");
    }

    /**
     * Unlike the private overloads, this opens the screen without any throttle check and without
     * extras.
     */
    public static void jumpToActivity(Context act, Class<?> cls) {
        Intent mIntent = new Intent();
        mIntent.setClass(act, cls);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        act.startActivity(mIntent);
    }

}
