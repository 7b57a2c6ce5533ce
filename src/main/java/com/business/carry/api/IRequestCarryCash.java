/*
 * Callbacks for getCarryCashInfo, which passes only the unwrapped CarryCashData on success.
 */
package com.business.carry.api;

import com.business.modle.carry.CarryCashData;

public interface IRequestCarryCash {

        void onSuccess(CarryCashData carryCashData);

        void onFail(int status, String msg, Object data);

}
