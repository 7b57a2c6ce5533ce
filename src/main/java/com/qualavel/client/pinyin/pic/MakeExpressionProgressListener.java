package com.qualavel.client.pinyin.pic;

/**
 * Told when an expression made from typed text has been sent.
 */
public interface MakeExpressionProgressListener {
    void onFinishMake();
}
