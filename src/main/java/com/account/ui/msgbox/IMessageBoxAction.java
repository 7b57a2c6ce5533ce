package com.account.ui.msgbox;

/** The actions the message box's menu runs on the visible message list. */
public interface IMessageBoxAction {
    /** Marks the list's messages read on the server; readAll marks every one. */
    void readNotice(boolean readAll);

    /** Clears the list's messages on the server. */
    void clearNotice();
}
