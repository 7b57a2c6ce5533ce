package com.account.ui.msgbox;

import com.account.modle.MessageDetail;

/** Opens the screen a tapped message points to (by its jump code). */
public interface IMessageJump {
    void handleJump(MessageDetail messageDetail);
}
