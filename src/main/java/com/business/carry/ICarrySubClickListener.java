/*
 * Callback for a carry sub-item click with its type, amount and coupon count.
 */
package com.business.carry;

public interface ICarrySubClickListener {
    void onCarrySubClick(int type, double amount, int couponNum);
}
