/*
 * Hosts a bridged web page that gets the session token and user name in its URL, and lets that
 * page close the screen, force a logout, or ask for an image to upload. When the page opens a file
 * input, the WebChromeClient stores the WebView's pending callback in one of two fields, shows a
 * bottom PhotoDialog, and starts either a camera or a gallery activity under one of four request
 * codes. onActivityResult routes each code back to the matching stored callback, delivers a Uri or
 * an empty answer, and clears the field. On the camera path, cameraPhoto records mTempPhotoUri
 * before the camera starts, and onActivityResult reads it back.
 */
package com.sollanor.oa.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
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

public class StatisticsActivity extends BaseInfoActivity {
    /**
     * Pending callback from the older openFileChooser path. It holds at most one request and is
     * cleared once a gallery or camera result arrives.
     */
    public ValueCallback<Uri> mUploadMessage;
    /**
     * Pending callback from onShowFileChooser. It is always answered with an array, which is empty
     * when nothing was picked, and is cleared after each result.
     */
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    /**
     * Request codes serve two purposes: they pick the intent that was started and the callback
     * that onActivityResult answers. Codes 1 and 3 pair with mUploadMessage, and codes 2 and 4
     * pair with mUploadMessageForAndroid5.
     */
    public final static int FILECHOOSER_RESULTCODE = 1;
    public final static int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;

    public final static int TAKEPHOTO_RESULTCODE = 3;
    public final static int TAKEPHOTO_RESULTCODE_FOR_ANDROID_5 = 4;

    @BindView(R.id.mWebView)
    BridgeWebView mWebView;
    /**
     * Location where the camera was told to save the photo. It is set just before the camera
     * starts and read when the result comes back, because the image is taken from here rather than
     * from the result intent.
     */
    private Uri mTempPhotoUri;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // Order matters here: the layout must be set before binding, since binding looks up
        // mWebView in it, and mWebView must be bound before initWebView uses it.
        super.initContent(savedInstanceState);
        setContentView(R.layout.activity_apply_business);
        ButterKnife.bind(this);
        AndroidBug5497Workaround.assistActivity(this);
        initWebView();

    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initWebView() {
        // Token and job number are joined into the hash-route query as they are, so a null value
        // becomes the text "null".
        String url = "https://checkin.example/#/DiaryIndex?token=" + App.token + "&jobNum=" + App.userName;
        mWebView.setDefaultHandler(new DefaultHandler());
        mWebView.loadUrl(url);

        // 获取webSettings设置
        WebSettings settings = mWebView.getSettings();
        // 允许js代码
        settings.setJavaScriptEnabled(true);
        // 启用数据库存储
        settings.setDatabaseEnabled(true);
        // 设置定位的数据库路径
        settings.setGeolocationDatabasePath(getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
        // 启用地理定位
        settings.setGeolocationEnabled(true);
        // 开启DOM storage API功能
        settings.setDomStorageEnabled(true);

        // Page calls this to leave the screen. The data and the reply function are ignored, and
        // the activity simply finishes.
        mWebView.registerHandler("toReturn", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                finish();
            }

        });
        // Page calls this when its session is no longer valid. It shows the invalid-token text,
        // blanks the shared token so other screens see no session, calls App.exit(), then opens
        // LoginActivity.
        mWebView.registerHandler("toLogout", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                ToastUtil.ShowText(getApplicationContext(), getResources().getString(R.string.title_token_invalid));
                App.token = "";
                App.exit();
                Intent intent = new Intent(StatisticsActivity.this, LoginActivity.class);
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
                // Grants every location request without prompting. The third argument false means
                // the grant is not remembered, so this runs again on the next request.
                callback.invoke(origin, true, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

            }

            /**
             * 旧版WebView的文件选择回调
             */
            @SuppressWarnings("unused")
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                // Any earlier request that is still waiting is answered with null first, which
                // closes it before the new callback replaces it.
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                }

                mUploadMessage = uploadMsg;

                // Camera uses request code 3 and album uses code 1, so both results come back to
                // mUploadMessage.
                PhotoDialog dialog = new PhotoDialog(StatisticsActivity.this, new PhotoDialog.OnDialogClickListener() {
                    @Override
                    public void OnTakePhotoClick() {
                        cameraPhoto(TAKEPHOTO_RESULTCODE);
                    }

                    @Override
                    public void OnAlbumClick() {
                        systemPhoto(FILECHOOSER_RESULTCODE);
                    }
                });
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        mUploadMessage.onReceiveValue(null);
                        mUploadMessage = null;
                    }
                });
                // Makes the dialog a full-width sheet at the bottom of the screen. The y value of
                // -20 shifts it 20 pixels from its bottom-gravity position.
                Window window = dialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.AnimBottom);
                WindowManager.LayoutParams wl = window.getAttributes();
                wl.x = 0;
                wl.y = -20;
                DisplayMetrics d = getResources().getDisplayMetrics();
                wl.width = d.widthPixels;
                wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setAttributes(wl);

                dialog.show();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Same replace-and-close rule as the older path, applied to the Uri[] callback.
                if (mUploadMessageForAndroid5 != null) {
                    mUploadMessageForAndroid5.onReceiveValue(null);
                }
                mUploadMessageForAndroid5 = filePathCallback;
                // Camera uses code 4 and album uses code 2, so both results come back to
                // mUploadMessageForAndroid5.
                PhotoDialog dialog = new PhotoDialog(StatisticsActivity.this, new PhotoDialog.OnDialogClickListener() {
                    @Override
                    public void OnTakePhotoClick() {
                        cameraPhoto(TAKEPHOTO_RESULTCODE_FOR_ANDROID_5);

                    }

                    @Override
                    public void OnAlbumClick() {
                        systemPhoto(FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
                    }
                });
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
                        mUploadMessageForAndroid5 = null;
                    }
                });
                Window window = dialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.AnimBottom);
                WindowManager.LayoutParams wl = window.getAttributes();
                wl.x = 0;
                wl.y = -20;
                DisplayMetrics d = getResources().getDisplayMetrics();
                wl.width = d.widthPixels;
                wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setAttributes(wl);

                dialog.show();
                // Returning true tells WebView that the app has taken the callback and will answer
                // it later from onActivityResult.
                return true;
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Every JavaScript alert is confirmed at once, so no dialog is shown and the
                // message is dropped.
                result.confirm();
                return true;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Gallery result for the older callback. A cancelled result or a missing intent sends
        // null, which tells the page no file was chosen.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage)
                return;
            Uri result = intent == null || resultCode != RESULT_OK ? null
                    : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;

        } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
            if (null == mUploadMessageForAndroid5)
                return;
            Uri result = (intent == null || resultCode != RESULT_OK) ? null
                    : intent.getData();
            // Array callback receives an empty array instead of null when there is no result.
            if (result != null) {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
            } else {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
            }
            mUploadMessageForAndroid5 = null;
        } else if (requestCode == TAKEPHOTO_RESULTCODE) {
            // Camera result is taken from mTempPhotoUri, because the camera wrote to the
            // EXTRA_OUTPUT location. The older callback gets null when there is no photo, and the
            // field is cleared in either case.
            if (null == mUploadMessage)
                return;
            if (this.mTempPhotoUri != null && resultCode == RESULT_OK) {
                mUploadMessage.onReceiveValue(this.mTempPhotoUri);
            } else {
                mUploadMessage.onReceiveValue(null);
            }
            mUploadMessage = null;
        } else if (requestCode == TAKEPHOTO_RESULTCODE_FOR_ANDROID_5) {
            if (null == mUploadMessageForAndroid5)
                return;

            // Array callback is answered in every case, with an empty array when the user cancels
            // or no target URI was recorded.
            if (this.mTempPhotoUri != null && resultCode == RESULT_OK) {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{this.mTempPhotoUri});
            } else {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
            }

            mUploadMessageForAndroid5 = null;
        }

    }

    private void cameraPhoto(int requestCode) {
        // Starts the camera with a file target. If external storage is not mounted, no camera app
        // resolves, or no file could be created, the method shows a toast and finishes the whole
        // activity. Exceptions are printed and answered as a cancelled capture.
        try {
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                ToastUtil.ShowText(getApplicationContext(), "请检查SD卡是否存在");
                finish();
                return;
            }
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 判断是否有相机
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                File photoFile = null;
                photoFile = ImageCropUtil.createImageFile(this);
                Uri imageUri = null;
                if (photoFile != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        imageUri = FileProvider.getUriForFile(getApplicationContext(), "com.sollanor.oa.fileProvider", photoFile);
                    } else {
                        imageUri = Uri.fromFile(photoFile);
                    }
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    // Saved before the camera starts so that onActivityResult can hand the same
                    // URI to the page.
                    this.mTempPhotoUri = imageUri;
                    startActivityForResult(takePictureIntent, requestCode);
                } else {
                    ToastUtil.ShowText(getApplicationContext(), "拍照失败");
                    finish();
                }
            } else {
                ToastUtil.ShowText(getApplicationContext(), "拍照失败");
                finish();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            onActivityResult(requestCode, RESULT_CANCELED, null);
        }
    }

    private void systemPhoto(int requestCode) {
        // Both branches let the user pick one image through ACTION_GET_CONTENT wrapped in a
        // chooser; they differ only in how the chooser intent is built. Any other request code
        // starts nothing.
        switch (requestCode) {
            case FILECHOOSER_RESULTCODE: {
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                // CATEGORY_OPENABLE limits the choices to content that can be opened as a stream.
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                Intent chooser = Intent.createChooser(i, "File Chooser");
                startActivityForResult(chooser, requestCode);
                break;
            }
            case FILECHOOSER_RESULTCODE_FOR_ANDROID_5: {
                Intent i2 = new Intent(Intent.ACTION_GET_CONTENT);
                i2.addCategory(Intent.CATEGORY_OPENABLE);
                i2.setType("image/*");
                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, i2);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "File Chooser");
                startActivityForResult(chooserIntent, requestCode);
                break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history. Only when there is no earlier page does it finish
        // the activity, and it consumes the key in both cases.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();//结束当前页面
            return true;
        }
        // Keys other than Back keep the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
