package com.qualavel.client.pinyin;

/**
 * Counts the keys pressed since the last candidate was chosen.
 */
public class KeyRecordTracker {

    private static final KeyRecordTracker INSTANCE = new KeyRecordTracker();

    private int keysSinceChoice;

    private KeyRecordTracker() {
    }

    public static KeyRecordTracker getInstance() {
        return INSTANCE;
    }

    public void onProcessKey(int keyCode) {
        keysSinceChoice++;
    }

    public void reset() {
        keysSinceChoice = 0;
    }
}
