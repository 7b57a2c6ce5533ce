// Stand-in for com.lib.pinyincore.JavaCloudClientAgent of the native pinyin engine (not served): the
// Java side through which the engine asks for cloud input. Each request gets the next counter in
// requestCloudInput; CloudInputHelper fetches it from the address in the settings and answers the
// listener, which drops replies whose counter is not the latest.
package com.lib.pinyincore;

import android.content.Context;

import com.qualavel.client.pinyin.cloud.CloudInputHelper;

public class JavaCloudClientAgent {
    public static volatile long requestCloudInput;

    private Context context;
    private CloudInputHelper.OnCloudDataListener listener;

    public void setContext(Context context) {
        this.context = context == null ? null : context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return context;
    }

    public void setListener(CloudInputHelper.OnCloudDataListener listener) {
        this.listener = listener;
    }

    /** Called by the engine after a key changed the spelling. */
    void requestCloud(String fullPinyin) {
        if (listener == null || context == null || fullPinyin == null || fullPinyin.isEmpty()) {
            return;
        }
        long counter = ++requestCloudInput;
        CloudInputHelper.getInstance().requestCloudInput(context, fullPinyin, counter, listener);
    }

    /** Called by the engine when the spelling is gone, so a pending reply is no longer wanted. */
    void cancel() {
        requestCloudInput++;
        if (listener != null) {
            listener.cancelCloudRequest();
        }
    }
}
