// Stand-in for TMSDK's com.tmsdk.TMSDKContext (Tencent ad/coin SDK, not served): holds the
// application context the SDK works in.
package com.tmsdk;

import android.content.Context;

public final class TMSDKContext {
    private static Context appContext;

    private TMSDKContext() {
    }

    public static void init(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return appContext;
    }
}
