package common.support.cpc;

import android.content.Context;

/**
 * Whether the keyboard window is on screen: CPC pushes are only offered while the user types.
 */
public class CpcPushManager {

    private static volatile boolean windowShown;

    public static void setWindowShown(Context context) {
        windowShown = true;
    }

    public static void setWindowHidden(Context context) {
        windowShown = false;
    }

}
