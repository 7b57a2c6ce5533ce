// Stand-in for the MSA OAID SDK (com.bun.miitmdid, native inside). No device here has an id provider (the
// vendor services the SDK talks to), so the listener is told the ids are not supported.
package com.bun.miitmdid.core;

import android.content.Context;

public class MdidSdk {
    public int InitSdk(Context context, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, null);
        }
        return ErrorCode.INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
