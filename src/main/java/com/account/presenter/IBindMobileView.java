/*
 * Callbacks the bind-mobile presenter uses for code sent, bind success and handled bind failure.
 */
package com.account.presenter;

import common.support.base.IBaseView;

public interface IBindMobileView extends IBaseView {
    void onGetCodeSuccess();

    void onBindSuccess();

    void onBindFailed(int code, String errorMsg);
}
