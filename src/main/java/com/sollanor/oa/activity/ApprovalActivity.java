/*
 * Shows the approval web page in a bridged WebView that reuses the activity_apply_business layout,
 * and answers the page's upload requests with a camera photo. initView binds the layout and calls
 * initWebView. initWebView loads the page with the current App.token and App.userName, turns on
 * script, storage and geolocation, and registers bridge handlers for closing the screen and for
 * logging out. Both file-chooser callbacks are parked in fields, and cameraPhoto launches the
 * camera under a request code that names the field. onActivityResult hands back mTempPhotoUri or
 * an empty answer and then clears the field.
 */
package com.sollanor.oa.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollanor.oa.R;
import com.sollanor.oa.application.App;
import com.sollanor.oa.jsbridge.BridgeHandler;
import com.sollanor.oa.jsbridge.BridgeWebView;
import com.sollanor.oa.jsbridge.CallBackFunction;
import com.sollanor.oa.jsbridge.DefaultHandler;
import com.sollanor.oa.util.AndroidBug5497Workaround;
import com.sollanor.oa.util.ImageCropUtil;
import com.sollanor.oa.util.ToastUtil;

import java.io.File;

/**
 *
 * 审批
 */
public class ApprovalActivity extends BaseInfoActivity{
    /**
     * Set by ApprovalActivity_ViewBinding when ButterKnife.bind runs in initView, and null before
     * that.
     */
    @BindView(R.id.mWebView)
    BridgeWebView mWebView;
    /**
     * Pending callback for the single-Uri chooser path. onActivityResult answers it under
     * TAKEPHOTO_RESULTCODE and then resets it to null.
     */
    public ValueCallback<Uri> mUploadMessage;
    /**
     * Pending array callback from onShowFileChooser. It is answered under
     * TAKEPHOTO_RESULTCODE_FOR_ANDROID_5 and then cleared.
     */
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    /**
     * Output Uri handed to the camera. It is read in onActivityResult and stays set until
     * cameraPhoto writes a new one.
     */
    private Uri mTempPhotoUri;
    /**
     * Values 1 and 2 let onActivityResult pick which pending callback receives the camera result.
     */
    public static final int TAKEPHOTO_RESULTCODE = 1; // 拍照请求码

    public static final int TAKEPHOTO_RESULTCODE_FOR_ANDROID_5 = 2; // 拍照请求码

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // setContentView must come before ButterKnife.bind, and binding before initWebView, or
        // mWebView would not be found.
        setContentView(R.layout.activity_apply_business);
        ButterKnife.bind(this);

        AndroidBug5497Workaround.assistActivity(ApprovalActivity.this);

        initWebView();




    }
    private void initWebView() {
        // The query carries App.token and App.userName exactly as they stand when this runs; a
        // later change to either does not reach the already loaded page.
        final String sendUrl = "https://attendance.example/#/Approval?token=" + App.token + "&jobNum=" + App.userName ;
        //设置默认构造Handler  BridgeHandler的默认实现
       mWebView.setDefaultHandler(new DefaultHandler());
        mWebView.loadUrl(sendUrl);
       WebSettings webSettings = mWebView.getSettings();
        //支持javascript
        webSettings.setJavaScriptEnabled(true);

        //开启数据库存储功能
        webSettings.setDatabaseEnabled(true);
        // 定位路径
        String databasePath = getApplicationContext()
                .getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setGeolocationDatabasePath(databasePath);
        //定位
        webSettings.setGeolocationEnabled(true);
        //开启本地DOM存储
        webSettings.setDomStorageEnabled(true);

        // 设置返回按钮
        mWebView.registerHandler("toReturn", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                finish();
            }
        });
        // 设置重新登录
        mWebView.registerHandler("toLogout", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                ToastUtil.ShowText(getApplicationContext(),getResources().getString(R.string.title_token_invalid));
                App.token = "";
                App.exit();
                Intent i = new Intent(ApprovalActivity.this, LoginActivity.class);
                startActivity(i);
            }
        });

        // Auto-grants geolocation, swallows alerts, and sends both chooser entry points to the
        // camera.
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
            }



            // 定位处理
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Grants location to the requesting origin but does not retain the grant, so each
                // new request comes back through this method.
                callback.invoke(origin, true, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }


            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }


            // Not an override: older WebViews call this signature by name, so renaming it or
            // changing its parameters stops them from reaching the camera. acceptType and capture
            // are not used.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                // A previous callback still waiting is given null before being replaced, so the
                // page is not left holding an unanswered request.
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                }
                mUploadMessage = uploadMsg;
                cameraPhoto(TAKEPHOTO_RESULTCODE);
            }


            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Any previous array callback gets null before the new one is stored.
                if (mUploadMessageForAndroid5 != null) {
                    mUploadMessageForAndroid5.onReceiveValue(null);
                }
                mUploadMessageForAndroid5 = filePathCallback;

                cameraPhoto(TAKEPHOTO_RESULTCODE_FOR_ANDROID_5);
                return true;
            }




            //  处理Alert事件
            /**
             * @param webView the WebView that is initiating the callback.
             * @param url     the url of the page
             * @param message the message to be displayed in the dialog
             * @param result  A JsResult used to send the user's response to
             *                the JavaScript dialog.
             * @return true to suppress the JavaScript alert
             */
            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
                result.confirm();
                return true;
            }
        });
    }
    /**
     * The request code selects the callback. RESULT_OK together with a stored mTempPhotoUri
     * delivers the photo; otherwise the old path gets null and the array path gets an empty array.
     * For example, code 1 with RESULT_OK delivers the single Uri. The returned intent is not read,
     * so the direct call from cameraPhoto with null is harmless. Unknown codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == TAKEPHOTO_RESULTCODE) {
            // No pending callback means nothing to answer, so the result is dropped.
            if (null == mUploadMessage) {
                return;
            }
            if (mTempPhotoUri != null && resultCode == Activity.RESULT_OK) {
                mUploadMessage.onReceiveValue(mTempPhotoUri);
            } else {
                mUploadMessage.onReceiveValue(null);
            }
            mUploadMessage = null;
        } else if (requestCode == TAKEPHOTO_RESULTCODE_FOR_ANDROID_5) {
            if (null == mUploadMessageForAndroid5)
                return;
            if (mTempPhotoUri != null && resultCode == Activity.RESULT_OK) {
                Log.e(TAG, mTempPhotoUri.getPath());
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{mTempPhotoUri});
            } else {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
            }
            // Reset so that a later result or chooser request cannot reuse a callback that has
            // already been answered.
            mUploadMessageForAndroid5 = null;
        }
    }

    /**
     * Runs three checks in order: external storage must be mounted, some app must handle
     * ACTION_IMAGE_CAPTURE, and ImageCropUtil must return a file. A failure shows a toast and
     * finishes the activity; on success the camera writes to the file through EXTRA_OUTPUT.
     */
    private void cameraPhoto(int requestCode) {
        try {
            String sdcardState = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    File imageFile = ImageCropUtil.createImageFile(this);
                    if (imageFile != null) {
                        Uri imageFileUri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//适配安卓7.0
                            imageFileUri = FileProvider.getUriForFile(getApplicationContext(), "com.sollanor.oa.fileProvider", imageFile);
                        } else {
                            imageFileUri = Uri.fromFile(imageFile);//普通获取uri方式
                        }
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);//指定拍摄照片保存路径为SD卡图片文件
                        // Recorded before launching so that onActivityResult can report the
                        // written file.
                        mTempPhotoUri = imageFileUri;
                        startActivityForResult(takePictureIntent, requestCode);
                    } else {
                        ToastUtil.ShowText(getApplicationContext(), "\u62cd\u7167\u5931\u8d25");
                        finish();
                    }
                } else {
                    ToastUtil.ShowText(getApplicationContext(), "\u62cd\u7167\u5931\u8d25");
                    finish();
                }
            } else {
                ToastUtil.ShowText(getApplicationContext(), "\u8bf7\u68c0\u67e5SD\u5361\u662f\u5426\u5b58\u5728");
                finish();
            }
        }catch (Exception e){
            e.printStackTrace();
            // An exception is reported as a cancelled result, which answers the pending callback
            // with null or an empty array.
            onActivityResult(requestCode, Activity.RESULT_CANCELED, null);
        }
    }

    /**
     * Back navigates the WebView history while it can go back, then finishes the activity; other
     * keys use the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按返回键且网页可回退时回退网页，不可回退时关闭页面
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack(); //goBack()表示返回WebView的上一页面
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
