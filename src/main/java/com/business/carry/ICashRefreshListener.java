/*
 * Lets a page receive fresh CarryCashData; CashCoinFragment stores it and redraws.
 */
package com.business.carry;

import com.business.modle.carry.CarryCashData;

public interface ICashRefreshListener {
    void onCarryCashRefresh(CarryCashData cashData);
}
