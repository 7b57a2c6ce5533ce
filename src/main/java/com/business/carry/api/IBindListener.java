/*
 * Callback pair for account binding; both methods receive the bind type parsed as an integer.
 */
package com.business.carry.api;

import common.support.model.response.BindAccountResponse;

public interface IBindListener {

    void onBindSuccess(BindAccountResponse response, int type);

    void onBindFail(int status, String msg, Object data, int payType);
}
