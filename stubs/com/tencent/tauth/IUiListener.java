/* Stand-in for the QQ SDK's IUiListener (com.tencent.tauth), the callback of login, share and user-info calls. */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
