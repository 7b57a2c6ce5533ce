// Stand-in for com.xunfei.speech.XFSpeechHelper (iFlytek speech SDK, native, not served): there is
// no recogniser to load on the host; init only makes the xunfei engine the current one.
package com.xunfei.speech;

import android.content.Context;

import com.speech.helper.SpeechHelper;

public class XFSpeechHelper {

    public static void init(Context context) {
        SpeechHelper.getInstance(context).setSpeechEngine(context, SpeechHelper.ENGINE_XUNFEI);
    }
}
