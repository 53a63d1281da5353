/*
 * Turns an OkHttp response body into the type argument a subclass declares. It reads that argument
 * by reflection on the subclass's generic superclass, then parses a JsonReader over the body with
 * Convert. Replies typed with Void go through SimpleResponse. All others must be BaseResponse<X>,
 * and the parsed code decides the outcome: 200 returns the object, 302 starts the login flow and
 * throws, anything else throws. Both parse paths close the response in a finally block.
 */
package com.sollanor.oa.callback;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.stream.JsonReader;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.BaseRequest;
import com.sollanor.oa.Exception.ServerException;
import com.sollanor.oa.application.App;
import com.sollanor.oa.entity.BaseResponse;
import com.sollanor.oa.entity.SimpleResponse;
import com.sollanor.oa.util.Convert;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * 需要解析Data得到实体bean的基类回调
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {
    @Override
    public void onBefore(BaseRequest request) {
        super.onBefore(request);

    }


    @Override
    public T convertSuccess(Response response) throws Exception {
        /*
           说明：
           取得子类声明的泛型参数，如BaseResponse<XxxEntity>，
           再按该类型解析结果集
         */
        Type type = ((ParameterizedType) getClass() .getGenericSuperclass()).getActualTypeArguments()[0];
        JsonReader jsonReader = new JsonReader(response.body().charStream());
        // A plain class argument, such as JsonCallback<String>, fails here; only a parameterized
        // type like BaseResponse<X> has the inner argument that the next checks read.
        if (!(type instanceof ParameterizedType)) {
            throw new IllegalStateException("没有填写泛型参数");
        }
        ParameterizedType parameterizedType = (ParameterizedType) type;
        Type rawType = parameterizedType.getRawType();
        // The Void test runs before the raw-type test, so BaseResponse<Void> is read as
        // SimpleResponse and converted with toServerResponse, never checked against BaseResponse.
        if (parameterizedType .getActualTypeArguments()[0] == Void.class) {
            SimpleResponse simpleResponse;
            try {
                simpleResponse = Convert.fromJson(jsonReader, SimpleResponse.class);
            } finally {
                response.close();
            }
            //noinspection unchecked
            return (T) simpleResponse.toServerResponse();
        }
        if (rawType != BaseResponse.class) {
            response.close();
            throw new IllegalStateException("基类错误无法解析!");
        }
        BaseResponse baseResponse;
        try {
            // Passing the full parameterized type, not BaseResponse.class, lets Gson build the
            // inner data as the declared X.
            baseResponse = Convert.fromJson(jsonReader, type);
        } finally {
            response.close();
        }
        Log.i("JsonCallback","msg="+baseResponse.message+" status="+baseResponse.state+"type="+type.toString());
        int code = baseResponse.code;
        Log.i("JsonCallback","baseResponse.code="+Integer.toString(code));
        // Code 302 sends the user to login through App.goLogin and still throws, so the request
        // ends as an error rather than a result.
        if (code==302){//登录失效,
            App.goLogin();
            throw new ServerException(code,"null");
        }
        if (code == 200) {
            //noinspection unchecked
            return (T) baseResponse;
        } else {
            // For any code other than 200 or 302, a non-empty message reaches the onFailed hook
            // and then a ServerException carrying the code. A null or empty message skips onFailed
            // and throws a generic IllegalStateException.
            if (!TextUtils.isEmpty(baseResponse.message)) {
                onFailed(baseResponse.message);
                throw new ServerException(code, baseResponse.message);
            } else {
                throw new IllegalStateException("未知错误");
            }
        }
    }
    /**
     * Hook with an empty default; subclasses override it to receive the server message of a
     * non-200, non-302 reply before the exception is thrown.
     */
    public void onFailed(String message){

    }
}
