/*
 * Shows one visitor booking, fetched by the id passed in the launching intent. It renders the
 * booking's fields and a QR image built from its key, and offers three actions: void the booking,
 * send it by SMS, or share a screenshot to WEIXIN. initData reads the id, initViews binds the
 * views and starts the detail request, and showVisitorDetail fills the screen when the reply
 * arrives. The void and SMS calls parse a raw string reply by its code, while the detail call uses
 * a typed JsonCallback. All three send their failures to the inherited handleRequestError, and
 * onDestroy cancels every request tagged with the activity.
 */
package com.sollanor.oa.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.sollanor.oa.R;
import com.sollanor.oa.application.App;
import com.sollanor.oa.callback.JsonCallback;
import com.sollanor.oa.entity.BaseResponse;
import com.sollanor.oa.entity.VisitorList;
import com.sollanor.oa.event.RefreshContactEvent;
import com.sollanor.oa.util.BitmapUtil;
import com.sollanor.oa.util.BtnClickUtil;
import com.sollanor.oa.util.EncodeUtil;
import com.sollanor.oa.util.JsonUtil;
import com.sollanor.oa.util.ScreenShot;
import com.sollanor.oa.util.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import de.greenrobot.event.EventBus;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class VisitorDetailActivity extends BaseInfoActivity {
    @BindView(R.id.mQrcodeImg)
    ImageView mQrcodeImg;
    @BindView(R.id.mVisitDataTv)
    TextView mVisitDataTv;
    @BindView(R.id.mVisitFloorTv)
    TextView mVisitFloorTv;
    @BindView(R.id.mCompanyNameTv)
    TextView mCompanyNameTv;
    @BindView(R.id.mVisitorTv)
    TextView mVisitorTv;
    @BindView(R.id.mTelephoneTv)
    TextView mTelephoneTv;
    @BindView(R.id.mNumTv)
    TextView mNumTv;
    @BindView(R.id.mVisitReasonTv)
    TextView mVisitReasonTv;
    @BindView(R.id.mButtonLayout)
    LinearLayout mButtonLayout;
    /**
     * Stays null when the intent has no extras. JSONObject.put with a null value removes the key,
     * so the requests then carry no id at all.
     */
    private String mVisitorId;// 访客id
    /**
     * Built once with this activity as its context and reused on every share tap.
     */
    private ShareAction mShareAction = new ShareAction(this);
    /**
     * Every callback here is empty, so the outcome of a share is never reported to the user.
     */
    UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param share_media 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        /**
         * @descrption 分享成功的回调
         * @param share_media 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA share_media) {

        }

        /**
         * @descrption 分享失败的回调
         * @param share_media 平台类型
         * @param throwable 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

        }

        /**
         * @descrption 分享取消的回调
         * @param share_media 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };

    @Override
    protected void initData() {
        super.initData();
        // getExtras returns null when the activity was started without extras, and that case is
        // skipped here.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mVisitorId = bundle.getString("id");
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.activity_visitor_detail);
        ButterKnife.bind(this);
        // The request reads mVisitorId, so initData must already have set it by the time this
        // runs.
        getVisitorListInfo();
    }

    /**
     * 获取访客信息
     */
    private void getVisitorListInfo() {
        String url = "https://api.example/Webmall/Api/Visit/getVisitDetail";
        Log.e(TAG, "url= " + url);
        JSONObject obj = new JSONObject();
        // Putting string values under fixed non-null names does not throw, so the catch only
        // prints a stack trace.
        try {
            obj.put("token", App.token);
            obj.put("id", mVisitorId);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        OkGo.<BaseResponse<VisitorList>>post(url)
                .tag(this)
                .upJson(obj)
                .execute(new JsonCallback<BaseResponse<VisitorList>>() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onSuccess(BaseResponse<VisitorList> baseResponse, Call call, Response response) {
                        // Only baseResponse.data is passed on; the reply's code is not looked at
                        // in this branch.
                        showVisitorDetail(baseResponse.data, call, response);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        handleRequestError(call, response, e);
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        System.out.println("upProgress -- " + totalSize + "  " + currentSize + "  " + progress + "  " + networkSpeed);
                    }
                });
    }

    /**
     * 作废访客
     */
    private void disableVisitorList() {
        String url = "https://api.example/Webmall/Api/Visit/disableVisit";
        Log.e(TAG, "url= " + url);
        JSONObject obj = new JSONObject();
        try {
            obj.put("token", App.token);
            obj.put("id", mVisitorId);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        OkGo.<String>post(url)
                .tag(this)
                .upJson(obj)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // JsonUtil pulls the code from the raw reply. 200 posts a
                        // RefreshContactEvent for any EventBus subscriber and then closes. 303
                        // clears the token, calls App.exit and opens the login screen. Any other
                        // code shows the reply's message.
                        int code = JsonUtil.codeResult(s);
                        switch (code) {
                            case 200: {
                                EventBus.getDefault().post(new RefreshContactEvent());
                                finish();
                            }
                            break;
                            case 303: {
                                ToastUtil.ShowText(getApplicationContext(), getResources().getString(R.string.title_token_invalid));
                                App.token = "";
                                App.exit();
                                Intent intent = new Intent(VisitorDetailActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }
                            break;
                            default: {
                                String msg = JsonUtil.messageResult(s);
                                ToastUtil.ShowText(getApplicationContext(), msg);
                            }
                            break;
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        handleRequestError(call, response, e);
                    }
                });
    }

    /**
     * 通过短信发送
     */
    private void sendByMessage() {
        String url = "https://api.example/Webmall/Api/Visit/sendMsg";
        Log.e(TAG, "url= " + url);
        JSONObject obj = new JSONObject();
        try {
            obj.put("token", App.token);
            obj.put("id", mVisitorId);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        OkGo.<String>post(url)
                .tag(this)
                .upJson(obj)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.e(TAG, s);
                        // Routes codes the same way as the void request, except that 200 only
                        // shows a toast and the screen stays open.
                        int code = JsonUtil.codeResult(s);
                        switch (code) {
                            case 200: {
                                ToastUtil.ShowText(getApplicationContext(), "发送成功");
                            }
                            break;
                            case 303: {
                                ToastUtil.ShowText(getApplicationContext(), getResources().getString(R.string.title_token_invalid));
                                App.token = "";
                                App.exit();
                                Intent intent = new Intent(VisitorDetailActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }
                            break;
                            default: {
                                String msg = JsonUtil.messageResult(s);
                                ToastUtil.ShowText(getApplicationContext(), msg);
                            }
                            break;
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        handleRequestError(call, response, e);
                    }
                });
    }

    /**
     * 显示访客信息
     */
    protected void showVisitorDetail(VisitorList visitorList, Call call, Response response) {
        // 预约时间
        mVisitDataTv.setText(visitorList.getGmt_bespeak().split(" ")[0] + " " + visitorList.getBespeak_time());
        // 楼层
        mVisitFloorTv.setText(visitorList.getFloor() + "F");
        // 公司名称
        mCompanyNameTv.setText(visitorList.getCompany().replace('\n', ' '));
        // 来访人
        mVisitorTv.setText(visitorList.getVisitor());
        // 电话
        mTelephoneTv.setText(visitorList.getMobile());
        // 随行人员
        mNumTv.setText(visitorList.getNumber());
        // 来访原因
        mVisitReasonTv.setText(visitorList.getReason());
        // The action buttons appear only when the status is exactly the string "1"; any other
        // value, including null, hides them.
        if ("1".equals(visitorList.getStatus())) {
            mButtonLayout.setVisibility(View.VISIBLE);
        } else {
            mButtonLayout.setVisibility(View.GONE);
        }
        // A fixed file name in the app cache directory, so each rendering overwrites the previous
        // image.
        String path = this.getCacheDir() + File.separator + "qtImage.jpg";
        // createQRImage is asked to write an image of the key to path. Only on a true result is
        // that file read back into a bitmap; otherwise a toast reports the failure.
        if (EncodeUtil.createQRImage(visitorList.getQrcode_key(), 520, 520, null, path)) {
            Bitmap bm = BitmapFactory.decodeFile(path);
            mQrcodeImg.setImageBitmap(bm);
        } else {
            ToastUtil.ShowText(getApplicationContext(), "生成二维码失败");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the tagged requests stops callbacks from updating views, posting events or
        // calling finish after destruction.
        OkGo.getInstance().cancelTag(this);
    }

    @OnClick({R.id.mBackImg, R.id.mDisableBtn, R.id.mMessageBtn, R.id.mWechatBtn})
    public void onViewClicked(View view) {
        // Taps that BtnClickUtil judges too fast are ignored, so one quick double tap does not
        // send the void or SMS request twice.
        if (BtnClickUtil.IsFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.mBackImg:
                finish();
                break;
            case R.id.mDisableBtn:// 作废访客
                disableVisitorList();
                break;
            case R.id.mMessageBtn:// 短信通知
                sendByMessage();
                break;
            case R.id.mWechatBtn:// 发送微信
                initShare();
                break;
        }
    }

    private void initShare() {
        // A screenshot of the current screen becomes the shared image, and a second screenshot,
        // compressed by BitmapUtil, becomes its thumbnail.
        UMImage image = new UMImage(this, ScreenShot.takeScreenShot(this));//bitmap文件
        UMImage thumb = new UMImage(this, BitmapUtil.compressBitmap(ScreenShot.takeScreenShot(this), false));
        image.setThumb(thumb);
        image.compressStyle = UMImage.CompressStyle.SCALE;
        image.compressStyle = UMImage.CompressStyle.QUALITY;

        ShareBoardConfig config = new ShareBoardConfig();
        config.setIndicatorVisibility(false);
        // Shares the image to WEIXIN through the reused ShareAction, with outcomes going to
        // shareListener.
        mShareAction.setPlatform(SHARE_MEDIA.WEIXIN).withMedia(image).setCallback(shareListener).share();
    }
}
