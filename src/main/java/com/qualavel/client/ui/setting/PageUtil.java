package com.qualavel.client.ui.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** Opens the settings pages. */
public class PageUtil {

    public static void jumpToActivity(Context context, Class<?> cls) {
        jumpToActivity(context, cls, null);
    }

    /** Starts cls with bundle as its extras (none when null); from a non-activity context in a new task. */
    public static void jumpToActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
