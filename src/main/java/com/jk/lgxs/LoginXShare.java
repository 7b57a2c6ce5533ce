/*
 * Single entry point for WeChat and QQ login, sharing and mini-program launch, holding one lazily
 * created SSOHandler per PlatformType. Each public operation looks up or creates the handler,
 * calls onCreate with the application context and that platform's PlatformConfig entry, then
 * delegates. Profile retrieval runs as asynchronous chains. For QQ it uses the Tencent SDK session
 * held by QQHandler. For WeChat it exchanges an auth code for a token over WXApi and then requests
 * the profile, and both paths deliver an ExtInfo or an error string to ExtInfoCallback. The host
 * activity must forward its onActivityResult here so the handlers can finish their flows.
 */
package com.jk.lgxs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jk.lgxs.api.WXApi;
import com.jk.lgxs.listener.AuthListener;
import com.jk.lgxs.listener.ExtInfoCallback;
import com.jk.lgxs.listener.ShareListener;
import com.jk.lgxs.listener.WXLaunchCallback;
import com.jk.lgxs.qq.QQHandler;
import com.jk.lgxs.share.IShareMedia;
import com.jk.lgxs.share.ShareWXMinniProgram;
import com.jk.lgxs.utils.LogUtils;
import com.jk.lgxs.weixin.WXHandler;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginXShare {
    /**
     * Filled lazily by getSSOHandler; WEIXIN and WEIXIN_CIRCLE get separate WXHandler instances,
     * and QQ and QZONE separate QQHandler instances.
     */
    private final Map<PlatformType, SSOHandler> mMapSSOHandler = new HashMap<>();
    /**
     * Static and overwritten by every getInstance call; handlers receive it in onCreate, so
     * getInstance must run before any operation.
     */
    private static Context mContext;

    /**
     * Each call replaces the shared context, so handlers get the application context of whatever
     * context the most recent getInstance call passed.
     */
    public static LoginXShare getInstance(Context context) {
        mContext = context.getApplicationContext();
        return LoginShareHolder.holder;
    }

    /**
     * The holder class is loaded on first access to holder, so the single instance is created
     * once, on the first getInstance call, with JVM class-init guarding concurrent first calls.
     */
    private static class LoginShareHolder {
        private static LoginXShare holder = new LoginXShare();
    }

    public SSOHandler getSSOHandler(PlatformType platformType) {
        // Types with no case below, such as SINA_WB, never get an entry, so the final get returns
        // null for them.
        if (mMapSSOHandler.get(platformType) == null) {
            switch (platformType) {
                case WEIXIN:
                    mMapSSOHandler.put(platformType, new WXHandler());
                    break;
                case WEIXIN_CIRCLE:
                    mMapSSOHandler.put(platformType, new WXHandler());
                    break;
                case QQ:
                    mMapSSOHandler.put(platformType, new QQHandler());
                    break;
                case QZONE:
                    mMapSSOHandler.put(platformType, new QQHandler());
                    break;
            }
        }

        return mMapSSOHandler.get(platformType);
    }

    /**
     * 授权
     */
    public void doOauthVerify(Activity activity, PlatformType platformType, AuthListener authListener) {
        // onCreate runs on every call, not just when the handler is new, so config changes made
        // through PlatformConfig since the last call reach the handler before authorize.
        SSOHandler ssoHandler = getSSOHandler(platformType);
        ssoHandler.onCreate(mContext, PlatformConfig.getPlatformConfig(platformType));
        ssoHandler.authorize(activity, authListener);
    }

    public void doShare(Activity activity, PlatformType platformType, IShareMedia shareMedia, ShareListener shareListener) {
        // A mini-program share to WEIXIN_CIRCLE is rejected before any handler is created,
        // reporting the error to the listener if one is given.
        if (platformType == PlatformType.WEIXIN_CIRCLE && shareMedia instanceof ShareWXMinniProgram) {
            if (shareListener != null) {
                shareListener.onError(platformType, "暂不支持分享至朋友圈");
            }
            return;
        }
        SSOHandler ssoHandler = getSSOHandler(platformType);
        ssoHandler.onCreate(mContext, PlatformConfig.getPlatformConfig(platformType));
        ssoHandler.share(activity, shareMedia, shareListener);
    }

    /**
     * 启动微信小程序
     */
    public void doWXLaunchMiniProgram(Activity activity, PlatformType platformType, String miniProgramId, String path, WXLaunchCallback wxLaunchCallback) {
        // Same onCreate-then-delegate sequence as doShare; the handler for the given type decides
        // whether launching is supported, since the base class does nothing.
        SSOHandler ssoHandler = getSSOHandler(platformType);
        ssoHandler.onCreate(mContext, PlatformConfig.getPlatformConfig(platformType));
        ssoHandler.launchMiniProgram(activity, miniProgramId, path, wxLaunchCallback);
    }

    /**
     * 获取qq用户信息
     */
    public void getQQUserInfo(Activity activity, final ExtInfoCallback callback) {
        // Always uses the QQ handler, creating it if needed; when it has no Tencent instance the
        // method returns without calling the callback.
        SSOHandler ssoHandler = getSSOHandler(PlatformType.QQ);
        if (ssoHandler != null) {
            if (ssoHandler instanceof QQHandler) {
                QQHandler qqHandler = (QQHandler) ssoHandler;
                if (qqHandler.getTencent() == null) return;
                // The openid is read now, before the asynchronous request, and is captured by the
                // listener for the resulting ExtInfo.
                String openId = qqHandler.getTencent().getOpenId();
                final UserInfo userInfo = new UserInfo(activity, qqHandler.getTencent().getQQToken());
                userInfo.getUserInfo(new IUiListener() {

                    @Override
                    public void onComplete(Object response) {
                        if (null == response) {
                            if (LogConfig.isLog) LogUtils.e("onComplete response=null");
                            if (callback != null) {
                                callback.onError("onComplete response=null");
                            }
                            return;
                        }
                        JSONObject json = (JSONObject) response;
                        try {
                            if (null != json) {
                                LogUtils.e("useInfo json:" + json);
                                // getString throws JSONException when a key is absent; the catch
                                // below turns that into callback.onError with the exception
                                // message.
                                String name = json.getString("nickname");

                                String gender = json.getString("gender");
                                String imgUrl = json.getString("figureurl_qq_2");

                                ExtInfo extInfo = new ExtInfo();
                                extInfo.openId = openId;
                                extInfo.imgUrl = imgUrl;
                                // Only the exact string "男" maps to 0; any other gender value, for
                                // example "女" or an empty string, maps to 1.
                                extInfo.sex = "男".equals(gender) ? 0 : 1;
                                extInfo.nickName = name;
                                if (callback != null) {
                                    callback.onExtInfo(extInfo);
                                }
                            }
                        } catch (Exception e) {
                            if (callback != null) {
                                callback.onError(e.getMessage());
                            }
                        }
                    }

                    // Cancellation is swallowed: the callback gets neither onExtInfo nor onError.
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(UiError e) {
                        // Produces "errcode=<code> errmsg=<message> errdetail=<detail>", which is
                        // passed unchanged to the callback.
                        String error = "errcode=" + e.errorCode + " errmsg=" + e.errorMessage
                                + " errdetail=" + e.errorDetail;
                        LogUtils.e(error);
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                });

            }
        }
    }

    /**
     * 获取微信用户信息
     */
    public void getWeiXinUserInfo(PlatformType type, String code, final ExtInfoCallback callback) {
        // The app id and secret must have been set through PlatformConfig.setWeiXin(appId,
        // appSecret) beforehand; otherwise nulls are sent in the token request.
        PlatformConfig.Platform platformConfig = PlatformConfig.getPlatformConfig(type);
        WXApi.getAccessToken(platformConfig.getAppId(), platformConfig.getAppSecret(), code, new WXApi.Callback() {

            @Override
            public void onComplete(Map<String, String> response) {
                //微信
                String openId = response.get("openid");
                String accessToken = response.get("access_token");
                String refreshToken = response.get("refresh_token");
                long expiration = System.currentTimeMillis() + Long.parseLong(response.get("expires_in"));
                String scope = response.get("scope");
                // Of the token response, only access_token and openid go on to the profile
                // request; the callback hears nothing until that second request completes or
                // fails.
                getWXUserInfo(accessToken, openId, callback);
            }

            @Override
            public void onError(String error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    /**
     * Second step of the WeChat chain: fetches the profile with the token from the first step and
     * maps the response into an ExtInfo.
     */
    private void getWXUserInfo(final String access_token, String openid, final ExtInfoCallback callback) {
        WXApi.getUserInfo(openid, access_token, new WXApi.Callback() {

            @Override
            public void onComplete(Map<String, String> maps) {
                try {
                    String openid = maps.get("openid");
                    String imgUrl = maps.get("headimgurl");
                    String unionid = maps.get("unionid");
                    // A missing "sex" yields 0; a non-numeric value throws NumberFormatException,
                    // which the catch reports through onError.
                    int sex = maps.get("sex") == null ? 0 : Integer.parseInt(maps.get("sex"));
                    String nickname = maps.get("nickname");
                    ExtInfo extInfo = new ExtInfo();
                    extInfo.openId = openid;
                    extInfo.imgUrl = imgUrl;
                    extInfo.unionId = unionid;
                    extInfo.sex = sex;
                    extInfo.nickName = nickname;
                    // Logged regardless of LogConfig.isLog, unlike the null-response log in the QQ
                    // path.
                    LogUtils.e("userInfo :" + extInfo.toString());
                    if (callback != null) {
                        callback.onExtInfo(extInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(e.getMessage());
                    }
                }
            }

            @Override
            public void onError(String error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }


    /**
     * Forwards to every handler created so far, whatever its platform; each handler has to ignore
     * request codes that are not its own.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (Map.Entry<PlatformType, SSOHandler> typeSSOHandlerEntry : mMapSSOHandler.entrySet()) {
            typeSSOHandlerEntry.getValue().onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Creates the QQ handler if it does not exist yet; logout only happens when that handler
     * already holds a Tencent instance.
     */
    public void onLogOutQQ(Activity activity) {
        SSOHandler ssoHandler = getSSOHandler(PlatformType.QQ);
        if (ssoHandler != null) {
            if (ssoHandler instanceof QQHandler) {
                QQHandler qqHandler = (QQHandler) ssoHandler;
                if (qqHandler.getTencent() != null) {
                    qqHandler.getTencent().logout(activity);
                }
            }
        }
    }
}
