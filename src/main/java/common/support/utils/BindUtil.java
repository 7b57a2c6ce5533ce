/*
 * Runs a third-party OAuth authorization through the LoginXShare singleton, choosing WeChat when
 * the type is 2 and QQ otherwise. otherLogin then fetches the user's profile for type 2 (WeChat,
 * by exchanging the returned code) or type 3 (QQ), copies it into a LoginExtInfo and hands it to
 * the caller's listener. bindForCash instead passes only the raw WeChat code to an
 * OnAuthCertification callback. Errors, cancellation and refusal are shown as toasts and never
 * reach the listener or callback, so callers hear only about success.
 */
package common.support.utils;

import android.app.Activity;

import com.bigkoo.pickerview.listener.OnOtherLoginListener;
import com.jk.lgxs.ExtInfo;
import com.jk.lgxs.LoginXShare;
import com.jk.lgxs.PlatformType;
import com.jk.lgxs.listener.AuthListener;
import com.jk.lgxs.listener.ExtInfoCallback;

import common.support.ProxyTransit;
import common.support.base.BaseApp;
import common.support.model.LoginExtInfo;

import java.util.Map;

public class BindUtil {

    /**
     * logType 2 selects WeChat and 3 selects QQ for the profile lookup. Any other value still
     * starts a QQ authorization, but its completion does nothing.
     */
    public static void otherLogin(int logType, Activity activity, final OnOtherLoginListener listener) {
        // A null activity returns before any authorization starts, so the listener is never
        // called.
        if (activity == null) {
            return;
        }
        final LoginXShare loginXShare = LoginXShare.getInstance(BaseApp.getContext());
        // Resets ProxyTransit's from-cash flag to false before authorizing; bindForCash does not
        // touch this flag.
        ProxyTransit.setIsFromCash(false);
        // 2: 微信, 其他: QQ
        loginXShare.doOauthVerify(activity, logType == 2 ? PlatformType.WEIXIN : PlatformType.QQ, new AuthListener() {
            @Override
            public void onComplete(PlatformType platform_type, Map<String, String> map) {
                if (logType == 2) {
                    // WeChat authorization puts a code in the result map, and getWeiXinUserInfo
                    // exchanges that code for the profile data.
                    String code = map.get("code");
                    loginXShare.getWeiXinUserInfo(PlatformType.WEIXIN, code, new ExtInfoCallback() {
                        @Override
                        public void onExtInfo(ExtInfo extInfo) {
                            LoginExtInfo loginExtInfo = new LoginExtInfo();
                            loginExtInfo.nickName = extInfo.nickName;
                            loginExtInfo.imgUrl = extInfo.imgUrl;
                            loginExtInfo.openId = extInfo.openId;
                            loginExtInfo.unionId = extInfo.unionId;
                            loginExtInfo.sex = extInfo.sex;
                            if (listener != null) {
                                listener.onComplete(loginExtInfo);
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            ToastUtils.showSafeToast(BaseApp.getContext(), msg);
                        }
                    });
                } else if (logType == 3) {
                    loginXShare.getQQUserInfo(activity, new ExtInfoCallback() {
                        @Override
                        public void onExtInfo(ExtInfo extInfo) {
                            LoginExtInfo loginExtInfo = new LoginExtInfo();
                            loginExtInfo.nickName = extInfo.nickName;
                            loginExtInfo.imgUrl = extInfo.imgUrl;
                            loginExtInfo.openId = extInfo.openId;
                            // For QQ, unionId is filled with openId rather than with
                            // extInfo.unionId.
                            loginExtInfo.unionId = extInfo.openId;
                            loginExtInfo.sex = extInfo.sex;
                            if (listener != null) {
                                listener.onComplete(loginExtInfo);
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            Logger.i("LoginXShare", msg);
                            ToastUtils.showSafeToast(BaseApp.getContext(), msg);
                        }
                    });
                }
            }

            @Override
            public void onError(PlatformType platform_type, String msg) {
                Logger.i("LoginXShare", msg);
                // Failure messages containing "errcode=-6" are logged but not shown to the user.
                if (!msg.contains("errcode=-6")) {
                    ToastUtils.showSafeToast(BaseApp.getContext(), msg);
                }
            }

            @Override
            public void onCancel(PlatformType platform_type) {
                ToastUtils.showSafeToast(BaseApp.getContext(), "取消授权");
            }

            @Override
            public void onRefused(PlatformType platform_type) {
                ToastUtils.showSafeToast(BaseApp.getContext(), "拒绝授权");
            }
        });
    }

    /**
     * Unlike otherLogin, there is no null check on activity and no profile fetch. Only a WeChat
     * completion (type 2) reaches onAuth, carrying the map's "code" value, which is null if the
     * map has no such key.
     */
    public static void bindForCash(int type , Activity activity, final OnAuthCertification authCertification){
        final int logType = type;
        final LoginXShare loginXShare = LoginXShare.getInstance(BaseApp.getContext());
        loginXShare.doOauthVerify(activity, logType == 2 ? PlatformType.WEIXIN : PlatformType.QQ, new AuthListener() {
            @Override
            public void onComplete(PlatformType platform_type, Map<String, String> map) {
                if (logType == 2) {
                    String code = map.get("code");
                    if(authCertification!= null){
                        authCertification.onAuth(code);
                    }

                }
            }

            @Override
            public void onError(PlatformType platform_type, String msg) {
                ToastUtils.showSafeToast(BaseApp.getContext(), msg);
            }

            @Override
            public void onCancel(PlatformType platform_type) {
                ToastUtils.showSafeToast(BaseApp.getContext(), "取消授权");
            }

            @Override
            public void onRefused(PlatformType platform_type) {
                ToastUtils.showSafeToast(BaseApp.getContext(), "拒绝授权");
            }
        });
    }

    /**
     * Receives the raw WeChat authorization code from bindForCash. It is not called for QQ or on
     * error, cancel or refusal.
     */
    public interface OnAuthCertification{
        void onAuth(String code);
    }
}
