package com.qualavel.client.pinyin.t9;

import com.qualavel.client.pinyin.PinyinIME;

/**
 * 9-key keyboard state: going back to idle also puts the punctuation back in the column beside the
 * keys.
 */
public class T9InputHelper {

    private final PinyinIME mIme;

    public T9InputHelper(PinyinIME ime) {
        mIme = ime;
    }

    public void resetToIdleStateForT9(boolean resetUi) {
        if (resetUi) {
            mIme.resetKBUI();
        }
        if (mIme.mSkbContainer != null) {
            mIme.mSkbContainer.clearLeftDatas();
        }
    }
}
