/*
 * Stand-in for the QQ SDK's Tencent (com.tencent.tauth). QQ itself is not there, so login and
 * share do not reach anyone: each call hands back the outcome a test or run has queued with
 * setNextResult (a JSONObject answer, a UiError), or a cancel when nothing is queued. What a share
 * hands to QQ is recorded in SHARED.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Tencent {

    /** The parameters of each share handed to QQ (shareToQQ and shareToQzone), in order. */
    public static final List<Bundle> SHARED = new CopyOnWriteArrayList<>();

    private static final Deque<Object> RESULTS = new ArrayDeque<>();
    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent(appId);
    }

    /** Queues the outcome of the next login/share/user-info call: a JSONObject, a UiError, or null for cancel. */
    public static synchronized void setNextResult(Object result) {
        RESULTS.addLast(result == null ? CANCEL : result);
    }

    private static final Object CANCEL = new Object();

    static synchronized void answer(IUiListener listener) {
        Object r = RESULTS.pollFirst();
        if (listener == null) return;
        if (r instanceof UiError) listener.onError((UiError) r);
        else if (r == null || r == CANCEL) listener.onCancel();
        else listener.onComplete(r);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        answer(listener);
        return 0;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        SHARED.add(new Bundle(params));
        answer(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        SHARED.add(new Bundle(params));
        answer(listener);
    }

    /** Results come back at once in this stand-in, so there is nothing to take from an activity result. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public String getOpenId() {
        return token.getOpenId();
    }

    public QQToken getQQToken() {
        return token;
    }

    public void logout(Context context) {
        token.setOpenId(null);
        token.setAccessToken(null, "0");
    }
}
