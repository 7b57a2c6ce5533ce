package com.qualavel.client.pinyin.dwsdk;

import android.content.Context;
import android.text.TextUtils;

import com.lib.pinyincore.JavaCandidateData;

/**
 * The keyboard's second input engine, used for the modes the pinyin core does not serve (English
 * words, stroke, handwriting, wubi) and whenever the core failed to load. It keeps the keys typed
 * so far as the composing text. English offers the typed word as its candidate; the other engines
 * have no dictionary here, so they compose without candidates.
 */
public class DuoWenInputSdk {

    public static final String EN_ENGINETYPE = "EN_ENGINETYPE";

    private static final DuoWenInputSdk INSTANCE = new DuoWenInputSdk();

    private final StringBuilder composing = new StringBuilder();
    private String engineType = EN_ENGINETYPE;
    private Context context;

    private DuoWenInputSdk() {
    }

    public static DuoWenInputSdk getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void initEngine(Context context, String engineType) {
        if (context != null) {
            this.context = context;
        }
        if (!TextUtils.equals(this.engineType, engineType)) {
            reset();
        }
        this.engineType = engineType == null ? EN_ENGINETYPE : engineType;
    }

    /**
     * Delete codes 8 and 134 (and 67 outside English) remove the last key; printable keys are added. English takes
     * letters only (as characters): null refuses any other key.
     */
    public InputCandidate handleKey(int keyCode, int keyboardMode) {
        boolean delete = keyCode == 8 || keyCode == 134
                || (keyCode == 67 && !EN_ENGINETYPE.equals(engineType));
        if (EN_ENGINETYPE.equals(engineType) && !delete && !Character.isLetter(keyCode)) {
            return null;
        }
        if (delete) {
            if (composing.length() > 0) {
                composing.setLength(composing.length() - 1);
            }
        } else if (keyCode >= 29 && keyCode <= 54) {
            composing.append((char) ('a' + keyCode - 29));
        } else if (keyCode >= 32 && keyCode < 127 && keyCode != 133) {
            composing.append((char) keyCode);
        }
        return build();
    }

    private InputCandidate build() {
        InputCandidate data = new InputCandidate();
        data.composingString = composing.toString();
        if (composing.length() > 0 && EN_ENGINETYPE.equals(engineType)) {
            JavaCandidateData word = new JavaCandidateData();
            word.m_text = composing.toString();
            word.m_index = 0;
            data.dataList.add(word);
        }
        return data;
    }

    /** English: the composed word was taken, to be committed; null when no English word is composing. */
    public InputCandidate chooseWord(int position) {
        if (composing.length() == 0 || !EN_ENGINETYPE.equals(engineType)) {
            return null;
        }
        InputCandidate data = new InputCandidate();
        data.inputString = composing.toString();
        composing.setLength(0);
        return data;
    }

    /** The candidate at position was taken: the composition is over. */
    public void confirmChoose(int position) {
        composing.setLength(0);
    }

    public void reset() {
        composing.setLength(0);
    }

    public void release() {
        reset();
        context = null;
    }
}
