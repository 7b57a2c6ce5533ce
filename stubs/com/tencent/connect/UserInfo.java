/*
 * Stand-in for the QQ SDK's UserInfo (com.tencent.connect). The profile answer is what a test or
 * run queued with Tencent.setNextResult, or a cancel.
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.TencentAccess;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (token == null || token.getOpenId() == null) {
            if (listener != null) listener.onError(new com.tencent.tauth.UiError(-1, "not logged in", null));
            return;
        }
        TencentAccess.answer(listener);
    }
}
