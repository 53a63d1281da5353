/*
 * Shows a spinner ProgressDialog while a request runs. The dialog is built from the Activity
 * passed to the constructor, shown in onBefore if it isn't already visible, and dismissed in
 * onAfter; JSON parsing comes from JsonCallback.
 */
package com.sollanor.oa.callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.Window;

import com.lzy.okgo.request.BaseRequest;

/**
 * 带弹出的网络请求的回调
 */
public abstract class DialogCallback<T>extends JsonCallback<T>{
    private ProgressDialog dialog;// 进度框
    private void initDialog(Activity activity){
        dialog = new ProgressDialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touching outside the dialog doesn't close it, so it stays up until onAfter dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("请求网络中...");
    }
    public DialogCallback(Activity activity){
        initDialog(activity);
    }
    @Override
    public void onBefore(BaseRequest request) {
        super.onBefore(request);
        if (dialog!=null&&!dialog.isShowing()){//进度条未显示
            dialog.show();
        }
    }
    @Override
    public void onAfter(T t, Exception e) {
        super.onAfter(t, e);
        if (dialog!=null&&dialog.isShowing()){//没有隐藏进度条
            dialog.dismiss();
        }
    }
}
