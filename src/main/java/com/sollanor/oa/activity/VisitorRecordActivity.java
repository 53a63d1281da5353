/*
 * Lists the user's visit records page by page, with pull-to-refresh and load-more. initLayout
 * binds the views, registers with EventBus, wires the swipe layout and the RecyclerView, then
 * requests page 1. Each request posts the token, mPage and a page size of 10. A success on page 1
 * replaces the rows in mVisitorList, and later pages append to it; the adapter shares that same
 * list, so notifyDataSetChanged redraws from it. Refresh and RefreshContactEvent reset mPage to 1,
 * load-more increments it, and a failed request steps it back. Tapping a row opens
 * VisitorDetailActivity with that row's id as a string extra.
 */
package com.sollanor.oa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.PostRequest;
import com.sollanor.oa.R;
import com.sollanor.oa.adapter.VisitorRecordAdapter;
import com.sollanor.oa.application.App;
import com.sollanor.oa.callback.JsonCallback;
import com.sollanor.oa.entity.BaseResponse;
import com.sollanor.oa.entity.VisitorList;
import com.sollanor.oa.entity.VisitorRecord;
import com.sollanor.oa.event.RefreshContactEvent;
import com.sollanor.oa.util.ScreenUtil;
import com.sollanor.oa.view.RecycleViewDivider;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 类说明: 来客记录
 */
public class VisitorRecordActivity extends BaseInfoActivity implements OnLoadMoreListener,
        OnRefreshListener, VisitorRecordAdapter.OnItemClickListener {
    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    /**
     * Backing list shared with the adapter. It is only cleared and appended to, never reassigned,
     * so the adapter always sees the current rows.
     */
    private List<VisitorList> mVisitorList = new ArrayList<>();
    /**
     * Page index sent to the server; pages start at 1.
     */
    private int mPage = 1;
    /**
     * Pager count from the last successful response, which onLoadMore compares against the next
     * page number; it is 0 until the first success.
     */
    private int mTotal;
    private VisitorRecordAdapter mAdapter;

    /**
     * 加载指定的布局界面
     * @param savedInstanceState
     */
    @Override
    protected void initLayout(Bundle savedInstanceState) {
        super.initLayout(savedInstanceState);
        setContentView(R.layout.activity_visitor_record);
        ButterKnife.bind(this);
        // Registration pairs with the unregister in onDestroy; without it onEvent would never be
        // delivered.
        EventBus.getDefault().register(this);

        initSwipeToLoadLayout();
        initRecyclerView();
        getVisitorRecord();
    }

    private void initSwipeToLoadLayout() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    /**
     * 初始化 RecyclerView
     */
    public void initRecyclerView() {
        // 创建 layoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        swipeTarget.setLayoutManager(layoutManager);

        // 新建并添加 divider
        int color = getResources().getColor(R.color.bg_transparent_light);
        // Puts a 10dp gap in the light transparent colour between rows.
        RecycleViewDivider divider = new RecycleViewDivider(VisitorRecordActivity.this, RecyclerView.VERTICAL,
                ScreenUtil.dp2px(10), color);
        swipeTarget.addItemDecoration(divider);

        // 创建adapter,并添加监听
        mAdapter = new VisitorRecordAdapter(mVisitorList, VisitorRecordActivity.this);

        // 加入到 RecyclerView 中
        swipeTarget.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    /**
     * 请求网络数据，获取来客记录 数据
     */
    private void getVisitorRecord() {
        String url = "https://oa.example/Webmall/Api/Visit/getVisitList";
        Log.e(TAG, "url= " + url);

        JSONObject obj = new JSONObject();
        try {
            obj.put("token", App.token);
            obj.put("pageIndex", mPage);
            // The page size is fixed at 10, so each request asks for at most ten records.
            obj.put("pageSize", 10);
            Log.e(TAG, "pageIndex=" + mPage);
        } catch (Exception e) {
            e.printStackTrace();
        }

        PostRequest request = OkGo.post(url)
                .tag(this)
                .upJson(obj);

        request.execute(new JsonCallback<BaseResponse<VisitorRecord>>() {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onSuccess(BaseResponse<VisitorRecord> baseResponse, Call call, Response response) {
                showVisitorRecords(baseResponse.data, call, response);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Stops either indicator and steps back from a page that failed, so the next pull
                // asks for it again.
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                // The guard keeps mPage at 1 or above; for example, a failed load of page 3 leaves
                // mPage at 2, so the next load-more asks for page 3 again.
                if (mPage > 1) mPage--;
                handleRequestError(call, response, e);
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                System.out.println("upProgress -- " + totalSize + "  " + currentSize + "  " + progress + "  " + networkSpeed);
            }
        });
    }

    /**
     * 显示处理 返回的数据
     * @param visitorRecord
     * @param call
     * @param response
     */
    protected void showVisitorRecords(VisitorRecord visitorRecord, Call call, Response response) {
        // Both indicators are stopped, since a refresh and a load-more share this handler.
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);

        mTotal = visitorRecord.getPager().getCount();

        // Page 1 means a first load or a refresh, so the old rows are dropped; for example, after
        // pages 1 and 2 (20 rows), a refresh leaves only the rows of the new page 1.
        if (mPage == 1)
            mVisitorList.clear();
        mVisitorList.addAll(visitorRecord.getItems());

        mAdapter.notifyDataSetChanged();
    }

    /**
     * 监听事件
     * @param refresh
     */
    public void onEvent(RefreshContactEvent refresh) {
        // A null event is ignored and triggers no reload.
        if(refresh==null)
            return;

        // Restarting at page 1 makes the success handler clear the list before adding, instead of
        // appending.
        mPage = 1;
        getVisitorRecord();
    }

    // swipeToLoadLayout 刷新操作
    @Override
    public void onRefresh() {
        mPage = 1;
        getVisitorRecord();
    }

    // swipeToLoadLayout 加载操作
    @Override
    public void onLoadMore() {
        // mPage is raised before the check; for example, with mTotal 2 and mPage 2, the next pull
        // makes mPage 3, sends no request and only stops the indicator.
        mPage++;
        if(mPage > mTotal) {
            swipeToLoadLayout.setLoadingMore(false);
        } else {
            getVisitorRecord();
        }
    }

    // RecyclerView item 点击操作
    @Override
    public void onItemClickListener(int position) {
        Bundle bundle = new Bundle();
        // position indexes mVisitorList directly, which holds because the adapter was built over
        // the same list.
        bundle.putString("id", mVisitorList.get(position).getId());

        Intent intent = new Intent();
        intent.setClass(VisitorRecordActivity.this, VisitorDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending list requests and stops event delivery, so that neither reaches a
        // destroyed activity.
        OkGo.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
    }


    @OnClick(R.id.mBackImg)
    public void onViewClicked() {
        finish();
    }


}
