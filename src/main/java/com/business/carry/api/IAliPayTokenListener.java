/*
 * Callback pair that receives the outcome of CashApiService's payment-token request.
 */
package com.business.carry.api;

import com.business.modle.AliResponse;

public interface IAliPayTokenListener {

    void onGetPayTokenSuccess(AliResponse aliResponse);

    void onGetPayTokenFail(int state, String msg, Object data);

}
