package com.qualavel.client.pinyin;

/**
 * One key of a soft keyboard, read from the keyboard's xml. A positive code is an Android key code
 * (sent as key events), a negative code is a keyboard's own function (switching layouts), and code
 * 0 commits its label as text. The bounds are set when the keyboard is laid out; pressX/pressY hold
 * the last touch on it.
 */
public class SoftKey {
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;

    public int pressX;
    public int pressY;

    /** Share of the keyboard width. */
    float widthRatio;
    /** Empty share of the keyboard width before the key. */
    float gapRatio;

    private final int mKeyCode;
    private final String mKeyLabel;

    public SoftKey(int keyCode, String keyLabel) {
        mKeyCode = keyCode;
        mKeyLabel = keyLabel == null ? "" : keyLabel;
    }

    public int getKeyCode() {
        return mKeyCode;
    }

    public String getKeyLabel() {
        return mKeyLabel;
    }

    public boolean isKeyCodeKey() {
        return mKeyCode > 0;
    }

    public boolean isUserDefKey() {
        return mKeyCode < 0;
    }

    public boolean isUniStrKey() {
        return mKeyCode == 0 && mKeyLabel.length() > 0;
    }

    public boolean contains(int x, int y) {
        return x >= mLeft && x < mRight && y >= mTop && y < mBottom;
    }
}
