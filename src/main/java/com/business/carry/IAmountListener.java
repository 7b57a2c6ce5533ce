/*
 * Callback receiving a cash balance value after a successful lookup.
 */
package com.business.carry;

public interface IAmountListener {
    void onSuccess(double cashBalance);
}
