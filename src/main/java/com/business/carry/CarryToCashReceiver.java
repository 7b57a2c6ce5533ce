/*
 * Responds to any broadcast it is registered for by opening the cash screen through ARouterManager
 * with argument 0, ignoring the intent's contents.
 */
package com.business.carry;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import common.support.route.ARouterManager;

public class CarryToCashReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ARouterManager.gotoCashActivity(context, 0);
    }
}
