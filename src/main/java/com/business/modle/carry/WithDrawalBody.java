package com.business.modle.carry;

/**
 * What the withdrawal tab hands to the submit step of the wallet page.
 */
public class WithDrawalBody {
    /** amount type of the coin withdrawal (the gear's type) */
    public int coinType;
    /** gear id (coin gear or daily sub gear) */
    public int id;
    /** ad code of the CPC withdrawal */
    public String adCode;
    /** 0 = cash balance (with coupons), 1 = coins */
    public int cashType;
    /** amount in yuan */
    public double amount;
    /** coupons the gear needs */
    public int carryCount;
    /** 0 = CPC (hundred) withdrawal, 1 = coupon gear */
    public int cashCarryType;
}
