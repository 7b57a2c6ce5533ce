package com.qualavel.client.popwindow.candidate;

import android.content.Context;
import android.view.View;

import com.qualavel.client.pinyin.dwsdk.InputCandidate;

/**
 * The more-candidates window that covers the keyboard.
 */
public interface ICandidateWindow {
    void buildWindow(Context context, String composing, InputCandidate data, LMoreCandidateAction action,
                     int width, int height, boolean englishWord, boolean hasChinese);

    void show(View anchor);

    boolean isShowing();

    void dismissWindow();

    /** The spelling shown at the top changed (focus on another candidate). */
    void updateSyllStr(String composing);

    /** A delete changed the spelling; the window shows the new candidates. */
    void updateDataAfterDelete(InputCandidate data, String composing);
}
