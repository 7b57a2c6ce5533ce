package com.qualavel.client.pinyin.task;

/**
 * What the thirty-cent task asks of the keyboard: show or hide its red packet icon, and hide the
 * keyboard when the task page opens.
 */
public interface ThirtyCentTaskListener {
    void showRedPacketIcon();

    void hideRedPacketIcon();

    void hideKeyboard();
}
