/*
 * Carries one WithDrawalBody on EventBus; CarryCashWidget posts it when a sub-tier entry is
 * clicked.
 */
package com.business.carry.event;

import com.business.modle.carry.WithDrawalBody;

public class AutoCashWithDrawalEvent {

    WithDrawalBody withDrawalBody;

    public AutoCashWithDrawalEvent(WithDrawalBody withDrawalBody) {
        this.withDrawalBody = withDrawalBody;
    }

    public WithDrawalBody getWithDrawalBody() {
        return withDrawalBody;
    }
}
