package com.account.presenter;

import common.support.base.IBaseView;

/** The login screen as LoginPresenter reports to it. */
public interface ILoginView extends IBaseView {
    /** The SMS code was sent: the screen starts its countdown. */
    void onGetCodeSuccess();

    void onLoginSuccess();

    /**
     * Called only for error codes starting with "6" (6001 continue, 6002 bind a phone).
     * loginType 1 is phone and SMS, 2 WeChat, 3 QQ.
     */
    void onLoginFailed(int loginType, int code, String msg);
}
