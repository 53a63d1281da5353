// Local stand-in for OkGo 2.x's com.lzy.okgo.request.GetRequest, which no registry here serves:
// a GET without a body.
package com.lzy.okgo.request;

import okhttp3.Request;

public class GetRequest extends BaseRequest<GetRequest> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    Request.Builder method(Request.Builder builder) {
        return builder.get();
    }
}
