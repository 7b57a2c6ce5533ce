package com.qualavel.client.pinyin;

/**
 * Control actions written to the input log.
 */
public enum CtrlLogAction {
    ENTER_LINE,
    ENTER_INPUT,
    DELETE_PINYIN,
    TURN_OPEN_PAGE,
    TURN_CLOSE_PAGE
}
