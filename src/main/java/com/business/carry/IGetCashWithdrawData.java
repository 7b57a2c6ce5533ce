/*
 * Lets a host ask a page for its withdrawal body, which can be null.
 */
package com.business.carry;

import com.business.modle.carry.WithDrawalBody;

public interface IGetCashWithdrawData {
    WithDrawalBody getCashBody();
}
