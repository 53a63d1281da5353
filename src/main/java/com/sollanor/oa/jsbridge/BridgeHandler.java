package com.sollanor.oa.jsbridge;

/**
 * Native side of one bridge call from the page: data is what the page sent, function answers the
 * page's callback.
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
