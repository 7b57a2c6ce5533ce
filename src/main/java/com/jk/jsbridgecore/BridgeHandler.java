package com.jk.jsbridgecore;

/** A native method a page calls through the bridge by name: data is what the page sent. */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
