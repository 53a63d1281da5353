/*
 * Drives an attendance punch screen: it shows the signed-in user's profile and schedule, tracks
 * the device position with the AMap location client, asks the server whether that position is
 * inside the attendance range, and lets the user punch in after confirming a dialog. A successful
 * fix flows from the location listener into updateView, which posts the coordinates to the server;
 * that reply sets the range label and then requests today's records, calls getUserInfo and fetches
 * the server time. The server time seeds serviceDate, which a java.util.Timer steps forward each
 * second and posts through mHandler so the clock label changes on the main thread. Punching
 * rechecks the range with the stored coordinates, then sends a payload encrypted through AESPair
 * together with the token.
 */
package com.sollanor.oa.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sollanor.oa.Exception.ServerException;
import com.sollanor.oa.R;
import com.sollanor.oa.adapter.AttendanceRecordAdapter;
import com.sollanor.oa.application.App;
import com.sollanor.oa.application.UILApplication;
import com.sollanor.oa.callback.JsonCallback;
import com.sollanor.oa.entity.AttendanceRecord;
import com.sollanor.oa.entity.BaseResponse;
import com.sollanor.oa.entity.GlobalParams;
import com.sollanor.oa.entity.InArea;
import com.sollanor.oa.entity.ServerTime;
import com.sollanor.oa.entity.UserDetail;
import com.sollanor.oa.util.DateUtil;
import com.sollanor.oa.util.Permissions;
import com.sollanor.oa.util.PreferencesUtils;
import com.sollanor.oa.util.TimeUtil;
import com.sollanor.oa.util.ToastUtil;
import com.sollanor.oa.util.encode.AESPair;
import com.sollanor.oa.view.GifDialog;
import com.sollanor.oa.view.PunchcardDialog;
import com.sollanor.oa.view.PunchcardFailedDialog;
import com.sollanor.oa.view.RoundedImageView;

import java.net.ConnectException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides the onInit and showUserDetail hooks of BaseInfoActivity; every network request here is
 * tagged with the activity so onDestroy can cancel all of them at once.
 */
public class AttendancePunchActivity extends BaseInfoActivity {

    private static final String TAG = AttendancePunchActivity.class.getSimpleName();
    /**
     * Fields marked with BindView are filled by ButterKnife.bind in onInit and stay null before
     * that call.
     */
    @BindView(R.id.mLogoImg)
    RoundedImageView mLogoImg;
    @BindView(R.id.mUserNameTv)
    TextView mUserNameTv;
    @BindView(R.id.mUserUnitTv)
    TextView mUserUnitTv;
    @BindView(R.id.mTimeTv)
    TextView mTimeTv;
    @BindView(R.id.mWorktimeTv)
    TextView mWorktimeTv;
    /**
     * Empty text here means no server time has been shown yet, and both click targets in
     * onViewClicked return early in that state.
     */
    @BindView(R.id.mCurrentTimeTv)
    TextView mCurrentTimeTv;
    /**
     * Its text decides the punch flow: empty restarts location, non-empty opens the confirmation
     * dialog.
     */
    @BindView(R.id.mCurrentLocationTv)
    TextView mCurrentLocationTv;
    @BindView(R.id.mLocationFlagTv)
    TextView mLocationFlagTv;
    private ImageLoader mImageLoader;
    @BindView(R.id.mAttendanceRecordRv)
    RecyclerView mAttendanceRecordRv;
    private AttendanceRecordAdapter mAdapter;

    /**
     * Coordinates of the last successful fix; they stay 0 until updateView runs, and
     * RequestGetArea and RequestPunchCard send whatever is held here at that moment.
     */
    public double latitude = 0;
    public double longitude = 0;

    /**
     * Set by startLocation before it calls the client, so it reads true even if that call throws;
     * stopLocation clears it.
     */
    private boolean blStartLocation = false;
    /**
     * Checked only in onInit, so on a fresh instance it is still true there; updateView clears it
     * after a fix.
     */
    private boolean blNeedLocation = true;

    /**
     * The timer and its task are built lazily in StartTimer and dropped in StopTimer, because a
     * cancelled Timer or TimerTask cannot be scheduled again.
     */
    private Timer punchCardTimer;
    private TimerTask punchCardTimerTask;

    /**
     * Keeps StartTimer from scheduling a second task while one is already ticking.
     */
    private boolean blStartTimer = false;

    /**
     * Clock base from the server, moved forward by RefreshListViewItemTime on each tick. Null
     * means no server time has arrived, which keeps the timer task from posting and onResume from
     * refetching.
     */
    private Date serviceDate;

    private AMapLocationClient locationClient = null;
    /**
     * Replaced with a new option in InitLocation and set to null in destroyLocation.
     */
    private AMapLocationClientOption mLocationOption = new AMapLocationClientOption();

    /**
     * The adapter holds this same list; setAttendanceRecords refills it in place instead of
     * replacing the reference.
     */
    private List<AttendanceRecord> mAttendanceRecords = new ArrayList<>();

    /**
     * Bundle key shared by the timer task that writes the tick value and mHandler that reads it.
     */
    private static final String DYNAMICTIME = "DynamicTime";
    /**
     * 定位监听
     */
    private AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (null != location) {
                Log.e(TAG, "获取到位置信息" + location.getErrorCode() + "\t" + location.getAddress());
                // Only error code 0 reaches updateView; any other code, or a null location, just
                // shows a toast and leaves the stored coordinates unchanged.
                switch (location.getErrorCode()) {
                    case 0:
                        updateView(location);
                        break;
                    default:
                        Toast.makeText(getApplicationContext(), "定位失败" +
                                location.getErrorInfo(), Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(getApplicationContext(), "定位失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Order matters: the layout is set and ButterKnife binds before showUserDetail and
     * initRecyclerView touch the views. With GPS off, Permissions.toOpenGPS is called but
     * InitLocation still runs, and any exception it throws is printed and ignored.
     */
    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        setContentView(R.layout.activity_attendance_punch);
        ButterKnife.bind(this);
        mImageLoader = ImageLoader.getInstance();
        // With no cached user the profile area keeps its layout defaults.
        if (null != GlobalParams.user) {
            showUserDetail(GlobalParams.user);
        }
        initRecyclerView();

        boolean blLocationEnable = Permissions.isLocationEnabled(this);
        if (!blLocationEnable) {
            Permissions.toOpenGPS(this);
        }

        try {
            if (blNeedLocation)
                InitLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Vertical, not reversed, so records appear in list order from the top.
     */
    public void initRecyclerView() {
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mAttendanceRecordRv.setLayoutManager(mLinearLayoutManager);
        mAdapter = new AttendanceRecordAdapter(mAttendanceRecords, this);
        mAttendanceRecordRv.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back on screen the clock stopped in onStop runs again from a fresh server time.
        if (serviceDate != null)
            getServerTime();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "onDestroyView");

    }

    @Override
    protected void onStop() {
        super.onStop();

        // The clock stops when the screen is hidden. It restarts when another server time
        // response reaches applyResponse, which onResume asks for.
        if ( blStartTimer)
            StopTimer();

    }

    /**
     * A new client is built on each call. With an interval set, the client keeps reporting while
     * started, so every successful fix reruns updateView and the whole chain of requests GetArea
     * starts.
     */
    private void InitLocation() {
        //初始化
        locationClient = new AMapLocationClient(this);
        //设置定位回调监听
        locationClient.setLocationListener(locationListener);
        // Replaces the option created in the field initialiser before it is applied to the client.
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(30000);
        //设置定位参数
        locationClient.setLocationOption(mLocationOption);
        // Skips starting when the flag already says location is running.
        if (!blStartLocation)
            startLocation();
    }

    /**
     * Exceptions from the client are printed only; the flag stays true, so the punch click will
     * not try to start it again.
     */
    private void startLocation() {
        try {
            blStartLocation = true;
            locationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Leaves a null client alone but always clears the flag.
     */
    private void stopLocation() {
        // 停止定位
        if (locationClient != null) {
            locationClient.stopLocation();
        }
        blStartLocation = false;

    }

    /**
     * Schedules the task with no delay and a 1000 ms period, so the first tick fires at once.
     * Ticks run on the timer's own thread, so the task only computes the time and posts message
     * 1000 to mHandler, which updates the label on the main thread.
     */
    public void StartTimer() {
        if (blStartTimer)
            return;

        if (punchCardTimer == null) {
            punchCardTimer = new Timer();
        }
        if (punchCardTimerTask == null) {
            punchCardTimerTask = new TimerTask() {
                @Override
                public void run() {
                    if (serviceDate != null) {
                        // The next value is derived from the current serviceDate, and the handler
                        // writes that value back, so each step builds on the one before it.
                        Long currentTime = TimeUtil.getNewLongTime(serviceDate);
                        Message message = new Message();
                        message.what = 1000;

                        Bundle bundle = new Bundle();
                        bundle.putLong(DYNAMICTIME, currentTime);
                        message.setData(bundle);

                        mHandler.sendMessage(message);
                    }
                }
            };
        }

        if (punchCardTimer != null && punchCardTimerTask != null ) {
            punchCardTimer.schedule(punchCardTimerTask, 0, 1000);
            blStartTimer = true;
        }
    }

    /**
     * Cancels and discards both objects so the next StartTimer creates fresh ones; with nothing
     * running it only resets the flag.
     */
    public void StopTimer() {
        if (punchCardTimerTask != null) {
            punchCardTimerTask.cancel();
            punchCardTimerTask = null;
        }
        if (punchCardTimer != null) {
            punchCardTimer.cancel();
            punchCardTimer = null;
        }
        blStartTimer = false;
    }

    /**
     * Runs on the main thread from mHandler; it both shows nTime and stores it as serviceDate, so
     * the next tick continues from it. For example a value at nine o'clock and five seconds local
     * time shows as 09:00:05 in 24-hour form.
     */
    public void RefreshListViewItemTime(Long nTime) {
        Date currentTime = new Date(nTime);
        serviceDate = new Date(nTime);
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        String dateString = formatter.format(currentTime);
        mCurrentTimeTv.setText(dateString);
    }

    /**
     * Called by the listener on success and by the location-flag click with the client's last
     * known location, which may be null; null changes nothing. After a non-null fix the place
     * label is never empty, because the POI name falls back to the unknown string, which lets the
     * punch click open the dialog.
     */
    public void updateView(AMapLocation location) {

        if (location != null) {
            Log.i(TAG, "recordPos= " + ", latitude=" + location.getLatitude() + ", longitude" + location.getLongitude() + ",PoiName=" + location.getPoiName());
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            if (!TextUtils.isEmpty(location.getPoiName())) {
                mCurrentLocationTv.setText(location.getPoiName());
            } else {
                mCurrentLocationTv.setText(getResources().getString(R.string.unknown));
            }

            GetArea(latitude, longitude);
            // Only onInit reads this flag, so clearing it has no effect on later fixes.
            blNeedLocation = false;
        }
    }

    @Override
    public void showUserDetail(UserDetail userDetail) {
        try {
            mUserNameTv.setText(TextUtils.isEmpty(GlobalParams.user.getName()) ? "" : GlobalParams.user.getName());
            mUserUnitTv.setText(TextUtils.isEmpty(GlobalParams.user.getDepartment()) ? "" : GlobalParams.user.getDepartment());

            // Only the exact value 女 picks the female placeholder; any other value, null included,
            // picks the other one. The placeholder stays until the avatar loads.
            if ("女".equals(GlobalParams.user.getSex())) {
                mLogoImg.setImageResource(R.drawable.img_nv);
            } else {
                mLogoImg.setImageResource(R.drawable.img_nan);
            }

            if (!TextUtils.isEmpty(GlobalParams.user.getAvatar())) {
                UILApplication.LoadImage(GlobalParams.user.getAvatar(), mLogoImg);
            }

            // Type "0" marks the day with 工 and shows the span from morning start to afternoon
            // end; any other value marks it 休 and leaves the work-time text as it was.
            if ("0".equals(userDetail.getVacationType().getVacationtype())) {
                mTimeTv.setText(DateUtil.getCurrentDay() + " 工");
                if (null != userDetail.getVacation()) {
                    mWorktimeTv.setText("上下班时间 " +
                            userDetail.getVacation().getMorning_to_work_time() + "-" +
                            userDetail.getVacation().getAfternoon_off_work_time());
                } else {
                    mWorktimeTv.setText("未排班");
                }
            } else {
                mTimeTv.setText(DateUtil.getCurrentDay() + " 休");

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the token and today's date as JSON; a successful reply replaces the adapter data, and
     * errors go to the three-argument handleRequestError rather than the overload defined below.
     */
    public void getAttendanceRecord() {
        String url = "https://portal.example/webmall/api/attend/attendanceDetail";
        Log.e(TAG, "url= " + url);
        JSONObject obj = new JSONObject();
        try {
            obj.put("token", App.token);
            obj.put("date", DateUtil.getCurrentDay());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkGo.<BaseResponse<List<AttendanceRecord>>>post(url)
                .tag(this)//
                .headers("Content-Type", "application/json;charset=UTF-8")
                .upJson(obj)
                .execute(new JsonCallback<BaseResponse<List<AttendanceRecord>>>() {

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<AttendanceRecord>> data, Call call, Response response) {
                        Log.i(TAG, "onSuccess");
                        setAttendanceRecords(data.data, call, response);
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
     * A successful reply goes to applyResponse, which resets serviceDate and restarts the timer;
     * errors are toasted by handleRequestError.
     */
    public void getServerTime() {
        String url = "https://portal.example/Webmall/Api/Attend/getCurrenttime";
        Log.i(TAG, "url= " + url);
        JSONObject obj = new JSONObject();
        try {
            obj.put("token", App.token);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkGo.<BaseResponse<ServerTime>>post(url)
                .upJson(obj)
                .tag(this)//
                .execute(new JsonCallback<BaseResponse<ServerTime>>() {

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onSuccess(BaseResponse<ServerTime> data, Call call, Response response) {
                        Log.i(TAG, "onSuccess");
                        applyResponse(data.data, call, response);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Log.i(TAG, "onError");


                        handleRequestError(call, response, e,
                                "https://portal.example/Webmall/Api/Attend/getCurrenttime");

                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        System.out.println("upProgress -- " + totalSize + "  " + currentSize + "  " + progress + "  " + networkSpeed);
                    }
                });
    }

    /**
     * Hits the same endpoint as RequestGetArea, but here the reply only updates the labels and
     * then starts three more requests. Because every successful fix calls this, records, user info
     * and server time are refreshed about once per location interval.
     */
    public void GetArea(double latitude, double longitude) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("token", App.token);
            obj.put("latitude", latitude);
            obj.put("longitude", longitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "https://portal.example/Webmall/Api/Attend/getCurrentLocation";
        Log.e(TAG, url);
        // 不输出token
        Log.e(TAG, "latitude=" + latitude + ", longitude=" + longitude);
        OkGo.<BaseResponse<InArea>>post(url)
                .upJson(obj)
                .tag(this)//
                .execute(new JsonCallback<BaseResponse<InArea>>() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onSuccess(BaseResponse<InArea> data, Call call, Response response) {
                        // Labels are updated before the follow-up requests are sent.
                        applyResponse(data.data, call, response);
                        getAttendanceRecord();
                        getUserInfo();
                        getServerTime();

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        handleRequestError(call, response, e,
                                "https://portal.example/Webmall/Api/Attend/getCurrentLocation");
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        System.out.println("upProgress -- " + totalSize + "  " + currentSize + "  " + progress + "  " + networkSpeed);
                    }
                });
    }

    /**
     * A null list keeps the current rows, while an empty list clears them.
     */
    protected void setAttendanceRecords(List<AttendanceRecord> data, Call call, Response response) {

        if (data == null)
            return;

        mAttendanceRecords.clear();
        mAttendanceRecords.addAll(data);
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Dispatches on the runtime type of data; anything else, null included, matches neither branch
     * and changes nothing. For ServerTime the time is shown at once, then any running timer is
     * stopped and a new one started so ticks count from the new base. Exceptions are printed and
     * swallowed.
     */
    protected <T> void applyResponse(T data, Call call, Response response) {

        try {
            if (data instanceof ServerTime) {
                ServerTime serverTime = (ServerTime) data;

                serviceDate = TimeUtil.getDate(serverTime.getTime());
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                String dateString = formatter.format(serviceDate);
                mCurrentTimeTv.setText(dateString);
                if (blStartTimer)
                    StopTimer();
                //定时更新时间
                StartTimer();
            } else if (data instanceof InArea) {
                InArea inArea = (InArea) data;

                Log.i(TAG, "" + inArea.toString());
                // The label set from a fix takes precedence; the server address only fills it
                // while it is empty.
                if (!TextUtils.isEmpty(inArea.getAddress()) && TextUtils.isEmpty(mCurrentLocationTv.getText())) {
                    mCurrentLocationTv.setText(inArea.getAddress());
                }

                // Compared with the string "true", so any other value, null included, shows the
                // out-of-range text.
                if ("true".equals(inArea.getIs_inrange())) {
                    mLocationFlagTv.setText("已进入考勤范围");
                } else {
                    mLocationFlagTv.setText("未进入考勤范围");

                }


            }
        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    /**
     * A ServerException with code 303 takes the token-invalid path: a toast, the token cleared,
     * App.exit, then the login screen, with no generic toast. Otherwise the server message is
     * shown when non-empty, else the fixed retry text; non-server errors always get the retry
     * text.
     */
    protected void handleRequestError(Call call, Response response, Exception e, String url) {
        try {
            String message = "操作失败，请重新尝试";
            if (e != null && e instanceof ServerException) {
                ServerException de = (ServerException) e;
                if (de.getCode() == 303) {
                    ToastUtil.ShowText(getApplicationContext(), getResources().getString(R.string.title_token_invalid));
                    App.token = "";
                    //打开登录
                    App.exit();
                    startActivity(new Intent(this, LoginActivity.class));

                    return;
                }
                if (!TextUtils.isEmpty(de.getMsg())) {
                    message = de.getMsg();
                }
            } else {
                message = "操作失败，请重新尝试";
            }
            ToastUtil.ShowText(getApplicationContext(), message);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Touching outside the dialog dismisses it.
     */
    public void showPunchcardFailedDialog(String message) {
        PunchcardFailedDialog punchcardFailedDialog = new PunchcardFailedDialog(this, message);
        punchcardFailedDialog.show();
        punchcardFailedDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Releases the client through onDestroy and drops the option with it, so InitLocation must run
     * again before location can restart.
     */
    private void destroyLocation() {
        if (null != locationClient) {
            // 销毁定位客户端
            locationClient.onDestroy();
            locationClient = null;
            mLocationOption = null;
        }
    }

    /**
     * Location is stopped, every OkGo request tagged with this activity is cancelled, then the
     * client is released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopLocation();
        OkGo.getInstance().cancelTag(this);
        destroyLocation();
    }

    /**
     * Both targets do nothing until the clock label has text. The range label is refreshed from
     * the client's last known location, which may be null; the punch area either restarts location
     * or opens the dialog.
     */
    @OnClick({R.id.mLocationFlagLayout, R.id.mPunchLayout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mLocationFlagLayout:
                //更新位置信息
                if (TextUtils.isEmpty(mCurrentTimeTv.getText().toString()))
                    return;
                AMapLocation aMapLocation = locationClient.getLastKnownLocation();
                updateView(aMapLocation);
                break;
            case R.id.mPunchLayout:
                //弹出提示框
                if (TextUtils.isEmpty(mCurrentTimeTv.getText().toString()))
                    return;
                // With no place shown yet, location is restarted only when not already running and
                // no dialog appears; the user taps again once a fix has filled the label.
                if (TextUtils.isEmpty(mCurrentLocationTv.getText().toString())) {
                    if (!blStartLocation)
                        startLocation();
                } else {
                    showPunchcardDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Repeats the emptiness check because it is public and can be called outside onViewClicked.
     * The dialog shows the current time and place text, and confirming starts RequestGetArea.
     */
    public void showPunchcardDialog() {

        String currentTime = mCurrentTimeTv.getText().toString();
        String currentLocation = mCurrentLocationTv.getText().toString();


        if (TextUtils.isEmpty(currentTime) || TextUtils.isEmpty(currentLocation)) {
            return;
        }
        PunchcardDialog punchcardDialog = new PunchcardDialog(this, "你确定要打卡吗？", currentTime, currentLocation,
                new PunchcardDialog.OnDialogTvClickListener() {

                    @Override
                    public void OnOkTvClick() {
                        RequestGetArea();
                    }
                });
        punchcardDialog.setCanceledOnTouchOutside(true);
        punchcardDialog.show();
    }

    /**
     * Rechecks the range on the server with the stored coordinates instead of trusting the label.
     * In range, the punch is sent with the address from this reply; out of range, or on error, a
     * failure dialog is shown instead of a toast, and there is no token-invalid handling on this
     * path.
     */
    public void RequestGetArea() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("token", App.token);
            obj.put("latitude", latitude);
            obj.put("longitude", longitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        OkGo.<BaseResponse<InArea>>post("https://portal.example/Webmall/Api/Attend/getCurrentLocation")
                .upJson(obj)
                .tag(this)//
                .execute(new JsonCallback<BaseResponse<InArea>>() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onSuccess(BaseResponse<InArea> data, Call call, Response response) {
                        InArea inArea = data.data;
                        if ("true".equals(inArea.getIs_inrange())) {
                            RequestPunchCard(inArea.getAddress());
                        } else {
                            showPunchcardFailedDialog("未进入考勤范围");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        String message = "操作失败，请重新尝试";
                        if (e != null && e instanceof ServerException) {
                            ServerException serverException = (ServerException) e;
                            if (!TextUtils.isEmpty(serverException.getMsg())) {
                                message = serverException.getMsg();
                                Log.i(TAG, "e.msg=" + message);
                            }
                        } else if (e != null && e instanceof ConnectException) {
                            message = "操作失败，连接不到服务器";
                        }
                        showPunchcardFailedDialog(message);
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    }
                });
    }

    /**
     * Builds the inner JSON with coordinates, the server address, a device id and the current
     * stamp divided by 1000. The whole object is serialised and encrypted with AESPair.encrypt2
     * into the data field, and the token travels beside it unencrypted.
     */
    public void RequestPunchCard(String address) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("longitude", longitude);
            obj.put("latitude", latitude);
            obj.put("location", address);
            // getImei is called up to twice here; when it returns null, the stored clientid
            // preference is used, with its default if unset.
            obj.put("mac", getImei() == null ?
                    PreferencesUtils.getString(this, "clientid", "123456") :
                    getImei());
            obj.put("time", DateUtil.getCurrentStamp() / 1000);
            String parmasData = obj.toString(); //拼接参数data

            JSONObject res = new JSONObject();
            AESPair aesPair = new AESPair();
            res.put("data", aesPair.encrypt2(parmasData)); //data的加密数据
            res.put("token", App.token);


            String url = "https://portal.example/Webmall/Api/Attend/userSignIn";

            Log.e(TAG, url);

            OkGo.<BaseResponse<String>>post(url)
                    .upJson(res)
                    .headers("Content-Type", "application/json;charset=UTF-8")
                    .tag(this)//
                    .execute(new JsonCallback<BaseResponse<String>>() {
                        @Override
                        public void onBefore(BaseRequest request) {
                            super.onBefore(request);
                        }

                        @Override
                        public void onSuccess(BaseResponse<String> data, Call call, Response response) {
                            // On success an animated dialog is shown with setShowTime(3) and the
                            // record list is fetched again so the new punch appears.
                            GifDialog d = new GifDialog(AttendancePunchActivity.this);
                            d.setShowTime(3);
                            d.show();
                            //更新考勤列表
                            getAttendanceRecord();
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            String message = "操作失败，请重新尝试";
                            if (e != null && e instanceof ServerException) {
                                ServerException serverException = (ServerException) e;
                                if (!TextUtils.isEmpty(serverException.getMsg())) {
                                    message = serverException.getMsg();
                                    Log.i(TAG, "e.msg=" + message);
                                }
                            } else if (e != null && e instanceof ConnectException) {
                                message = "操作失败，连接不到服务器";
                            }

                            showPunchcardFailedDialog(message);
                        }

                        @Override
                        public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null without READ_PHONE_STATE; otherwise it uses getDeviceId, falling back to
     * Settings.Secure.ANDROID_ID when that is empty. Any exception, for example a
     * SecurityException from getDeviceId, also yields null.
     */
    public String getImei() {
        try {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }

            String deviceID = tm.getDeviceId();
            if (TextUtils.isEmpty(deviceID)) {
                deviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            }

            return deviceID;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread
     * creating the activity, the main thread; that is why the timer task posts here instead of
     * touching views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            int tag = msg.what;
            if (tag == 1000) {
                Bundle data = msg.getData();
                // The key is always present in messages from the timer task; 0 is only the
                // fallback for a message without it.
                Long nTime = data.getLong(DYNAMICTIME, 0);
                RefreshListViewItemTime(nTime);

            }


        }
    };
}
