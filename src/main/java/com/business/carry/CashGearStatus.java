/*
 * Integer codes for withdrawal types, item kinds and tier states; several share values, e.g.
 * COIN_WITHDRAWAL_TYPE and CARRY_WITHDRAWAL_TYPE are both 1.
 */
package com.business.carry;

public interface CashGearStatus {
    int CASH_WITHDRAWAL_TYPE = 0;
    int COIN_WITHDRAWAL_TYPE = 1;//金币提现
    int CARRY_WITHDRAWAL_TYPE = 1;
    int CARRY_DAILY_TYPE = 0;
    int CASH_MAIN_ITEM_TYPE = 0;
    int CASH_SUB_ITEM_TYPE = 1; //次
    int CASH_DAILY_IMMEDIATE = 0;
    int CASH_DAILY_CAN = 1;
    int FINISHED_CASH =1;
    int LOCK_CASH =3;        //锁档
    int CAN_CASH = 0;
}
