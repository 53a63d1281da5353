package com.sollanor.oa.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * WebView whose page reaches native handlers by name. Once a page has loaded it gets
 * window.WebViewJavascriptBridge with callHandler(name, data, callback) and send(data, callback);
 * each call goes to the handler registered under that name, or to the default handler when none
 * is, and what the handler passes to its CallBackFunction answers the page's callback.
 */
public class BridgeWebView extends WebView {
    /**
     * Defines window.WebViewJavascriptBridge on the loaded page on top of the native object below,
     * then fires the WebViewJavascriptBridgeReady event the page waits for.
     */
    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var callbacks={},uid=0;"
            + "function callHandler(name,data,callback){var id=null;"
            + "if(callback){id='cb_'+(++uid);callbacks[id]=callback;}"
            + "if(data!=null&&typeof data!='string')data=JSON.stringify(data);"
            + "WebViewJavascriptBridgeNative.callHandler(name==null?null:name,data==null?null:data,id);}"
            + "window.WebViewJavascriptBridge={callHandler:callHandler,"
            + "send:function(data,callback){callHandler(null,data,callback);},"
            + "_handleResponse:function(id,data){var callback=callbacks[id];delete callbacks[id];if(callback)callback(data);}};"
            + "var event=document.createEvent('Events');event.initEvent('WebViewJavascriptBridgeReady');"
            + "document.dispatchEvent(event);})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private BridgeHandler defaultHandler;

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJavascriptInterface(this, "WebViewJavascriptBridgeNative");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                evaluateJavascript(BRIDGE_JS, null);
            }
        });
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    /**
     * The page's call; it arrives on a background thread, so the handler is run on the UI thread.
     * callbackId is null when the page passed no callback.
     */
    @JavascriptInterface
    public void callHandler(final String handlerName, final String data, final String callbackId) {
        post(new Runnable() {
            @Override
            public void run() {
                dispatch(handlerName, data, callbackId);
            }
        });
    }

    /**
     * Runs the handler registered under handlerName, or the default handler when no handler has that
     * name (or no name is given); its answer goes back to the page's callback callbackId.
     */
    public void dispatch(String handlerName, String data, final String callbackId) {
        BridgeHandler handler = handlers.get(handlerName);
        if (handler == null) {
            handler = defaultHandler;
        }
        if (handler == null) {
            return;
        }
        handler.handler(data, new CallBackFunction() {
            @Override
            public void onCallBack(String answer) {
                if (callbackId != null) {
                    evaluateJavascript("WebViewJavascriptBridge._handleResponse(" + JSONObject.quote(callbackId)
                            + "," + JSONObject.quote(answer) + ");", null);
                }
            }
        });
    }
}
