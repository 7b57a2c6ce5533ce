// Stand-in for com.speech.helper.SpeechListener of the speech SDK (not served): what the
// recogniser reports to the keyboard's voice panel.
package com.speech.helper;

public interface SpeechListener {
    void canSpeech();

    void onSpeeching(String resultStr);

    void onSpeechFinish(String resultStr);

    void onError(String errorMessage, int errorCode);

    void onVolumeChanged(int volume);
}
