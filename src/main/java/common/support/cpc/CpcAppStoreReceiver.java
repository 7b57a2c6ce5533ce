/*
 * Opens the cash screen through ARouterManager with the code 13 for every broadcast it receives,
 * unless no context is given.
 */
package common.support.cpc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import common.support.route.ARouterManager;

public class CpcAppStoreReceiver extends BroadcastReceiver {

    public static final String action = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context != null)
            ARouterManager.gotoCashActivity(context, 13);
    }
}
