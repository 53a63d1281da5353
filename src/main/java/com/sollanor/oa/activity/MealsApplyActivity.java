/*
 * Runs a meal-subsidy application screen: on resume it starts an AMap location client, refreshes
 * user info and fetches the server time, which seeds a one-second clock driven by a Timer thread
 * and a main-thread Handler. The first successful location fix stores the coordinates, shows the
 * place name, asks the server whether the point is in the attendance range and then stops
 * locating. Submitting checks the overtime text, the shown time and the shown place, asks for
 * confirmation in a dialog, and posts the application; the reply's code leads to success, re-login
 * or an error toast. Pausing stops the clock and locating; destroying cancels tagged requests and
 * releases the client.
 */
package com.sollanor.oa.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sollanor.oa.Exception.ServerException;
import com.sollanor.oa.R;
import com.sollanor.oa.application.App;
import com.sollanor.oa.application.UILApplication;
import com.sollanor.oa.callback.JsonCallback;
import com.sollanor.oa.entity.Approver;
import com.sollanor.oa.entity.BaseResponse;
import com.sollanor.oa.entity.GlobalParams;
import com.sollanor.oa.entity.InArea;
import com.sollanor.oa.entity.ServerTime;
import com.sollanor.oa.entity.UserDetail;
import com.sollanor.oa.util.BtnClickUtil;
import com.sollanor.oa.util.DateUtil;
import com.sollanor.oa.util.JsonUtil;
import com.sollanor.oa.util.TimeUtil;
import com.sollanor.oa.util.ToastUtil;
import com.sollanor.oa.view.MealsInformationDialog;
import com.sollanor.oa.view.PunchcardDialog;
import com.sollanor.oa.view.RoundedImageView;

import java.net.ConnectException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MealsApplyActivity extends BaseInfoActivity {
    /**
     * Coordinates of the latest successful fix; they stay 0.0 until one arrives and are sent as
     * they are by GetArea, RequestGetArea and applyMeals.
     */
    public double latitude = 0.0;
    public double longitude = 0.0;

    /**
     * Set only by handleResult, when a reply's data is a List.
     */
    private List<Approver> mApprovers;
    /**
     * Current clock value: set from the server reply, then replaced on every timer tick, so each
     * tick builds on the previous one; while it is null the timer task posts nothing.
     */
    private Date serviceDate;

    private ImageLoader mImageLoader;
    // 定时器变量
    private Timer punchCardTimer = null;
    // 定时器任务变量
    private TimerTask punchCardTimerTask = null;
    /**
     * Bundle key that carries each tick's time in milliseconds from the timer task to mHandler.
     */
    private static final String DYNAMICTIME = "DynamicTime";
    /**
     * True from startLocation until stopLocation; checked before every start so the client is not
     * started twice.
     */
    private boolean blStartLocation = false;
    /**
     * Cleared after the first successful fix, so later resumes skip building a new location
     * client.
     */
    private boolean blNeedLocation = true;
    /**
     * True while the timer task is scheduled; StartTimer returns early when it is set, because a
     * TimerTask can be scheduled only once.
     */
    private boolean blStartTimer = false;
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = new AMapLocationClientOption();

    private static final String TAG = MealsApplyActivity.class.getSimpleName();
    /**
     * Context used for toasts, dialogs and the login intent.
     */
    private Activity self = MealsApplyActivity.this;
    @BindView(R.id.mOvertimeEt)
    EditText mOvertimeEt;
    @BindView(R.id.mCurrentLocationTv)
    TextView mCurrentLocationTv;
    @BindView(R.id.mLocationFlagTv)
    TextView mLocationFlagTv;
    @BindView(R.id.mCurrentTimeTv)
    TextView mCurrentTimeTv;
    @BindView(R.id.mUserUnitTv)
    TextView mUserUnitTv;
    @BindView(R.id.mUserNameTv)
    TextView mUserNameTv;
    @BindView(R.id.mLogoImg)
    RoundedImageView mLogoImg;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_meals_apply);
        ButterKnife.bind(this);
        mImageLoader = ImageLoader.getInstance();
        if (GlobalParams.user != null) {
            showUserDetail(GlobalParams.user);
        }
    }

    /**
     * Builds the client option: high-accuracy mode without GPS priority, a 30000 ms network
     * timeout, continuous fixes every 2000 ms, and address lookup so a fix carries a place name;
     * the protocol setter is static, so it applies to every client.
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setGpsFirst(false);
        option.setHttpTimeOut(30000);
        option.setInterval(2000);
        option.setNeedAddress(true);
        option.setOnceLocation(false);
        option.setOnceLocationLatest(false);
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        option.setSensorEnable(false);
        option.setWifiScan(true);
        option.setLocationCacheEnable(true);
        return option;
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (blNeedLocation) {
                InitLocation();
            }
            getUserInfo();
            getServerTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (blStartTimer) {
            StopTimer();
        }
        if (blStartLocation) {
            stopLocation();
        }
        Log.i(TAG, "onDestroyView");
    }

    /**
     * 初始化定位
     */
    private void InitLocation() {
        // The client of an earlier resume is released before a new one is built.
        if (locationClient != null) {
            locationClient.onDestroy();
        }
        // The listener is registered before startLocation runs, so the first fix reaches
        // updateView.
        locationClient = new AMapLocationClient(getApplicationContext());
        locationClient.setLocationOption(getDefaultOption());
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
        // Skipped when a start is already recorded, so the client is not started a second time.
        if (!blStartLocation) {
            startLocation();
        }
    }

    /**
     * 开始定位
     */
    private void startLocation() {
        try {
            // The flag is set before the client starts, so it stays true even if the start throws;
            // such an error is only printed.
            blStartLocation = true;
            // 设置定位参数
            locationClient.setLocationOption(locationOption);
            // 启动定位
            locationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止定位
     */
    private void stopLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();// 停止定位后，本地定位服务并不会被销毁
        }
        // The flag is cleared even when no client exists, so a later start request is allowed.
        blStartLocation = false;
    }

    /**
     * 根据定位结果返回定位信息的回调
     */
    private AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                if (aMapLocation.getErrorCode() == 0) {
                    updateView(aMapLocation);
                } else {
                    Toast.makeText(getApplicationContext(), "定位失败" + aMapLocation.getErrorInfo(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "定位失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Schedules one task with no delay and a 1000 ms period. The task runs on the Timer's own
     * thread, so it only computes the next time from serviceDate and posts it to mHandler as
     * message 1000; the view is updated on the main thread. Timer and task are rebuilt when null,
     * because StopTimer discards both and a cancelled Timer takes no new tasks.
     */
    public void StartTimer() {
        if (blStartTimer) {
            return;
        }
        //定时器初始化
        if (punchCardTimer == null) {
            punchCardTimer = new Timer();
        }
        // 初始化TimerTask
        if (punchCardTimerTask == null) {
            punchCardTimerTask = new TimerTask() {
                @Override
                public void run() {
                    if (serviceDate != null) {
                        Long TimeNow = TimeUtil.getNewLongTime(serviceDate);
                        Message message = new Message();
                        message.what = 1000;
                        Bundle bundle = new Bundle();
                        bundle.putLong(DYNAMICTIME, TimeNow);
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                    }
                }
            };
        }
        if (punchCardTimer != null && punchCardTimerTask != null) {
            punchCardTimer.schedule(punchCardTimerTask, 0, 1000);
            blStartTimer = true;
        }
    }

    /**
     * Cancels the task and the timer and drops both references, so the next StartTimer starts from
     * new objects; when nothing runs it only clears the flag.
     */
    public void StopTimer() {
        if (null != punchCardTimerTask) {
            punchCardTimerTask.cancel(); // 将原任务从队列中移除
            punchCardTimerTask = null;
        }

        if (null != punchCardTimer) {
            punchCardTimer.cancel(); // 终止定时器
            punchCardTimer = null;
        }
        blStartTimer = false;
    }

    // 每秒刷新显示的当前时间
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // The Handler is created while the activity is built, so it is tied to the main thread's
        // looper and may touch views; only message 1000 is handled, and a missing time key gives
        // 0.
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 通过控制周期性调用UI界面
                case 1000:
                    RefreshListViewItemTime(msg.getData().getLong(DYNAMICTIME, 0));
                    break;
            }
        }

    };

    /**
     * Writes the tick back into serviceDate so the next tick continues from it, and shows it as
     * HH:mm:ss; for example, a value that is 14:05:09 local time shows "14:05:09".
     */
    public void RefreshListViewItemTime(Long clock) {
        Date date = new Date(clock);
        serviceDate = new Date(clock);
        String serviceTime = "";// 格式化后的日期格式
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        serviceTime = format.format(date);
        mCurrentTimeTv.setText(serviceTime);
    }

    /**
     * Stores the coordinates, shows the place name when there is one (an empty name keeps the
     * previous text) and asks for the range check. It then stops locating, so updates end after
     * the first good fix although the option asks for one every 2000 ms, and blNeedLocation stays
     * false for later resumes.
     */
    public void updateView(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            String pos = "recordPos=" + " , latitude=" + aMapLocation.getLatitude() + ", longitude" + aMapLocation.getLongitude() + ",PoiName=" + aMapLocation.getPoiName();
            Log.i(TAG, pos);
            latitude = aMapLocation.getLatitude();
            longitude = aMapLocation.getLongitude();
            if (!TextUtils.isEmpty(aMapLocation.getPoiName())) {
                mCurrentLocationTv.setText(aMapLocation.getPoiName());
            }
            GetArea();
            if (blStartLocation) {
                stopLocation();
            }
            blNeedLocation = false;
        }
    }

    @Override
    public void showUserDetail(UserDetail user) {
        try {
            mUserNameTv.setText(TextUtils.isEmpty(GlobalParams.user.getName()) ? "" : GlobalParams.user.getName());
            mUserUnitTv.setText(TextUtils.isEmpty(GlobalParams.user.getDepartment()) ? "" : GlobalParams.user.getDepartment());
            if ("女".equals(GlobalParams.user.getSex())) {
                mLogoImg.setImageResource(R.drawable.img_nv);
            } else {
                mLogoImg.setImageResource(R.drawable.img_nan);
            }
            if (!TextUtils.isEmpty(GlobalParams.user.getAvatar())) {
                UILApplication.LoadImage(GlobalParams.user.getAvatar(), mLogoImg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取服务器时间
     */
    public void getServerTime() {

        String url = "https://oa.example/Webmall/Api/Attend/getCurrenttime";
        Log.i(TAG, "url= " + url);

        // The body carries only the token; the reply's data goes to handleResult, which seeds
        // serviceDate and restarts the clock.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", App.token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Tagged with this activity so onDestroy can cancel it.
        OkGo.<BaseResponse<ServerTime>>post("https://oa.example/Webmall/Api/Attend/getCurrenttime")
                .upJson(jsonObject)
                .tag(this)
                .execute(new JsonCallback<BaseResponse<ServerTime>>() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onSuccess(BaseResponse<ServerTime> data, Call call, Response response) {
                        Log.i(TAG, "onSuccess");
                        handleResult(data.data, call, response);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Log.i(TAG, "onError");
                        handleRequestError(call, response, e);
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        // 上传进度回调
                        System.out.println("upProgress -- " + totalSize + "  " + currentSize + "  " + progress + "  " + networkSpeed);
                    }
                });
    }

    // 判断是否在考勤范围内的接口
    public void GetArea() {

        // Sends the stored coordinates with the token; the InArea reply goes through handleResult,
        // which only updates the range label and submits nothing.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", App.token);
            jsonObject.put("latitude", latitude);
            jsonObject.put("longitude", longitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e(TAG, "https://oa.example/Webmall/Api/Attend/getCurrentLocation");
        Log.e(TAG, "latitude=" + latitude + ", longitude=" + longitude);
        OkGo.<BaseResponse<InArea>>post("https://oa.example/Webmall/Api/Attend/getCurrentLocation")
                .upJson(jsonObject)
                .tag(this)
                .execute(new JsonCallback<BaseResponse<InArea>>() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);

                    }

                    @Override
                    public void onSuccess(BaseResponse<InArea> data, Call call, Response response) {
                        handleResult(data.data, call, response);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        handleRequestError(call, response, e);
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        // 上传进度回调
                        System.out.println("upProgress -- " + totalSize + "  " + currentSize + "  " + progress + "  " + networkSpeed);
                    }
                });

    }

    // 判断是否在考勤范围内的接口
    public void RequestGetArea() {

        // Sends the same range query as GetArea but acts on the answer: only an is_inrange of
        // "true" leads to applyMeals, and any other value shows a toast.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", App.token);
            jsonObject.put("latitude", latitude);
            jsonObject.put("longitude", longitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGo.<BaseResponse<InArea>>post("https://oa.example/Webmall/Api/Attend/getCurrentLocation")
                .upJson(jsonObject)
                .tag(this)
                .execute(new JsonCallback<BaseResponse<InArea>>() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onSuccess(BaseResponse<InArea> data, Call call, Response response) {
                        if ("true".equals(data.data.getIs_inrange())) {
                            applyMeals();
                        } else {
                            ToastUtil.ShowText(self, "未进入考勤范围");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Falls back to a general message; a ServerException with a non-empty
                        // message replaces it, and a ConnectException gets a no-connection
                        // message.
                        String errorMsg = "操作失败，请重新尝试";
                        if (e != null && e instanceof ServerException) {
                            ServerException serverException = (ServerException) e;
                            if (!TextUtils.isEmpty(serverException.getMsg())) {
                                errorMsg = serverException.getMsg();
                                Log.i(TAG, "e.msg=" + errorMsg);
                            }
                        } else if (e != null && e instanceof ConnectException) {
                            errorMsg = "操作失败，连接不到服务器";
                        }
                        ToastUtil.ShowText(self, errorMsg);
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    }
                });

    }

    //餐补申请
    public void applyMeals() {
        // The body holds the token, the time from DateUtil.getCurrentTime(), the typed overtime
        // content and the stored coordinates; the reply is read as a raw string for
        // handleSubmitResult. A JSONException while building is only printed, so the request still
        // goes out with the fields put so far.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", App.token);
            jsonObject.put("overtime", DateUtil.getCurrentTime());
            jsonObject.put("content", mOvertimeEt.getText().toString());
            jsonObject.put("latitude", latitude);
            jsonObject.put("longitude", longitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e(TAG, "https://oa.example/Webmall/Api/Subsidy/subsidyApply");
        Log.e(TAG, "latitude=" + latitude + ", longitude=" + longitude);
        OkGo.<String>post("https://oa.example/Webmall/Api/Subsidy/subsidyApply")
                .upJson(jsonObject)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        handleSubmitResult(s);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Log.i(TAG, "onError");
                        handleRequestError(call, response, e);
                    }
                });

    }

    /**
     * Picks a branch by the runtime type of the reply data, since several requests share this
     * method. ServerTime sets serviceDate, shows it and restarts the clock, stopping a running one
     * first because StartTimer returns early while one runs. InArea sets the range label, where
     * only the exact string "true" counts as inside. A List is stored as the approvers. Other
     * types are ignored, and exceptions are only printed.
     */
    protected <T> void handleResult(T data, Call call, Response response) {
        try {
            if (data instanceof ServerTime) {
                serviceDate = TimeUtil.getDate(((ServerTime) data).getTime());
                SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
                mCurrentTimeTv.setText(format.format(serviceDate));
                if (blStartTimer) {
                    StopTimer();
                }
                StartTimer();
            } else if (data instanceof InArea) {
                InArea inAreaResult = (InArea) data;
                Log.i(TAG, "" + inAreaResult.toString());
                if ("true".equals(inAreaResult.getIs_inrange())) {
                    mLocationFlagTv.setText("已进入考勤范围");
                } else {
                    mLocationFlagTv.setText("未进入考勤范围");
                }
            } else if (data instanceof List) {
                mApprovers = (List<Approver>) data;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches on the code JsonUtil reads from the reply: 200 shows success and closes the
     * screen; 303 means the token is no longer valid, so the token is emptied, App.exit() is
     * called and the login screen is started; any other code shows the reply's message.
     */
    protected void handleSubmitResult(final String result) {
        int code = JsonUtil.codeResult(result);
        switch (code) {
            case 200:
                ToastUtil.ShowText(self, "提交成功");
                finish();
                break;
            case 303:// token失效
                ToastUtil.ShowText(getApplicationContext(), getResources().getString(R.string.title_token_invalid));
                App.token = "";
                App.exit();
                startActivity(new Intent(self, LoginActivity.class));
                break;
            default:
                String errorMsg = JsonUtil.messageResult(result);
                ToastUtil.ShowText(getApplicationContext(), errorMsg);
                break;
        }
    }

    @OnClick({R.id.mBackImg, R.id.mLocationFlagLayout, R.id.mSubmitBtn, R.id.mInformationTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mBackImg:
                finish();
                break;
            case R.id.mInformationTv:
                MealsInformationDialog infomationDialog = new MealsInformationDialog(self);
                infomationDialog.setCancelable(true);
                infomationDialog.setCanceledOnTouchOutside(true);
                infomationDialog.show();
                break;
            case R.id.mLocationFlagLayout:
                // Locating restarts from the range label only once a time is shown, that is, after
                // the server time has arrived.
                if (TextUtils.isEmpty(mCurrentTimeTv.getText().toString())) {
                    return;
                }
                if (!blStartLocation) {
                    startLocation();
                }
                break;
            case R.id.mSubmitBtn:
                // A tap that BtnClickUtil treats as too fast is dropped.
                if (BtnClickUtil.IsFastClickRequest()) {
                    return;
                }
                // Content shorter than 5 characters, for example "abcd", is rejected with an error
                // on the field.
                if (mOvertimeEt.getText().toString().length() < 5) {
                    mOvertimeEt.setError("请填写加班内容（5-20字）");
                    return;
                }
                // Nothing is submitted before the server time has been shown.
                if (TextUtils.isEmpty(mCurrentTimeTv.getText().toString())) {
                    return;
                }
                // With no place name yet, locating is started and this tap ends; the user taps
                // again once a name appears.
                if (TextUtils.isEmpty(mCurrentLocationTv.getText().toString())) {
                    if (!blStartLocation) {
                        startLocation();
                    }
                    return;
                }
                showSubmitDialog();
                break;
        }
    }

    /**
     * Checks again that a time and a place are shown, then lists both in a confirmation dialog;
     * confirming calls applyMeals directly, without the range query of RequestGetArea.
     */
    public void showSubmitDialog() {
        String submitTime = mCurrentTimeTv.getText().toString();
        String locationInfo = mCurrentLocationTv.getText().toString();
        if (TextUtils.isEmpty(submitTime) || TextUtils.isEmpty(locationInfo)) {
            return;
        }
        PunchcardDialog dialog = new PunchcardDialog(this, "确定提交餐补申请？", submitTime, locationInfo, new PunchcardDialog.OnDialogTvClickListener() {
            @Override
            public void OnOkTvClick() {
                applyMeals();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Releases the client and drops the client and option references; onDestroy is the only
     * caller.
     */
    private void destroyLocation() {
        if (null != locationClient) {
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中必须调用locationClient的onDestroy
             */
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    /**
     * Cancels every OkGo request tagged with this activity so no callback touches views after
     * destroy, stops the clock that a late server-time reply may have started, then releases the
     * location client.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(this);
        StopTimer();
        destroyLocation();
    }

}
