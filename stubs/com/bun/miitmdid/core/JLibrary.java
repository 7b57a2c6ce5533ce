// Stand-in for the MSA OAID SDK (com.bun.miitmdid, native inside). The real entry loads the native
// library; here there is no native part, so it only keeps the application context.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    static Context context;

    public static void InitEntry(Context ctx) {
        context = ctx == null ? null : (ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx);
    }
}
