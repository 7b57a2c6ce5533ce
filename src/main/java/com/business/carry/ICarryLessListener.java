/*
 * Callback passing a tier amount and coupon count when resources fall short.
 */
package com.business.carry;

public interface ICarryLessListener {
    void onCarryLess(double amount, int couponNum);
}
