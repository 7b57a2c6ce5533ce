package com.qualavel.client.pinyin;

import android.view.inputmethod.CompletionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The spelling being typed as the keyboard shows it: the surface letters (with separators), the
 * composing string from the core (chosen characters followed by the rest of the spelling), and
 * the plain-text candidates offered outside the core (an editor's completions).
 */
public class DecodingInfo {

    /** Longest spelling the keyboard keeps. */
    private static final int PY_STRING_MAX = 28;

    private final PinyinIME mIme;
    private final StringBuffer mSurface = new StringBuffer();
    private String mComposingStr = "";
    /** Length of the part of the composing string that is already chosen text. */
    private int mDecodedLen;
    private int mActiveCandidate = -1;
    private boolean mSelectionFinished;

    public final List<String> mCandidatesList = new ArrayList<>();

    public DecodingInfo(PinyinIME ime) {
        mIme = ime;
    }

    public void reset() {
        mSurface.setLength(0);
        mComposingStr = "";
        mDecodedLen = 0;
        mActiveCandidate = -1;
        mSelectionFinished = false;
        resetCandidates();
    }

    public void clearSurfaceStr() {
        mSurface.setLength(0);
    }

    public void resetCandidates() {
        mCandidatesList.clear();
    }

    public boolean isSplStrFull() {
        return mSurface.length() >= PY_STRING_MAX;
    }

    public void addSplChar(char ch, boolean reset) {
        if (reset) {
            mSurface.setLength(0);
        }
        if (!isSplStrFull()) {
            mSurface.append(ch);
        }
    }

    /** Removes the last surface letter. */
    public void prepareDeleteBeforeCursor() {
        if (mSurface.length() > 0) {
            mSurface.setLength(mSurface.length() - 1);
        }
        mComposingStr = mSurface.toString();
        if (mDecodedLen > mComposingStr.length()) {
            mDecodedLen = mComposingStr.length();
        }
    }

    public int length() {
        return mSurface.length();
    }

    public boolean charBeforeCursorIsSeparator() {
        return mSurface.length() > 0 && mSurface.charAt(mSurface.length() - 1) == '\'';
    }

    public StringBuffer getOrigianlSplStr() {
        return mSurface;
    }

    public String getComposingStr() {
        return mComposingStr;
    }

    /** The core's composing string; its leading non-letters are chosen text. */
    public void setmComposingStr(String composingStr) {
        mComposingStr = composingStr == null ? "" : composingStr;
        int n = 0;
        while (n < mComposingStr.length() && !isSpellingChar(mComposingStr.charAt(n))) {
            n++;
        }
        mDecodedLen = n;
    }

    private static boolean isSpellingChar(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '\'';
    }

    /** The chosen-text part of the composing string. */
    public String getComposingStrActivePart() {
        return mComposingStr.substring(0, Math.min(mDecodedLen, mComposingStr.length()));
    }

    public int getSplStrDecodedLen() {
        return mDecodedLen;
    }

    /** Chosen text followed by the candidate at position, for committing what is typed so far. */
    public String getCurrentFullSent(int position) {
        String chosen = getComposingStrActivePart();
        if (position >= 0 && position < mCandidatesList.size()) {
            return chosen + mCandidatesList.get(position);
        }
        return chosen;
    }

    public boolean selectionFinished() {
        return mSelectionFinished;
    }

    /** A choice among the plain-text candidates; -1 only re-reads the spelling. */
    public void chooseDecodingCandidate(int candId) {
        mActiveCandidate = candId;
        if (candId < 0) {
            mComposingStr = mSurface.toString();
            mSelectionFinished = false;
        } else {
            mSelectionFinished = candId < mCandidatesList.size();
        }
    }

    public void choosePredictChoice(int candId) {
        mActiveCandidate = candId;
        mSelectionFinished = candId >= 0 && candId < mCandidatesList.size();
    }

    /** Predictions are made by the core after a commit, not here. */
    public boolean canDoPrediction() {
        return false;
    }

    public void preparePredicts(CharSequence history) {
        resetCandidates();
    }

    /** The editor's own completions become the plain-text candidates. */
    public void prepareAppCompletions(CompletionInfo[] completions) {
        resetCandidates();
        if (completions == null) {
            return;
        }
        for (CompletionInfo info : completions) {
            if (info != null && info.getText() != null) {
                mCandidatesList.add(info.getText().toString());
            }
        }
    }
}
