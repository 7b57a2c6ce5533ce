// Stand-in for com.speech.helper.TrackHelper of the speech SDK (not served): keeps the last
// recognition error reported.
package com.speech.helper;

public class TrackHelper {

    public static volatile String lastError;

    public static void reportVoiceError(int errorCode, String errorMessage, int mode) {
        lastError = mode + ":" + errorCode + ":" + errorMessage;
    }
}
