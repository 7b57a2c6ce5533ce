// Stand-in for the ad SDK's entry com.to.tosdk.ToSdk (not served): who the user is and the
// context the SDK works in. It serves no ads.
package com.to.tosdk;

import android.content.Context;

import com.tmsdk.TMSDKContext;

public final class ToSdk {
    public static String userId = "";

    private ToSdk() {
    }

    public static void init(Context context, String userId) {
        TMSDKContext.init(context);
        ToSdk.userId = userId == null ? "" : userId;
    }
}
