/*
 * Defines the callbacks CashPresenter calls with request results. It makes them from network
 * callbacks and only while its view reference is non-null.
 */
package com.business.withdrawals;

import com.business.modle.AliResponse;

import common.support.model.LoginAccountItem;
import common.support.model.cpc.ApkListData;
import common.support.model.cpc.CPCData;
import common.support.model.response.BindAccountResponse;

public interface ICashView {
    /**
     * money is the coin balance converted by CoinHelper, coin is the parsed balance, and cash is
     * the account's separate cash balance.
     */
    void initGoldInfo(double cash, double money, long coin);
    void reLoadDataInfo(LoginAccountItem account);
    void onSuccessWithDrawalInfo(CPCData cpcData);
    void onFaildWithDrawalInfo(int code, String msg, Object arg);
    void cashSuccess();
    void cashFail(int code, String msg, Object arg);
    void onGetPayTokenSuccess(AliResponse aliResponse);
    void onGetPayTokenFail(int code, String msg, Object arg);
    void onBindSuccess(BindAccountResponse bindAccountResponse);
    void onBindFail(int code, String msg, Object arg);
    void showApkDownLoadDialog(ApkListData apkListData);
    void getCashAmount(double amount);
}
