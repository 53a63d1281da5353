/*
 * Shows the current user's order records in a pull-to-refresh list. setup inflates the layout,
 * binds the views, connects the RecyclerView and its adapter to the shared mRecordList, then
 * fetches once. Each later pull fetches again through onRefresh. The fetch posts the session token
 * as JSON. Its callback hands the returned list to onRecordsLoaded, which refills mRecordList in
 * place, or hands failures to showRequestError, which shows a toast. The refresh indicator is
 * cleared after each request, whatever the outcome.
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
import com.sollanor.oa.adapter.OrderRecordAdapter;
import com.sollanor.oa.application.App;
import com.sollanor.oa.callback.JsonCallback;
import com.sollanor.oa.entity.BaseResponse;
import com.sollanor.oa.entity.OrderRecord;
import com.sollanor.oa.util.ToastUtil;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderRecordActivity extends BaseActivity implements OnRefreshListener {
    private static final String TAG = OrderRecordActivity.class.getSimpleName();

    @BindView(R.id.activity_order_record_gobackIbtn)
    ImageButton activityOrderRecordGobackIbtn;
    @BindView(R.id.swipe_target)
    RecyclerView orderRecordRlv;
    @BindView(R.id.activity_order_record_sLl)
    SwipeToLoadLayout swipeLayout;
    /**
     * The adapter holds this same list by reference. It is only cleared and refilled, never
     * replaced, so the adapter always sees the current records.
     */
    private List<OrderRecord> mRecordList = new ArrayList<>();

    private OrderRecordAdapter recordAdapter;

    @Override
    protected void setup(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_record);
        // Must run after setContentView and before initRecyclerView, because the bound view fields
        // stay null until binding.
        ButterKnife.bind(this);
        initRecyclerView();

        getRecordList();
    }

    @Override
    protected void onLoadData() {

    }

    @Override
    protected void onReleaseData() {

    }

    @Override
    public void onRefresh() {
        getRecordList();
    }

    public void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        //1.设置RecyclerView布局
        orderRecordRlv.setLayoutManager(linearLayoutManager);
        swipeLayout.setLoadingMore(false);
        // Pull-down gestures reach onRefresh, which reloads the whole list.
        swipeLayout.setOnRefreshListener(this);

        //2.设置RecyclerView的适配器
        recordAdapter = new OrderRecordAdapter(mRecordList, this);
        orderRecordRlv.setAdapter(recordAdapter);
    }

    public void getRecordList() {
        try {
            JSONObject requestObj = new JSONObject();
            try {
                // A failed put is only printed, and the request is still sent without the token.
                requestObj.put("token", App.token);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String url = "https://newoa.corp.example/Webmall/Api/Message/getFoodMessage";
            OkGo.post(url).upJson(requestObj).tag(this).execute(new JsonCallback<BaseResponse<List<OrderRecord>>>() {


                @Override
                public void onBefore(BaseRequest request) {
                    super.onBefore(request);
                }

                @Override
                public void onSuccess(BaseResponse<List<OrderRecord>> response, Call call, Response rawResp) {
                    Log.i(TAG, "onSuccess");
                    // response.data is the record list. A null list leaves the shown records
                    // unchanged.
                    onRecordsLoaded(response.data, call, rawResp);
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    Log.i(TAG, "onError");
                    showRequestError(call, response, e);
                }

                @Override
                public void onAfter(BaseResponse<List<OrderRecord>> response, Exception e) {
                    // Runs after both success and error, so the spinner started by a pull always
                    // stops.
                    swipeLayout.setRefreshing(false);
                }

                @Override
                public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    System.out.println("upProgress -- " + totalSize + "  " + currentSize + "  " + progress + "  " + networkSpeed);
                }
            });

        } catch (Exception e) {
            // Catches failures raised while building or queueing the request. Failures of the call
            // itself arrive in onError instead.
            e.printStackTrace();
        }


    }

    protected void onRecordsLoaded(List<OrderRecord> recordList, Call call, Response rawResp) {
        if (recordList == null)
            return;
        // Uses clear and addAll rather than assignment, because the adapter keeps a reference to
        // this same list object.
        mRecordList.clear();
        mRecordList.addAll(recordList);
        recordAdapter.notifyDataSetChanged();
    }

    /**
     * Reports a server result by its state field. Exactly "fail" shows a failure toast; any other
     * value shows a success toast and reloads the list. A null response does nothing.
     */
    protected void handleResponse(BaseResponse response, Call call, Response raw) {
        if (response == null) {
            return;
        }
        if (response.state.equals("fail")) {//失败
            ToastUtil.ShowText(getApplicationContext(), "操作失败");
        } else {//成功
            ToastUtil.ShowText(getApplicationContext(), "操作成功");
            getRecordList();
        }

    }

    /**
     * Picks the toast text by exception type. A ServerException with a non-empty message shows
     * that message. A ConnectException shows the cannot-reach-server text. Anything else,
     * including null, keeps the default retry text.
     */
    protected void showRequestError(Call call, Response rawResp, Exception e) {
        String error = "提交数据失败，请重新尝试";
        if (e != null) {
            if (e instanceof ServerException) {
                ServerException ex = (ServerException) e;
                String errorMsg = ex.getMsg();
                if (!TextUtils.isEmpty(errorMsg)) {
                    error = errorMsg;
                    Log.i(TAG, "e.msg=" + error);
                }
            } else {
                if (e instanceof ConnectException) {
                    error = "提交数据失败，连接不到服务器";
                }
            }
        }
        ToastUtil.ShowText(getApplicationContext(), error);
        Log.i(TAG, "e.msg=" + error);
    }

    @OnClick(R.id.activity_order_record_gobackIbtn)
    public void onViewClicked() {
        finish();
    }
}
