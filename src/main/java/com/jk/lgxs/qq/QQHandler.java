/*
 * Connects the app's login and share calls to the Tencent QQ SDK under the SSOHandler contract.
 * onCreate builds the Tencent instance from the platform config. authorize starts a login, and
 * share turns each media type into a Bundle of SDK keys and calls shareToQzone or shareToQQ. SDK
 * results come back through IUiListener callbacks, which forward them to the AuthListener or
 * ShareListener kept in fields, tagged with mConfig.getName(). onCreate must run first, because
 * every later call reads mTencent and mConfig, and each authorize or share call replaces the
 * stored activity and listener.
 */
package com.jk.lgxs.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.jk.lgxs.LogConfig;
import com.jk.lgxs.PlatformConfig;
import com.jk.lgxs.PlatformType;
import com.jk.lgxs.SSOHandler;
import com.jk.lgxs.listener.AuthListener;
import com.jk.lgxs.listener.ShareListener;
import com.jk.lgxs.share.IShareMedia;
import com.jk.lgxs.share.ShareEmojiMedia;
import com.jk.lgxs.share.ShareImageMedia;
import com.jk.lgxs.share.ShareMusicMedia;
import com.jk.lgxs.share.ShareWebMedia;
import com.jk.lgxs.utils.LogUtils;
import com.jk.lgxs.utils.Util;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import org.json.JSONObject;

public class QQHandler extends SSOHandler {

    /**
     * Set by both authorize and share, so it always holds the activity of the latest call; the
     * shareToQQ calls read it from here.
     */
    private Activity mActivity;
    private Context mContext;
    /**
     * Created in onCreate; null until then, so authorize, share and the token setter depend on
     * onCreate having run.
     */
    private Tencent mTencent;
    private PlatformConfig.QQ mConfig;
    /**
     * Kept in a field rather than passed along, because baseUiListener reads it later when the SDK
     * reports the login result.
     */
    private AuthListener mAuthListener;
    private ShareListener mShareListener;

    public Tencent getTencent() {
        return this.mTencent;
    }

    @Override
    public void onCreate(Context context, PlatformConfig.Platform platform) {
        this.mContext = context;
        this.mConfig = (PlatformConfig.QQ) platform;
        // A null or empty authorities value picks the two-argument createInstance; otherwise the
        // configured authorities string is passed to the SDK as well.
        if (TextUtils.isEmpty(mConfig.authorities)) {
            this.mTencent = Tencent.createInstance(mConfig.appId, mContext);
        } else {
            this.mTencent = Tencent.createInstance(mConfig.appId, mContext, mConfig.authorities);
        }
    }

    @Override
    public void authorize(Activity activity, AuthListener authListener) {
        this.mActivity = activity;
        this.mAuthListener = authListener;
        // The "all" scope is requested, and the login result is delivered to the shared
        // baseUiListener, which also receives results routed through onActivityResult.
        this.mTencent.login(activity, "all", baseUiListener);
    }

    @Override
    public void share(Activity activity, IShareMedia shareMedia, ShareListener shareListener) {
        this.mActivity = activity;
        this.mShareListener = shareListener;
        Bundle params = new Bundle();
        // A QZone config takes this branch, which accepts only web, image and emoji media; any
        // other config takes the else branch, which also accepts music.
        if (mConfig.getName()== PlatformType.QZONE) {
            if (shareMedia instanceof ShareWebMedia) {
                ShareWebMedia shareWebMedia = (ShareWebMedia) shareMedia;
                // req_type 1 is the web-page share; the thumbnail goes in as a one-element list
                // under imageUrl and is left out entirely when the thumb URL is null or empty.
                params.putInt("req_type", 1);
                params.putString("title", shareWebMedia.getTitle());
                params.putString("summary", shareWebMedia.getDescription());
                params.putString("targetUrl", shareWebMedia.getWebPageUrl());
                if (!TextUtils.isEmpty(shareWebMedia.getThumbUrl())) {
                    ArrayList<String> images = new ArrayList<>();
                    images.add(shareWebMedia.getThumbUrl());
                    params.putStringArrayList("imageUrl", images);
                }
                mTencent.shareToQzone(activity, params, new IUiListener() {
                    @Override
                    public void onComplete(Object o) {
                        if (mShareListener != null) {
                            mShareListener.onComplete(mConfig.getName());
                        }
                    }

                    @Override
                    public void onError(UiError uiError) {
                        // Builds one line from the SDK error, e.g. code -1, message "x" and a null
                        // detail give "errcode=-1 errmsg=x errdetail=null"; it is logged and then
                        // handed to the share listener.
                        String errmsg = "errcode=" + uiError.errorCode + " errmsg=" + uiError.errorMessage + " errdetail=" + uiError.errorDetail;
                        LogUtils.e(errmsg);
                        if (mShareListener != null) {
                            mShareListener.onError(mConfig.getName(), errmsg);
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (mShareListener != null) {
                            mShareListener.onCancel(mConfig.getName());
                        }
                    }
                });
            } else if (shareMedia instanceof ShareImageMedia) {
                ShareImageMedia shareImageMedia = (ShareImageMedia) shareMedia;
                // req_type 5 sends a local image file; unlike the web case this goes through
                // shareToQQ, with cflag set to 1, which the plain QQ branch does not add.
                params.putInt("req_type", 5);
                params.putString("imageLocalUrl", shareImageMedia.getImagePath());
                params.putInt("cflag", 1);
                // The path is read back from the bundle, so a null or empty path skips the size
                // check and the share proceeds.
                String imagePath = params.getString("imageLocalUrl");
                if (!TextUtils.isEmpty(imagePath) && Util.isOverFiveMLimit(imagePath)) {
                    if (mShareListener != null) {
                        // Reports the oversized image to the listener and returns before shareToQQ
                        // is called.
                        mShareListener.onError(mConfig.getName(), "doShareImageToQQ -- error: 图片太大，请压缩到5M内再分享!");
                        return;
                    }
                }
                mTencent.shareToQQ(mActivity, params, new IUiListener() {
                    @Override
                    public void onComplete(Object o) {
                        if (mShareListener != null) {
                            mShareListener.onComplete(mConfig.getName());
                        }
                    }

                    @Override
                    public void onError(UiError uiError) {
                        String errmsg = "errcode=" + uiError.errorCode + " errmsg=" + uiError.errorMessage + " errdetail=" + uiError.errorDetail;
                        LogUtils.e(errmsg);
                        if (mShareListener != null) {
                            mShareListener.onError(mConfig.getName(), errmsg);
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (mShareListener != null) {
                            mShareListener.onCancel(mConfig.getName());
                        }
                    }
                });
            } else if(shareMedia instanceof ShareEmojiMedia){
                ShareEmojiMedia shareEmojiMedia = (ShareEmojiMedia) shareMedia;
                // Emoji media is handled exactly like an image, using the emoji's file path as
                // imageLocalUrl.
                params.putInt("req_type", 5);
                params.putString("imageLocalUrl",  shareEmojiMedia.getEmojiImgPath());
                params.putInt("cflag", 1);
                String imagePath = params.getString("imageLocalUrl");
                if (!TextUtils.isEmpty(imagePath) && Util.isOverFiveMLimit(imagePath)) {
                    if (mShareListener != null) {
                        mShareListener.onError(mConfig.getName(), "doShareImageToQQ -- error: 图片太大，请压缩到5M内再分享!");
                        return;
                    }
                }
                mTencent.shareToQQ(mActivity, params, new IUiListener() {
                    @Override
                    public void onComplete(Object o) {
                        if (mShareListener != null) {
                            mShareListener.onComplete(mConfig.getName());
                        }
                    }

                    @Override
                    public void onError(UiError uiError) {
                        String errmsg = "errcode=" + uiError.errorCode + " errmsg=" + uiError.errorMessage + " errdetail=" + uiError.errorDetail;
                        LogUtils.e(errmsg);
                        if (mShareListener != null) {
                            mShareListener.onError(mConfig.getName(), errmsg);
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (mShareListener != null) {
                            mShareListener.onCancel(mConfig.getName());
                        }
                    }
                });
            } else {
                if (mShareListener != null) {
                    // Unsupported media is reported as an error and the SDK is never called.
                    mShareListener.onError(mConfig.getName(), "QZone is not support this shareMedia");
                }
            }
        } else {
            if (shareMedia instanceof ShareWebMedia) {
                ShareWebMedia shareWebMedia = (ShareWebMedia) shareMedia;
                params.putInt("req_type", 1);
                params.putString("title", shareWebMedia.getTitle());
                params.putString("summary", shareWebMedia.getDescription());
                params.putString("targetUrl", shareWebMedia.getWebPageUrl());
                // Unlike the QZone branch, the thumbnail goes in as a single string, and it is set
                // even when null or empty.
                params.putString("imageUrl", shareWebMedia.getThumbUrl());
            } else if (shareMedia instanceof ShareImageMedia) {
                ShareImageMedia shareImageMedia = (ShareImageMedia) shareMedia;
                params.putInt("req_type", 5);
                params.putString("imageLocalUrl", shareImageMedia.getImagePath());
            } else if (shareMedia instanceof ShareEmojiMedia){
                ShareEmojiMedia shareEmojiMedia = (ShareEmojiMedia) shareMedia;
                params.putInt("req_type", 5);
                params.putString("imageLocalUrl", shareEmojiMedia.getEmojiImgPath());
            } else if (shareMedia instanceof ShareMusicMedia) {
                ShareMusicMedia shareMusicMedia = (ShareMusicMedia) shareMedia;
                // req_type 2 is the audio share; the music URL is used both as the click target
                // and as audio_url, and the cover sits under imageLocalUrl, so it also passes
                // through the size check below.
                params.putInt("req_type", 2);
                params.putString("title", shareMusicMedia.getTitle());
                params.putString("summary", shareMusicMedia.getDescription());
                params.putString("targetUrl", shareMusicMedia.getMusicUrl());
                params.putString("imageLocalUrl", shareMusicMedia.getMusicImageUrl());
                params.putString("audio_url", shareMusicMedia.getMusicUrl());
            } else {
                if (mShareListener != null) {
                    mShareListener.onError(mConfig.getName(), "QQ is not support this shareMedia");
                }
                // Returns before the shared size check and SDK call, since no bundle was built.
                return;
            }
            // One check covers the image, emoji and music branches; web media sets no
            // imageLocalUrl, so getString returns null and the check is skipped.
            String imagePath = params.getString("imageLocalUrl");
            if (!TextUtils.isEmpty(imagePath) && Util.isOverFiveMLimit(imagePath)) {
                if (mShareListener != null) {
                    mShareListener.onError(mConfig.getName(), "doShareImageToQQ -- error: 图片太大，请压缩到5M内再分享!");
                    return;
                }
            }
            // All four QQ media types share this single call and callback, which only forward
            // completion, cancel or error to the share listener.
            mTencent.shareToQQ(mActivity, params, new IUiListener() {
                @Override
                public void onComplete(Object o) {
                    if (mShareListener != null) {
                        mShareListener.onComplete(mConfig.getName());
                    }
                }

                @Override
                public void onError(UiError uiError) {
                    String errmsg = "errcode=" + uiError.errorCode + " errmsg=" + uiError.errorMessage + " errdetail=" + uiError.errorDetail;
                    LogUtils.e(errmsg);
                    if (mShareListener != null) {
                        mShareListener.onError(mConfig.getName(), errmsg);
                    }
                }

                @Override
                public void onCancel() {
                    if (mShareListener != null) {
                        mShareListener.onCancel(mConfig.getName());
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the returned activity result to the SDK with baseUiListener, so a login finishes
        // only if the host forwards its onActivityResult here.
        Tencent.onActivityResultData(requestCode, resultCode, data, baseUiListener);
    }

    /**
     * Stores the login credentials on the Tencent instance for later SDK calls.
     */
    private void initOpenidAndToken(JSONObject jsonObject) {
        // If any of the three keys is missing, getString throws, the exception is dropped, and the
        // auth listener is still told the login completed.
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            mTencent.setAccessToken(token, expires);
            mTencent.setOpenId(openId);
        } catch (Exception e) {
        }
    }

    /**
     * Handles every login result, whether delivered straight from login or through
     * onActivityResult, and reports it to mAuthListener.
     */
    private BaseUiListener baseUiListener = new BaseUiListener() {

        @Override
        public void onComplete(Object o) {
            if (o == null) {
                if (LogConfig.isLog) {
                    LogUtils.e("onComplete response=null");
                }

                if (mAuthListener != null) {
                    mAuthListener.onError(mConfig.getName(), "onComplete response=null");
                }
                return;
            }
            // The response is cast straight to JSONObject, so a non-null object of another type
            // throws ClassCastException here.
            JSONObject jsonObject = (JSONObject) o;
            if (jsonObject == null) {
                if (LogConfig.isLog) {
                    LogUtils.e("onComplete response=null");
                }
                if (mAuthListener != null) {
                    mAuthListener.onError(mConfig.getName(), "onComplete response=null");
                }
                return;
            }

            // Credentials are stored before the listener is notified, so the listener can already
            // use the Tencent instance with the new token.
            initOpenidAndToken(jsonObject);
            if (mAuthListener != null) {
                // The whole response is handed on as a map, including access_token, expires_in and
                // openid when present.
                mAuthListener.onComplete(mConfig.getName(), Util.jsonToMap(jsonObject));
            }
        }

        @Override
        public void onCancel() {
            if (mAuthListener != null) {
                mAuthListener.onCancel(mConfig.getName());
            }
        }

        @Override
        public void onError(UiError e) {
            // Uses the same "errcode=… errmsg=… errdetail=…" format as the share callbacks.
            String errmsg = "errcode=" + e.errorCode + " errmsg=" + e.errorMessage + " errdetail=" + e.errorDetail;
            LogUtils.e(errmsg);
            if (mAuthListener != null) {
                mAuthListener.onError(mConfig.getName(), errmsg);
            }
        }
    };

}
