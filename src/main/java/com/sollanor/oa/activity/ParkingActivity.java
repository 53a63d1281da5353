/*
 * Collects a visitor's vehicle and visit details and submits them to the server. setup shows the
 * user's name, department and avatar, subscribes to EventBus for the chosen plate province, and
 * fills the color-code table. Tapping the province field's arrow opens CarFirstNameActivity, and
 * tapping the color row opens an action sheet. commit checks the six inputs in screen order, and
 * when all are filled uploadParkingInfo posts them as JSON, tagged with this activity. A true
 * result closes the screen. Errors go to handleRequestError, where code 303 ends the session and
 * opens login.
 */
package com.sollanor.oa.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baoyz.actionsheet.ActionSheet;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.PostRequest;
import com.sollanor.oa.Exception.ServerException;
import com.sollanor.oa.R;
import com.sollanor.oa.application.App;
import com.sollanor.oa.application.UILApplication;
import com.sollanor.oa.callback.JsonCallback;
import com.sollanor.oa.entity.BaseResponse;
import com.sollanor.oa.entity.GlobalParams;
import com.sollanor.oa.entity.UserDetail;
import com.sollanor.oa.event.CarFirstNameEvent;
import com.sollanor.oa.util.ToastUtil;
import com.sollanor.oa.view.IconDelEditText;
import com.sollanor.oa.view.RoundedImageView;

import de.greenrobot.event.EventBus;

import java.net.ConnectException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class ParkingActivity extends BaseInfoActivity implements View.OnTouchListener, ActionSheet.ActionSheetListener {
    @BindView(R.id.activity_parking_rmv)
    RoundedImageView avatarRmv;
    @BindView(R.id.activity_parking_userName_tv)
    TextView userNameTv;
    @BindView(R.id.activity_parking_userUnit_tv)
    TextView userUnitTv;
    @BindView(R.id.activity_parking_carProvinceEdt)
    EditText carProvinceEdt;
    @BindView(R.id.activity_parking_cardNumEdt)
    EditText cardNumEdt;
    @BindView(R.id.activity_parking_licencePlateImv)
    ImageView licencePlateImv;

    /**
     * The color picker lists these labels in this order. The index picked in the sheet selects an
     * entry here, and that text is later looked up in colorMap.
     */
    private String colors[] = {"白", "黄", "绿", "蓝", "黑"};
    /**
     * Maps each color label to the numeric lictype code sent with the request. Its order differs
     * from colors, so picking sheet index 3 (蓝) sends code 0.
     */
    private Map<String, Integer> colorMap = new HashMap<String, Integer>();
    @BindView(R.id.activity_parking_licencePlateTv)
    TextView licencePlateColorTv;
    @BindView(R.id.activity_parking_visitorIEdt)
    IconDelEditText visitorIEdt;
    @BindView(R.id.activity_parking_companyIEdt)
    IconDelEditText companyIEdt;
    @BindView(R.id.activity_parking_reasonIEdt)
    IconDelEditText reasonIEdt;
    @BindView(R.id.activity_parking_commit_btn)
    Button submitBtn;

    @Override
    protected void setup(Bundle savedInstanceState) {
        super.setup(savedInstanceState);
        setContentView(R.layout.activity_parking);
        ButterKnife.bind(this);
        TAG = ParkingActivity.class.getSimpleName();

        // Without a cached user, the header is left as the layout defines it.
        if (GlobalParams.user != null) {
            showUserDetail(GlobalParams.user);
        }

        // The check stops a repeated setup on the same instance from registering twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Touches on the province field go to onTouch, which opens the province picker when the
        // arrow is pressed.
        carProvinceEdt.setOnTouchListener(this);

        colorMap.put("蓝", 0);
        colorMap.put("黄", 1);
        colorMap.put("白", 2);
        colorMap.put("黑", 3);
        colorMap.put("绿", 4);
    }

    /**
     * Fills the header from GlobalParams.user. A blank name or department becomes empty text. The
     * avatar defaults by sex: exactly "女" picks the female image and any other value picks the
     * male one. A non-empty avatar URL is then loaded over that default. Any exception is printed,
     * which can leave the header partly filled.
     */
    @Override
    public void showUserDetail(UserDetail user) {
        try {
            userNameTv.setText(TextUtils.isEmpty(GlobalParams.user.getName()) ? "" : (GlobalParams.user.getName()));
            userUnitTv.setText(TextUtils.isEmpty(GlobalParams.user.getDepartment()) ? "" : (GlobalParams.user.getDepartment()));
            if ("女".equals(GlobalParams.user.getSex())) {
                avatarRmv.setImageResource(R.drawable.img_nv);
            } else {
                avatarRmv.setImageResource(R.drawable.img_nan);
            }
            if (!TextUtils.isEmpty(GlobalParams.user.getAvatar())) {
                UILApplication.LoadImage(GlobalParams.user.getAvatar(), avatarRmv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called every time this screen returns to the foreground, not only on first start.
        getUserInfo();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Cancels any requests tagged with this activity, including an upload that is still in
        // flight.
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * Receives province choices posted to the default EventBus while this screen is registered. It
     * swaps the hover arrow set in onTouch back to the default arrow, then puts the name in the
     * field. A null event is ignored.
     */
    public void onEvent(CarFirstNameEvent event) {
        if (event == null) {
            return;
        }
        carProvinceEdt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.edt_arrow_default, 0);
        carProvinceEdt.setText(event.getName());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.activity_parking_carProvinceEdt:
                // Only the press, not the move or release, can open the picker, so one tap opens
                // it once.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // 右侧箭头图标（下标 2）被点击时打开省份选择
                    Drawable drawable = carProvinceEdt.getCompoundDrawables()[2];
                    if (drawable == null) {
                        return false;
                    }
                    // The touch point is in the view's coordinates, and the arrow is drawn at the
                    // field's right end, within its total right padding.
                    if (event.getX() >= carProvinceEdt.getWidth() - carProvinceEdt.getTotalPaddingRight()) {
                        carProvinceEdt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.edt_arrow_hover, 0);
                        startActivity(new Intent(ParkingActivity.this, CarFirstNameActivity.class));
                    }
                }
                break;
            default:
                break;
        }

        // Returning false lets the EditText still handle the touch normally, so focus and the
        // cursor keep working.
        return false;
    }


    @OnClick(R.id.activity_parking_licencePlateLl)
    public void selectLicencePlateColor() {
        showColorDialog();
    }

    public void showColorDialog() {
        ActionSheet.Builder sheetBuilder = ActionSheet.createBuilder(this, getSupportFragmentManager()).setCancelButtonTitle("取消").setCancelableOnTouchOutside(true);
        sheetBuilder.setOtherButtonTitles(colors);
        sheetBuilder.setListener(this).show();
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // Ignores any index outside the colors array before reading from it.
        if (index < 0 || index >= colors.length) {
            return;
        }
        String colorStr = colors[index];
        licencePlateColorTv.setText(colorStr);
    }

    @OnClick(R.id.activity_parking_commit_btn)
    public void commit() {
        // The checks stop at the first empty field and mark only that field with an error, so the
        // user corrects one field at a time, in screen order.
        if (TextUtils.isEmpty(carProvinceEdt.getText())) {
            carProvinceEdt.setError("请输入车牌省份");
            return;
        }
        if (TextUtils.isEmpty(cardNumEdt.getText())) {
            cardNumEdt.setError("请输入车牌号码");
            return;
        }
        if (TextUtils.isEmpty(licencePlateColorTv.getText())) {
            licencePlateColorTv.setError("请选择车牌颜色");
            return;
        }
        if (TextUtils.isEmpty(visitorIEdt.getText())) {
            visitorIEdt.setError("请输入访客名称");
            return;
        }
        if (TextUtils.isEmpty(companyIEdt.getText())) {
            companyIEdt.setError("请输入公司名称");
            return;
        }
        if (TextUtils.isEmpty(reasonIEdt.getText())) {
            reasonIEdt.setError("请输入来访原因");
            return;
        }

        uploadParkingInfo();

    }

    public void uploadParkingInfo() {

        StringBuilder cardNum = new StringBuilder();
        // The plate string is the province text followed directly by the number. For example, "P"
        // and "AB123" give "PAB123".
        cardNum.append(carProvinceEdt.getText().toString());
        cardNum.append(cardNumEdt.getText().toString());

        // Converts the displayed color label to its lictype code through colorMap.
        int colorId = colorMap.get(licencePlateColorTv.getText());
        String visitorName = visitorIEdt.getText().toString();
        String visitorCompany = companyIEdt.getText().toString();
        String visitorReason = reasonIEdt.getText().toString();

        String url = "https://newoa.corp.example/Webmall/Api/Park/vehicleRelease";
        Log.i(TAG, "url= " + url);
        JSONObject requestObj = new JSONObject();
        try {
            requestObj.put("token", App.token);
            requestObj.put("LicenseStr", cardNum.toString());
            requestObj.put("visitorName", visitorName);
            requestObj.put("visitorCompany", visitorCompany);
            requestObj.put("visitPurpose", visitorReason);
            requestObj.put("lictype", colorId);
            // 日志中不输出 token
            JSONObject logObj = new JSONObject(requestObj.toString());
            logObj.remove("token");
            Log.i(TAG, "obj=" + logObj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The activity tag is what lets onDestroy cancel this request.
        PostRequest postRequest = OkGo.post(url).tag(this).upJson(requestObj);
        postRequest.execute(new JsonCallback<BaseResponse<Boolean>>() {

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onSuccess(BaseResponse<Boolean> response, Call call, Response rawResp) {
                // response.data carries the server's Boolean success flag.
                handleUploadResult(response.data, call, rawResp);

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Log.i(TAG, "onError");
                handleRequestError(call, response, e);
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                System.out.println("upProgress -- " + totalSize + "  " + currentSize + "  " + progress + "  " + networkSpeed);
            }
        });
    }

    /**
     * true shows a success toast and closes the screen. Any other value keeps the form open with a
     * failure toast, so the user can submit again.
     */
    protected void handleUploadResult(Boolean data, Call call, Response rawResp) {
        if (data == true) {
            ToastUtil.ShowText(getApplicationContext(), "提交成功");
            finish();
        } else {
            ToastUtil.ShowText(getApplicationContext(), "提交失败");
        }

    }

    /**
     * Chooses the reaction by exception type. A ServerException with code 303 clears App.token,
     * calls App.exit and opens LoginActivity. Other server codes show the server's message, or the
     * default text when it is empty. A ConnectException shows the cannot-reach-server text. Any
     * other exception, or null, shows the default retry text. Each path shows exactly one toast.
     */
    @Override
    protected void handleRequestError(Call call, Response rawResp, Exception e) {
        String error = "提交数据失败，请重新尝试";
        if (e != null) {
            if (e instanceof ServerException) {
                ServerException ex = (ServerException) e;
                int errorCode = ex.getCode();
                if (errorCode == 303) {//token 失效
                    String title = getResources().getString(R.string.title_token_invalid);
                    ToastUtil.ShowText(getApplicationContext(), title);
                    // Clearing the token before login opens means nothing sent afterwards carries
                    // the expired value.
                    App.token = "";
                    App.exit();
                    startActivity(new Intent(ParkingActivity.this, LoginActivity.class));
                } else {
                    String errorMsg = ex.getMsg();
                    if (!TextUtils.isEmpty(errorMsg)) {
                        error = errorMsg;
                    }
                    ToastUtil.ShowText(getApplicationContext(), error);
                }
            } else {
                if (e instanceof ConnectException) {
                    error = "请求数据失败，连接不到服务器";
                    ToastUtil.ShowText(getApplicationContext(), error);
                } else {
                    ToastUtil.ShowText(getApplicationContext(), error);
                }
            }
        } else {
            ToastUtil.ShowText(getApplicationContext(), error);
        }

    }
}
