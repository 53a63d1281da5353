// Local stand-in for OkGo 2.x's com.lzy.okgo.request.PostRequest, which no registry here serves:
// a POST whose body is the JSON given to upJson (application/json), empty if none.
package com.lzy.okgo.request;

import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest extends BaseRequest<PostRequest> {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private RequestBody body = RequestBody.create(null, new byte[0]);

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest upJson(String json) {
        body = RequestBody.create(JSON, json);
        return this;
    }

    public PostRequest upJson(JSONObject json) {
        return upJson(json.toString());
    }

    @Override
    Request.Builder method(Request.Builder builder) {
        return builder.post(body);
    }
}
