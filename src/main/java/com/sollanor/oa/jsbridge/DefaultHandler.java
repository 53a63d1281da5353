package com.sollanor.oa.jsbridge;

/**
 * Answers the calls that no registered handler takes, e.g. WebViewJavascriptBridge.send(data, cb).
 */
public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("没有对应的处理方法");
        }
    }
}
