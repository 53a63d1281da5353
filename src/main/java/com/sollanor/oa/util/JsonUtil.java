package com.sollanor.oa.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 读取服务器返回 {"code","state","message","data"} 里的 code 和 message
 */
public class JsonUtil {

    /**
     * 返回的 code，不是 json 时为 -1
     */
    public static int codeResult(String json) {
        try {
            return new JSONObject(json).getInt("code");
        } catch (JSONException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 返回的 message，不是 json 时为 ""
     */
    public static String messageResult(String json) {
        try {
            return new JSONObject(json).optString("message");
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }
}
