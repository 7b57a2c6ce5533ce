package com.qualavel.client.popwindow.candidate;

import com.lib.pinyincore.JavaCandidateData;

/**
 * What the more-candidates window asks of the keyboard.
 */
public interface LMoreCandidateAction {
    /** Close the window and go back to the candidate bar. */
    void flodView();

    /** The window's delete key. */
    void deleteSyllable();

    void candidateWordItemClick(int position, JavaCandidateData candidateData);

    void syllableItemClick(int position, String pys);

    void onChangeFocusMoreCandidate(int index);
}
