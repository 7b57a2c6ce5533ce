package com.jk.jsbridgecore;

/** The answer of a bridge call, handed back to the page's callback. */
public interface CallBackFunction {
    void onCallBack(String data);
}
