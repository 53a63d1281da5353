package com.sollanor.oa.jsbridge;

/**
 * Answers the page's callback of one bridge call with data.
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
