package com.qualavel.client.pinyin;

import android.view.View;

/**
 * What the candidate bar and the toolbar tell the keyboard: a choice, swipes, and the toolbar's
 * buttons (settings, mode, emotions, fast replies).
 */
public interface CandidateViewListener {
    void onClickChoice(int choiceId);

    void onToLeftGesture();

    void onToRightGesture();

    void onToTopGesture();

    void onToBottomGesture();

    void onFinishDismissProgress();

    void onClickEmotion(boolean shown);

    void onMoreWordList(View view);

    void onKBSetting();

    void onKBModeChange();

    void forceCloseWordEmotion();

    void onKBEmotion();

    void onClickFastReply();

    void onExpressionClose();

    void refreshNewData();
}
