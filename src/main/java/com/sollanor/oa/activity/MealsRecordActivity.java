/*
 * Shows the user's meal subsidy records as a paged list and lets a tapped record be submitted
 * again. Each page is fetched by a JSON POST carrying the token, the page index and a page size of
 * 10. showMealsRecord either replaces or extends mMealList, the list the adapter is built over.
 * Pull-to-refresh and RefreshContactEvent reload page 1, and load-more asks for the next page.
 * Requests are tagged with the activity so onDestroy can cancel them, and onDestroy also
 * unregisters from EventBus.
 */
package com.sollanor.oa.activity;

import android.app.Activity;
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
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.sollanor.oa.R;
import com.sollanor.oa.adapter.MealsRecordAdapter;
import com.sollanor.oa.application.App;
import com.sollanor.oa.callback.JsonCallback;
import com.sollanor.oa.entity.BaseResponse;
import com.sollanor.oa.entity.MealsApply;
import com.sollanor.oa.entity.MealsRecord;
import com.sollanor.oa.event.RefreshContactEvent;
import com.sollanor.oa.util.JsonUtil;
import com.sollanor.oa.util.ScreenUtil;
import com.sollanor.oa.util.ToastUtil;
import com.sollanor.oa.view.RecycleViewDivider;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 订餐记录
 */
public class MealsRecordActivity extends BaseInfoActivity implements OnLoadMoreListener, OnRefreshListener, MealsRecordAdapter.OnItemClickListener {


    /**
     * Filled in by the generated binding during ButterKnife.bind, so it is null until initActivity
     * has bound the views.
     */
    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    /**
     * Built over mMealList in initRecyclerView, and every change to that list here is followed by
     * notifyDataSetChanged.
     */
    private MealsRecordAdapter mAdapter;
    /**
     * Starts at 1, so the first load from initActivity sends pageIndex 1; refresh and
     * RefreshContactEvent reset it to 1.
     */
    private int mPage = 1;
    /**
     * Overwritten from the pager count of each list response and used by onLoadMore as the upper
     * bound for mPage. It stays 0 until the first response arrives, so an earlier load-more only
     * stops the indicator.
     */
    private int mTotal;
    /**
     * Shared by the adapter, showMealsRecord and submitMealsAgain, which is why removals use the
     * record object.
     */
    private List<MealsApply> mMealList = new ArrayList<>();
    /**
     * Used as the OkGo tag, and it is the same object onDestroy passes to cancelTag.
     */
    private Activity self = this;

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState);
        setContentView(R.layout.activity_meals_record);

        // Must run before the two init calls below, which dereference the bound views.
        ButterKnife.bind(this);
        // Paired with unregister in onDestroy, and onEvent is the handler it enables.
        EventBus.getDefault().register(this);

        initSwipeToLoadLayout();
        initRecyclerView();
        // Uses mPage as it stands, which is 1 here.
        getMealsRecord();
    }

    private void initSwipeToLoadLayout() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    public void initRecyclerView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        swipeTarget.setLayoutManager(mLayoutManager);
        // Puts 10dp of spacing between rows.
        swipeTarget.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, ScreenUtil.dp2px(10), getResources().getColor(R.color.bg_transparent_light)));
        mAdapter = new MealsRecordAdapter(mMealList, this);
        swipeTarget.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    @OnClick(R.id.mBackImg)
    public void onViewClicked() {
        finish();
    }

    /**
     * Posts the token and the id of the record at position. On code 200 the row leaves the list,
     * on 303 the session ends, and on any other code the server's message is shown.
     */
    private void submitMealsAgain(final int position) {
        String url = "https://oa.example/Webmall/Api/Subsidy/subsidyAgain";
        Log.e(TAG, "url= " + url);

        // The record is taken now and removed by itself in the callback, so a reload or load-more
        // during the network round trip cannot make it remove another row.
        final MealsApply record = mMealList.get(position);
        String id = record.getId();
        JSONObject obj = new JSONObject();
        try {
            obj.put("token", App.token);
            obj.put("id", id);
            Log.e(TAG, "id=" + id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The tag lets onDestroy cancel this call if the activity closes before the reply.
        OkGo.post(url)//
                .tag(self)//
                .upJson(obj)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The code is read out of the raw response string, not from the HTTP
                        // status.
                        int statusCode = JsonUtil.codeResult(s);
                        switch (statusCode) {
                            case 200:
                                mMealList.remove(record);
                                mAdapter.notifyDataSetChanged();
                                break;
                            case 303:
                                ToastUtil.ShowText(getApplicationContext(), getResources().getString(R.string.title_token_invalid));
                                // The token is cleared before App.exit and the login screen, so
                                // later requests cannot reuse it.
                                App.token = "";
                                App.exit();
                                Intent intent = new Intent(MealsRecordActivity.this, LoginActivity.class);
                                startActivity(intent);
                                break;
                            default:
                                String msg = JsonUtil.messageResult(s);
                                ToastUtil.ShowText(getApplicationContext(), msg);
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
     * Requests page mPage, so callers set mPage first: 1 to reload, or the next number to append.
     */
    private void getMealsRecord() {
        String url = "https://oa.example/Webmall/Api/Subsidy/getSubsidyList";
        Log.e(TAG, "url= " + url);

        JSONObject obj = new JSONObject();
        try {
            obj.put("token", App.token);
            obj.put("pageIndex", mPage);
            // This fixed size matches the number of rows each appended page adds.
            obj.put("pageSize", 10);
            Log.e(TAG, "pageIndex=" + mPage);
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkGo.post(url)
                .tag(self)
                .upJson(obj)
                .execute(new JsonCallback<BaseResponse<MealsRecord>>() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onSuccess(BaseResponse<MealsRecord> body, Call call, Response response) {
                        // Only the data part of the wrapped response is passed on.
                        showMealsRecord(body.data, call, response);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        handleRequestError(call, response, e);
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                        // Upload progress is printed to standard output only and drives no UI.
                        System.out.println("upProgress -- " + totalSize + "  " + currentSize + "  " + progress + "  " + networkSpeed);
                    }
                });
    }


    @SuppressWarnings("unused")
    protected void showMealsRecord(MealsRecord meals, Call call, Response response) {
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);

        // Read from the pager before the items, whatever page this response answers.
        mTotal = meals.getPager().getCount();
        // Only page 1 replaces the list; any other page is appended.
        if (mPage == 1) {
            mMealList.clear();
        }

        mMealList.addAll(meals.getItems());
        mAdapter.notifyDataSetChanged();
    }

    @SuppressWarnings("unused")
    public void onEvent(RefreshContactEvent event) {
        if (event == null) {
            return;
        }
        mPage = 1;
        getMealsRecord();
    }

    @Override
    public void onRefresh() {
        // Setting 1 before the request makes showMealsRecord clear the list instead of appending
        // to it.
        mPage = 1;
        getMealsRecord();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the check. For example, with mTotal 3 and mPage 3 it becomes
        // 4, which is greater than 3, so only the loading indicator is stopped and no request is
        // sent.
        mPage++;
        if (mPage > mTotal) {
            swipeToLoadLayout.setLoadingMore(false);
        } else {
            getMealsRecord();
        }
    }

    @Override
    public void onItemClickListener(int position) {
        // The position comes from the adapter's click callback.
        submitMealsAgain(position);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any list or resubmit calls still in flight, so their callbacks do not touch a
        // destroyed activity.
        OkGo.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
    }
}
