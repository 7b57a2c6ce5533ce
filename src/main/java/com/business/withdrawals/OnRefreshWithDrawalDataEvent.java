package com.business.withdrawals;

/**
 * Posted on the EventBus when the withdrawal amounts may have changed (an ad app installed, a task
 * finished): the withdrawal page reloads its data when it comes back to the front.
 */
public class OnRefreshWithDrawalDataEvent {
}
