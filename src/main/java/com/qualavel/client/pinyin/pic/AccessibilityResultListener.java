package com.qualavel.client.pinyin.pic;

import common.support.share.bean.IMEExpressionData;

/**
 * Receives an expression picked in the keyboard, to be sent into the chat (through the
 * accessibility service when it is on, or shared otherwise).
 */
public interface AccessibilityResultListener {
    void accessiblityResult(boolean isOpenAccessibilityService, IMEExpressionData expressionData,
                            String keyWord, float limitSize);
}
