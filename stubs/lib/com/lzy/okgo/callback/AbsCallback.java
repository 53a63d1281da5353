// Local stand-in for OkGo 2.x's com.lzy.okgo.callback.AbsCallback, which no registry here serves.
// convertSuccess runs on okhttp's worker thread; onSuccess, onError and onAfter run on the main thread
// (see BaseRequest.execute). upProgress is never called: request bodies are sent whole.
package com.lzy.okgo.callback;

import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {
    public void onBefore(BaseRequest request) {
    }

    public abstract T convertSuccess(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    /** response is null when no answer came (okhttp's IOException, e.g. java.net.ConnectException). */
    public void onError(Call call, Response response, Exception e) {
    }

    public void onAfter(T t, Exception e) {
    }

    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }
}
