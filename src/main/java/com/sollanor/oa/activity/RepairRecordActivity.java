/*
 * Shows the current user's repair records in a vertically scrolling list with pull-to-refresh.
 * initContent binds the views, sets up the RecyclerView and adapter over the shared mRecordList,
 * then fetches records; each pull-down reruns the same fetch through onRefresh. The fetch posts
 * the app token as JSON, and its callback replaces the list contents on success, shows a toast on
 * error and stops the refresh spinner afterwards. Requests are tagged with the activity so
 * onDestroy can cancel any still in flight.
 */
package com.sollanor.oa.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.sollanor.oa.Exception.ServerException;
import com.sollanor.oa.R;
import com.sollanor.oa.adapter.RepairRecordAdapter;
import com.sollanor.oa.application.App;
import com.sollanor.oa.callback.JsonCallback;
import com.sollanor.oa.entity.BaseResponse;
import com.sollanor.oa.entity.RepairRecord;
import com.sollanor.oa.util.ToastUtil;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RepairRecordActivity extends BaseActivity implements OnRefreshListener {
    private static final String TAG = RepairRecordActivity.class.getSimpleName();

    @BindView(R.id.activity_repair_record_gobackIbtn)
    ImageButton activityRepairRecordGobackIbtn;
    @BindView(R.id.swipe_target)
    RecyclerView repairRecordRlv;
    @BindView(R.id.activity_repair_record_sLl)
    SwipeToLoadLayout swipeLayout;

    /**
     * The adapter is given this same list instance, so it must be changed in place with clear and
     * addAll and never reassigned, or the adapter would keep showing the old list.
     */
    private List<RepairRecord> mRecordList = new ArrayList<RepairRecord>();
    private RepairRecordAdapter recordAdapter;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_repair_record);
        // Binding must follow setContentView because the views are looked up in the inflated
        // layout, and initRecyclerView depends on the bound fields.
        ButterKnife.bind(this);

        initRecyclerView();
        getRecordList();
    }

    public void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        repairRecordRlv.setLayoutManager(layoutManager);
        /**
         * 取消上拉加载的loadingmore
         */
        swipeLayout.setLoadingMore(false);
        swipeLayout.setOnRefreshListener(RepairRecordActivity.this);
        recordAdapter = new RepairRecordAdapter(mRecordList, this);
        repairRecordRlv.setAdapter(recordAdapter);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops the spinner when the activity is paused mid-refresh so it is not left running
        // while the page is hidden.
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
    }

    /**
     * Requests tagged with this activity in getRecordList are cancelled here so their callbacks do
     * not touch the views of a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        //移除所有请求
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onRefresh() {
        getRecordList();
    }

    /**
     * 获取报修记录列表
     */
    public void getRecordList() {

        // The outer try only covers building and starting the request; failures of the request
        // itself arrive in onError.
        try {
            JSONObject jsonObject = new JSONObject();
            try {
                // If put fails, the request still goes out with an empty JSON object.
                jsonObject.put("token", App.token);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // JsonCallback parses the reply into a BaseResponse holding a list of RepairRecord;
            // the tag links the request to this activity for cancelTag.
            OkGo.<BaseResponse<List<RepairRecord>>>post("https://oa-server.example/Webmall/Api/Message/getRepairMessage")
                    .upJson(jsonObject)
                    .tag(this)//
                    .execute(new JsonCallback<BaseResponse<List<RepairRecord>>>() {
                        @Override
                        public void onBefore(BaseRequest request) {
                            super.onBefore(request);

                        }

                        @Override
                        public void onSuccess(BaseResponse<List<RepairRecord>> listResponse, Call call, Response response) {
                            Log.i(TAG, "onSuccess");
                            // Only the data field is passed on; the response state is not checked
                            // on this path.
                            showRecordList(listResponse.data, call, response);
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            Log.i(TAG, "onError");
                            handleRecordError(call, response, e);
                        }

                        @Override
                        public void onAfter(BaseResponse<List<RepairRecord>> listResponse, Exception e) {
                            // onAfter runs after both success and error, so the spinner stops
                            // whatever the outcome.
                            swipeLayout.setRefreshing(false);
                        }

                        @Override
                        public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                            System.out.println("upProgress -- " + totalSize + "  " + currentSize + "  " + progress + "  " + networkSpeed);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示报修记录
     */
    protected void showRecordList(List<RepairRecord> data, Call call, Response response) {

        // A null data list leaves the current entries in place instead of clearing them; for
        // example, a reply without data keeps the previously shown records.
        if (data == null) {
            return;
        }
        mRecordList.clear();
        mRecordList.addAll(data);
        // A full notify is used because every entry may have changed.
        recordAdapter.notifyDataSetChanged();
    }

    /**
     * 返回提交结果
     */
    protected void handleSubmitResult(BaseResponse baseResponse, Call call, Response response) {

        if (baseResponse == null) {
            return;
        }

        // Any state other than "fail" counts as success and reloads the list, so a successful
        // action is reflected without a manual refresh.
        if (baseResponse.state.equals("fail")) {
            ToastUtil.ShowText(getApplicationContext(), "操作失败");
        } else {
            ToastUtil.ShowText(getApplicationContext(), "操作成功");
            getRecordList();
        }

    }

    /**
     * 处理错误
     */
    protected void handleRecordError(Call call, Response response, Exception e) {

        // Default text, replaced by the server's message when a ServerException carries non-empty
        // text, or by the connection text for a ConnectException; a null or any other exception
        // keeps the default.
        String msg = "提交数据失败，请重新尝试";
        if (e != null && (e instanceof ServerException)) {
            ServerException exception = (ServerException) e;
            int code = exception.getCode();
            if (!TextUtils.isEmpty(exception.getMsg())) {
                msg = exception.getMsg();
                Log.i(TAG, "e.msg=" + msg);
            }
        } else if (e != null && (e instanceof ConnectException)) {
            msg = "提交数据失败，连接不到服务器";
        }
        ToastUtil.ShowText(getApplicationContext(), msg);
        Log.i(TAG, "e.msg=" + msg);
    }

    @OnClick(R.id.activity_repair_record_gobackIbtn)
    public void onViewClicked() {
        // The back button closes the page without setting a result.
        finish();
    }
}
