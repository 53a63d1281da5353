/*
 * Shows a web page inside a BridgeWebView for the logged-in user, passing the session token and
 * user name in the query string. Bridge handlers let the page close this activity or force a
 * logout back to the login screen. When the page asks for a file, the chrome client shows a
 * PhotoDialog offering camera or album. It stores the waiting callback in mUploadMessage
 * (single-Uri form) or mUploadMessageForAndroid5 (array form). The request code passed to the
 * launched activity decides which callback onActivityResult answers. A camera capture is written
 * to a file whose URI is kept in mTempPhotoUri until the result arrives.
 */
package com.sollanor.oa.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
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
import com.sollanor.oa.view.PhotoDialog;

import java.io.File;

public class LeaveActivity extends BaseInfoActivity {

    /**
     * Assigned by ButterKnife.bind in initContentView, so it is null before that call.
     */
    @BindView(R.id.mWebView)
    BridgeWebView mWebView;

    /**
     * Each request code pairs a source (album or camera) with a callback style, and
     * onActivityResult branches on them, so the four values must stay distinct.
     */
    public static final int FILECHOOSER_RESULTCODE = 1;
    public static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;
    public static final int TAKEPHOTO_RESULTCODE = 3;
    public static final int TAKEPHOTO_RESULTCODE_FOR_ANDROID_5 = 4;

    /**
     * Non-null while the page is waiting for a single-Uri file result; the array-form callback
     * below plays the same role for the other chooser entry point.
     */
    public ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    /**
     * Set just before the camera is launched. The capture result is read from this URI rather than
     * from the returned intent.
     */
    private Uri mTempPhotoUri;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // Order matters: the layout must be set before binding, and binding must happen before
        // initWebView dereferences mWebView.
        super.initContentView(savedInstanceState);
        setContentView(R.layout.activity_apply_business);
        ButterKnife.bind(this);
        AndroidBug5497Workaround.assistActivity(this);
        initWebView();
    }

    private void initWebView() {
        // The token and user name are read from App at this moment, so they must be set before
        // this activity starts.
        String url = "https://attendance.example/#/QjIndex?token=" + App.token + "&jobNum=" + App.userName;
        mWebView.setDefaultHandler(new DefaultHandler());
        mWebView.loadUrl(url);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDatabaseEnabled(true);
        //设置定位的数据库路径
        String dir = this.getApplicationContext().getDir("database",
                Context.MODE_PRIVATE).getPath();
        webSettings.setGeolocationDatabasePath(dir);
        //开启定位功能
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);

        // The page closes this screen through this handler. Its data is ignored and the callback
        // function is never called.
        mWebView.registerHandler("toReturn", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                finish();
            }
        });
        // Clears the shared token before opening LoginActivity, so nothing started afterwards sees
        // the old session.
        mWebView.registerHandler("toLogout", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                ToastUtil.ShowText(getApplicationContext(), getResources().getString(R.string.title_token_invalid));
                App.token = "";
                App.exit();
                Intent intent = new Intent(LeaveActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                callback.invoke(origin, true, false);//注意个函数，第二个参数就是是否同意定位权限，第三个是否希望内核记住
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            // Handles the single-Uri file request. Any callback still pending is first answered
            // with null, so the page's earlier request does not wait forever.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                if (mUploadMessage != null)
                    mUploadMessage.onReceiveValue(null);

                mUploadMessage = uploadMsg;

                // The dialog choice selects the request code, and that code later routes the
                // result back to mUploadMessage.
                PhotoDialog photoDialog = new PhotoDialog(LeaveActivity.this, new PhotoDialog.OnDialogClickListener() {
                    @Override
                    public void OnTakePhotoClick() {
                        cameraPhoto(TAKEPHOTO_RESULTCODE);
                    }

                    @Override
                    public void OnAlbumClick() {
                        systemPhoto(FILECHOOSER_RESULTCODE);
                    }
                });
                photoDialog.setCancelable(true);
                photoDialog.setCanceledOnTouchOutside(true);
                photoDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        mUploadMessage.onReceiveValue(null);
                        mUploadMessage = null;
                    }
                });
                Window window = photoDialog.getWindow();
                window.setGravity(Gravity.BOTTOM);//此处可以设置dialog显示的位置
                window.setWindowAnimations(R.style.AnimBottom);// 添加动画
                // The width is set to the full display width so the dialog spans the screen
                // bottom. y is offset by -20 pixels.
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.x = 0; // 新位置X坐标
                lp.y = -20; // 新位置Y坐标
                lp.width = getResources().getDisplayMetrics().widthPixels; // 宽度
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
                window.setAttributes(lp);
                photoDialog.show();//显示对话框
            }

            // Returning true tells the WebView that this code will answer filePathCallback itself.
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    WebChromeClient.FileChooserParams fileChooserParams) {
                // An earlier unanswered request is resolved with null before being replaced by the
                // new callback.
                if (mUploadMessageForAndroid5 != null) {
                    mUploadMessageForAndroid5.onReceiveValue(null);
                }
                mUploadMessageForAndroid5 = filePathCallback;

                PhotoDialog photoDialog = new PhotoDialog(LeaveActivity.this, new PhotoDialog.OnDialogClickListener() {
                    @Override
                    public void OnTakePhotoClick() {
                        cameraPhoto(TAKEPHOTO_RESULTCODE_FOR_ANDROID_5);
                    }

                    @Override
                    public void OnAlbumClick() {
                        systemPhoto(FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
                    }
                });
                photoDialog.setCancelable(true);
                photoDialog.setCanceledOnTouchOutside(true);
                photoDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
                        mUploadMessageForAndroid5 = null;
                    }
                });
                Window window = photoDialog.getWindow();
                window.setGravity(Gravity.BOTTOM);//此处可以设置dialog显示的位置
                window.setWindowAnimations(R.style.AnimBottom);// 添加动画
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.x = 0; // 新位置X坐标
                lp.y = -20; // 新位置Y坐标
                lp.width = getResources().getDisplayMetrics().widthPixels; // 宽度
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
                window.setAttributes(lp);
                photoDialog.show();//显示对话框
                return true;
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                result.confirm();
                return true;
            }
        });
    }

    /**
     * Routes each result to the callback that matches the request code. Every branch that delivers
     * a value also clears that callback, so the next file request starts fresh. With no pending
     * callback, the result is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (mUploadMessage == null)
                return;
            Uri result = null;

            // A cancelled pick, or a result with no intent, yields null, which tells the page that
            // nothing was chosen.
            if (intent != null && resultCode == RESULT_OK)
                result = intent.getData();

            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
            if (mUploadMessageForAndroid5 == null)
                return;
            Uri result = null;

            if (intent != null && resultCode == RESULT_OK)
                result = intent.getData();

            // The array form gets an empty array rather than null when nothing was picked. For
            // example, a cancelled album pick answers with new Uri[]{}.
            if (result != null) {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
            } else {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
            }
            mUploadMessageForAndroid5 = null;
        } else if (requestCode == TAKEPHOTO_RESULTCODE) {
            if (mUploadMessage == null)
                return;

            if (mTempPhotoUri != null && resultCode == RESULT_OK)
                mUploadMessage.onReceiveValue(mTempPhotoUri);
            else
                mUploadMessage.onReceiveValue(null);

            mUploadMessage = null;
        } else if (requestCode == TAKEPHOTO_RESULTCODE_FOR_ANDROID_5) {
            if (mUploadMessageForAndroid5 == null)
                return;
            Uri result = null;

            // The photo URI comes from mTempPhotoUri, which cameraPhoto set before launching, not
            // from the returned intent.
            if (mTempPhotoUri != null && resultCode == RESULT_OK)
                result = mTempPhotoUri;

            if (result != null) {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
            } else {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
            }
            mUploadMessageForAndroid5 = null;
        }
    }

    /**
     * The request code is passed to startActivityForResult. Each failure path shows a toast and
     * closes the activity; an exception is answered as a cancelled capture.
     */
    private void cameraPhoto(int requestCode) {
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                // 判断是否有相机
                if (intent.resolveActivity(getPackageManager()) != null) {
                    File photoFile = null;
                    photoFile = ImageCropUtil.createImageFile(this);
                    if (photoFile != null) {
                        Uri photoUri;

                        // 判断android版本
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // android 7.0系统解决拍照的问题
                            photoUri = FileProvider.getUriForFile(this.getApplicationContext(),
                                    "com.sollanor.oa.fileProvider", photoFile);
                        } else {
                            photoUri = Uri.fromFile(photoFile);
                        }

                        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, photoUri);

                        // Stored before launching so onActivityResult can find the file once the
                        // camera returns.
                        mTempPhotoUri = photoUri;

                        startActivityForResult(intent, requestCode);
                    } else {
                        ToastUtil.ShowText(getApplicationContext(), "拍照失败");
                        finish();
                    }
                } else {
                    ToastUtil.ShowText(getApplicationContext(), "拍照失败");
                    finish();
                }
            } else {
                ToastUtil.ShowText(getApplicationContext(), "请检查SD卡是否存在");
                finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
            onActivityResult(requestCode, RESULT_CANCELED, null);
        }
    }

    /**
     * Both branches ask for an openable image through ACTION_GET_CONTENT wrapped in a chooser. The
     * first uses createChooser, while the second builds the ACTION_CHOOSER intent by hand. Any
     * other code starts nothing.
     */
    private void systemPhoto(int requestCode) {
        if (requestCode == FILECHOOSER_RESULTCODE) {
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(
                    Intent.createChooser(i, "File Chooser"),
                    requestCode);
        } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
            Intent content = new Intent(Intent.ACTION_GET_CONTENT);
            content.addCategory(Intent.CATEGORY_OPENABLE);
            content.setType("image/*");

            Intent chooser = new Intent(Intent.ACTION_CHOOSER);
            chooser.putExtra(Intent.EXTRA_INTENT, content);
            chooser.putExtra(Intent.EXTRA_TITLE, "File Chooser");
            startActivityForResult(chooser, requestCode);
        }

    }


    /**
     * The back key steps through the page history while the WebView can go back. Otherwise the
     * back key finishes the activity and is consumed; other keys keep the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
