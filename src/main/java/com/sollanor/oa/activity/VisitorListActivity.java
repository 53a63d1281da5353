/*
 * Shows the detail of one visit and lets the user share it. initData reads the visit id from the
 * launching intent's extras. initLayout inflates and binds the layout, then posts that id with the
 * app token to the visit-detail endpoint, so the request carries the intended id only if initData
 * has already run. On success the booking date and time and the floor are shown, and a QR code is
 * built from the visit's key, written to the cache directory and decoded back into the image view.
 * The share button sends a screenshot to WEIXIN, and onDestroy cancels any request tagged with
 * this activity.
 */
package com.sollanor.oa.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.PostRequest;
import com.sollanor.oa.R;
import com.sollanor.oa.application.App;
import com.sollanor.oa.callback.JsonCallback;
import com.sollanor.oa.entity.BaseResponse;
import com.sollanor.oa.entity.VisitorList;
import com.sollanor.oa.util.BitmapUtil;
import com.sollanor.oa.util.EncodeUtil;
import com.sollanor.oa.util.ScreenShot;
import com.sollanor.oa.util.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 类说明: 来客详情界面
 */
public class VisitorListActivity extends BaseInfoActivity {
    @BindView(R.id.mQrcodeImg)
    ImageView mQrcodeImg;
    @BindView(R.id.mVisitTimeTv)
    TextView mVisitTimeTv;
    @BindView(R.id.mVisitFloorTv)
    TextView mVisitFloorTv;

    /**
     * Visit id sent to the server; it stays 0 when the intent carries no extras.
     */
    private int mVisitorId;
    // 微信分享的接口
    private ShareAction mShareAction = new ShareAction(VisitorListActivity.this);


    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt yields 0 when the "id" key is absent or does not hold an int.
            mVisitorId = bundle.getInt("id");
        }
    }

    /**
     * 加载对应的布局
     * @param savedInstanceState
     */
    @Override
    protected void initLayout(Bundle savedInstanceState) {
        super.initLayout(savedInstanceState);
        setContentView(R.layout.activity_visitor_list);
        ButterKnife.bind(this);

        // The request is sent only after ButterKnife.bind, because the success callback writes
        // into the bound views.
        getVisitorListInfo();
    }

    /**
     * 请求对应的接口
     */
    private void getVisitorListInfo() {
        String url = "https://oa.example/Webmall/Api/Visit/getVisitDetail";
        Log.e(TAG, "url= " + url);

        JSONObject obj = new JSONObject();
        try {
            obj.put("token", App.token);
            obj.put("id", mVisitorId);
            Log.e(TAG, "id=" + mVisitorId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Tagging the request with the activity lets onDestroy cancel it through cancelTag.
        PostRequest request = OkGo.post(url)
                .tag(this)
                .upJson(obj);

        request.execute(new JsonCallback<BaseResponse<VisitorList>>() {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onSuccess(BaseResponse<VisitorList> baseResponse, Call call, Response response) {
                // Only the data part of the response wrapper matters for display; the call and
                // response are passed along but not read.
                showVisitorInfo(baseResponse.data, call, response);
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
     * 处理数据的显示
     * @param visitorList
     * @param call
     * @param response
     */
    protected void showVisitorInfo(VisitorList visitorList, Call call, Response response) {
        // Keeps the part of gmt_bespeak before its first space and appends bespeak_time; for
        // example "day hh:mm" with bespeak_time "10:00" displays "day 10:00".
        mVisitTimeTv.setText(visitorList.getGmt_bespeak().split(" ")[0] + " " + visitorList.getBespeak_time());
        // A floor value of 3 is shown as "3F".
        mVisitFloorTv.setText(visitorList.getFloor() + "F");

        // 自定义保存路径
        String savePath = getCacheDir() + File.separator + "qtImage.jpg";
        // Encodes qrcode_key as a 520 by 520 image and writes it to the same cache path on every
        // call.
        boolean isSuccess = EncodeUtil.createQRImage(visitorList.getQrcode_key(), 520, 520, null, savePath);
        if (isSuccess) {
            // The bitmap is read back from the file rather than returned by the encoder, so it is
            // only decoded when createQRImage reports success.
            Bitmap bmp = BitmapFactory.decodeFile(savePath);
            mQrcodeImg.setImageBitmap(bmp);
        } else {
            ToastUtil.ShowText(getApplicationContext(), "生成二维码失败");
        }
    }

    /**
     * The back image and the share text both arrive here, and the switch picks the action by view
     * id.
     */
    @OnClick({R.id.mWechatTv, R.id.mBackImg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mBackImg:
                finish();
                break;
            case R.id.mWechatTv:
                initShare();
                break;
        }
    }

    private void initShare() {
        // The screen is captured twice: the full screenshot is the shared image and a compressed
        // second capture becomes its thumbnail.
        UMImage image = new UMImage(VisitorListActivity.this,
                ScreenShot.takeScreenShot(VisitorListActivity.this));
        image.setThumb(new UMImage(VisitorListActivity.this, BitmapUtil.compressBitmap(ScreenShot.takeScreenShot(this), false)));
        image.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩，默认为大小压缩，适合普通很大的图
        image.compressStyle = UMImage.CompressStyle.QUALITY;//质量压缩，适合长图的分享
        ShareBoardConfig config = new ShareBoardConfig();
        config.setIndicatorVisibility(false);

        // Shares straight to WEIXIN without showing a share board, and results go to
        // shareListener.
        mShareAction.setPlatform(SHARE_MEDIA.WEIXIN)
                .withMedia(image)
                .setCallback(shareListener)
                .share();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a visit-detail request still in flight, so that its callback does not write into
        // the views of a destroyed activity.
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * Receives the share start, success, error and cancel notifications, and every handler is
     * empty.
     */
    UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }

    };


}
