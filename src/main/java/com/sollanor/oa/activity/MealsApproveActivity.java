/*
 * Shows a paged list of subsidy applications for approval, lets the user select some or all of
 * them, and posts pass or reject decisions to the server. getMealsApply requests one page of size
 * 10 filtered by applicant name and status. onMealsLoaded appends the returned items to
 * mMealListAll. setMealApprovalList filters that list by the checked radio button into mMealList,
 * the list the adapter displays. Item taps record selected ids in mStringMap keyed by list
 * position, and getSelectId joins them for handleMealsApply. Refresh, search, the status tabs and
 * a successful submit all set mPage to 1 before reloading, which is what clears the old lists.
 */
package com.sollanor.oa.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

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
import com.sollanor.oa.adapter.MealsApplyAdapter;
import com.sollanor.oa.application.App;
import com.sollanor.oa.callback.JsonCallback;
import com.sollanor.oa.entity.BaseResponse;
import com.sollanor.oa.entity.MealsApply;
import com.sollanor.oa.entity.MealsRecord;
import com.sollanor.oa.event.RefreshContactEvent;
import com.sollanor.oa.util.JsonUtil;
import com.sollanor.oa.util.ScreenUtil;
import com.sollanor.oa.util.ToastUtil;
import com.sollanor.oa.view.NormalDialog;
import com.sollanor.oa.view.RecycleViewDivider;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 补贴申请审批界面
 */
public class MealsApproveActivity extends BaseInfoActivity implements OnLoadMoreListener,
        OnRefreshListener, MealsApplyAdapter.OnItemClickListener {
    @BindView(R.id.mSearchEt)
    EditText mSearchEt;
    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.mAllSelectCb)
    CheckBox mAllSelectCb;
    @BindView(R.id.rg_approval)
    RadioGroup rgApproval;
    @BindView(R.id.rb_not_app)
    RadioButton rbNotApp;
    @BindView(R.id.rb_have_app)
    RadioButton rbHaveApp;
    @BindView(R.id.mRejectBtn)
    Button mRejectBtn;
    @BindView(R.id.mPassBtn)
    Button mPassBtn;

    /**
     * Page count derived from the server's total row count in onMealsLoaded; onLoadMore stops
     * requesting once mPage passes it.
     */
    private int totalPages = 0;
    /**
     * Count of items currently flagged as selected; onItemClickListener compares it with mTotal to
     * detect a fully selected list, and the select-all handlers set it to mTotal or 0.
     */
    private int selectCount = 0;
    /**
     * Sent as status by handleMealsApply, while the list request reads the radio button directly.
     */
    private int selectStatus = 1;//判断选择哪个状态 待处理为 1， 已处理为 3  默认选择待处理


    private MealsApplyAdapter mAdapter;

    /**
     * Filtered list shown by the adapter, which holds this same instance, so it is always cleared
     * and refilled in place rather than replaced.
     */
    private List<MealsApply> mMealList = new ArrayList<>();
    /**
     * Every item loaded across pages since the last page-1 load, before status filtering.
     */
    private List<MealsApply> mMealListAll = new ArrayList<>();

    /**
     * Selected ids keyed by their position in mMealList, so the keys only make sense against the
     * current list contents.
     */
    private Map<Integer, String> mStringMap = new HashMap<>();

    private Activity self = this;
    /**
     * Size of mMealList after the last filter; loop bound for selectAllMain and target for the
     * selection counter.
     */
    private int mTotal;
    /**
     * Applicant name taken from the search box when the search button is pressed; sent as proposer
     * in list requests and in select-all submits.
     */
    private String proStr;
    /**
     * Page to request; starts at 1 and every reset path sets it to 1, the only value that makes
     * onMealsLoaded clear the loaded lists.
     */
    private int mPage = 1;


    @Override
    protected void setupActivity(Bundle savedInstanceState) {
        super.setupActivity(savedInstanceState);
        setContentView(R.layout.activity_meals_approve);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // Listeners and the adapter are attached before the first request so the response has a
        // layout and adapter to update.
        initSwipeToLoadLayout();
        initRecyclerView();
        initCheckbox();
        getMealsApply();
        rgApproval.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

                // Switching tab drops the shown items and the select-all state so no selection
                // carries over to the other status.
                mMealList.clear();//清空被选中数据
                mTotal = 0;
                mAdapter.notifyDataSetChanged();
                if (checkedId == R.id.rb_not_app) {
                    selectStatus = 1;
                    mPassBtn.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.rb_have_app) {
                    selectStatus = 3;
                    // On the processed tab only the reject button stays visible.
                    mPassBtn.setVisibility(View.GONE);
                }

                mAllSelectCb.setChecked(false);
                mAllSelectCb.setText(R.string.select_all);
                mPage = 1;//点击刷新
                getMealsApply();
            }
        });


    }

    private void initSwipeToLoadLayout() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    public void initRecyclerView() {
        LinearLayoutManager llManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        swipeTarget.setLayoutManager(llManager); //设置默认样式
        // Vertical list with a 10dp divider between items.
        swipeTarget.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, ScreenUtil.dp2px(10), getResources().getColor(R.color.bg_transparent_light)));//设置分割线
        mAdapter = new MealsApplyAdapter(mMealList, this);
        mAdapter.setOnItemClickListener(this);
        swipeTarget.setAdapter(mAdapter);
    }

    public void initCheckbox() {
        mAllSelectCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isChecked already reflects the toggled state when the click listener runs, so
                // checked means select-all was just turned on.
                if (mAllSelectCb.isChecked()) {
                    selectAllMain();
                    mAllSelectCb.setText(R.string.not_select_all);
                    ToastUtil.ShowText(self, R.string.meals_app_select_all);
                } else {
                    unSelectAllMain();
                    mAllSelectCb.setText(R.string.select_all);
                }
            }
        });
    }


    private void selectAllMain() {
        if (mAdapter == null) {
            return;
        }
        // Iterates mTotal items, which setMealApprovalList keeps equal to mMealList.size(); only
        // item flags change and mStringMap is left as is, because a select-all submit sends
        // proposer instead of ids.
        int size = mTotal;
        for (int i = 0; i < size; i++) {
            mMealList.get(i).setSelect(true);
        }
        //全选赋值
        selectCount = mTotal;
        mAdapter.notifyDataSetChanged();
    }

    private void unSelectAllMain() {
        if (mAdapter == null) {
            return;
        }
        int size = mMealList.size();
        for (int i = 0; i < size; i++) {
            mMealList.get(i).setSelect(false);
        }
        selectCount = 0;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Posts the page request; status 1 asks for pending and 3 for processed applications,
     * following the radio button.
     */
    private void getMealsApply() {
        String mUrl = "https://oa.example/Webmall/Api/Subsidy/getBossSubsidyList";
        Log.e(TAG, "url= " + mUrl);
        JSONObject obj = new JSONObject();
        try {
            obj.put("token", App.token);
            obj.put("pageIndex", mPage);
            obj.put("pageSize", 10);
            obj.put("proposer", proStr);
            obj.put("status", rbNotApp.isChecked() ? 1 : 3);
            // 日志中不输出token
            JSONObject logObj = new JSONObject(obj.toString());
            // The copy is rebuilt from obj's JSON text, so removing token affects only what is
            // logged, not the request body.
            logObj.remove("token");
            Log.e(TAG, "obj=" + logObj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Tagging with the activity lets onDestroy cancel this request through cancelTag.
        OkGo.<BaseResponse<MealsRecord>>post(mUrl)
                .tag(self)
                .upJson(obj)
                .execute(new JsonCallback<BaseResponse<MealsRecord>>() {

                             @Override
                             public void onBefore(BaseRequest request) {
                                 super.onBefore(request);
                             }

                             @Override
                             public void onSuccess(BaseResponse<MealsRecord> body, Call call, Response response) {
                                 // Only the data part of the response is passed on.
                                 onMealsLoaded(body.data, call, response);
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
                         }
                );

    }

    /**
     * Submits a pass or reject decision either for the whole filtered set, identified by proposer,
     * or for the explicitly selected ids.
     */
    private void handleMealsApply(String type) {
        String mUrl = "https://oa.example/Webmall/Api/Subsidy/replySubsidy";
        Log.e(TAG, "url= " + mUrl);
        JSONObject obj = new JSONObject();
        try {
            obj.put("token", App.token);
            obj.put("type", type);
            obj.put("status", selectStatus);
            //全选传申请人姓名，部分选择传id
            if (mAllSelectCb.isChecked()) {
                obj.put("proposer", proStr);
            } else {
                obj.put("id", getSelectId());
            }

            // 日志中不输出token
            JSONObject logObj = new JSONObject(obj.toString());
            logObj.remove("token");
            Log.e(TAG, "obj=" + logObj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The raw response body is kept as a string and parsed for its code by onSubmitResult.
        OkGo.<String>post(mUrl)
                .tag(self)
                .upJson(obj)
                .execute(
                        new StringCallback() {
                            @Override
                            public void onSuccess(String data, Call call, Response response) {
                                onSubmitResult(data);
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                                Log.i(TAG, "onError");
                                handleRequestError(call, response, e);
                            }


                        }
                );
    }

    /**
     * 服务器响应 补贴申请 相关数据
     */
    protected void onMealsLoaded(MealsRecord data, Call call, Response response) {
        // Both spinners are stopped whether this response came from a refresh or a load-more.
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        int rowCount = data.getPager().getTotal();
        // Ceiling division by the page size 10: a total of 25 gives 25 % 10 = 5 > 0, so 25 / 10 +
        // 1 = 3 pages; a total of 30 gives exactly 3.
        totalPages = rowCount % 10 > 0 ? rowCount / 10 + 1 : rowCount / 10;
        // A page-1 load replaces everything; any other page is appended to mMealListAll.
        if (mPage == 1) {
            mMealListAll.clear();
            mMealList.clear();
            mStringMap.clear();
            selectCount = 0;
        }
        mMealListAll.addAll(data.getItems());

        setMealApprovalList();
    }

    /**
     * 根据筛选，设置审批列表
     */
    public void setMealApprovalList() {
        // With nothing loaded the select-all box is hidden and mTotal becomes 0.
        if (mMealListAll == null || mMealListAll.isEmpty()) {
            mAllSelectCb.setVisibility(View.GONE);
            mTotal = 0;
            mMealList.clear();
            mAdapter.notifyDataSetChanged();
            return;
        }

        mMealList.clear();
        mAllSelectCb.setVisibility(View.VISIBLE);
        // Filtering compares the status string with "1" or "3", the same codes the request sends.
        if (rbNotApp.isChecked()) {
            for (MealsApply apply : mMealListAll) {
                if (apply.getStatus().equals("1")) {
                    mMealList.add(apply);
                }
            }
        } else {
            for (MealsApply apply : mMealListAll) {
                if (apply.getStatus().equals("3")) {
                    mMealList.add(apply);
                }
            }
        }
        //如果上一条数据已经全部被选中，则本查询条数据全部被选中
        if (mAllSelectCb.isChecked()) {
            int size = mMealList.size();
            for (int i = 0; i < size; i++) {
                mMealList.get(i).setSelect(true);
            }
        }
        if (mMealList.size() > 0) {
            mAllSelectCb.setVisibility(View.VISIBLE);
        } else {
            mAllSelectCb.setVisibility(View.GONE);
        }
        // Recomputed after filtering so select-all and the whole-list check use the count actually
        // shown.
        mTotal = mMealList.size();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 处理补贴申请提交服务器返回的结果
     *
     * @param data
     */
    protected void onSubmitResult(String data) {
        // Dispatches on the code field parsed from the response body.
        int retCode = JsonUtil.codeResult(data);
        switch (retCode) {
            case 200://success
                ToastUtil.ShowText(self, R.string.submit_successful);
                // After success the list is reloaded from page 1 so the handled items are fetched
                // again in their new state.
                mPage = 1;
                getMealsApply();
                break;
            case 303://登录过期
                ToastUtil.ShowText(getApplicationContext(), getResources().getString(R.string.title_token_invalid));
                // The stored token is emptied and App.exit is called before the login screen
                // opens.
                App.token = "";
                App.exit();
                startActivity(new Intent(self, LoginActivity.class));
                break;
            default://error other then success and invalid token
                String error = JsonUtil.messageResult(data);
                ToastUtil.ShowText(getApplicationContext(), error);
                break;
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(RefreshContactEvent event) {
        if (event == null)
            return;
        mPage = 1;
        getMealsApply();
    }

    @Override
    public void onRefresh() {
        mPage = 1;
        // Clearing the text leaves proStr unchanged; proStr is only read from the field when the
        // search button is pressed.
        mSearchEt.setText("");
        getMealsApply();
    }

    @Override
    public void onLoadMore() {
        // mPage is advanced before the check: with totalPages 2 and mPage 2, the next pull makes
        // mPage 3, which exceeds 2, so no request is sent and the spinner is stopped.
        mPage++;
        Log.e(TAG, "==总共页数，和当前页数==" + totalPages + "+==" + mPage);
        if (mPage > totalPages) {
            swipeToLoadLayout.setLoadingMore(false);
            ToastUtil.ShowText(self, R.string.have_no_more_tip);
        } else {
            getMealsApply();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still tagged with this activity from getMealsApply or
        // handleMealsApply.
        OkGo.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.mBackImg, R.id.mSearchBtn, R.id.mRejectBtn, R.id.mPassBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mBackImg://返回
                finish();
                break;
            case R.id.mSearchBtn:

                mPage = 1;
                try {
                    proStr = mSearchEt.getText().toString().trim();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                getMealsApply();
                break;
            case R.id.mPassBtn:
                //列表中无数据 不能选择
                if (mMealList.size() <= 0) {
                    ToastUtil.ShowText(self, R.string.have_no_meals_apply);
                    return;
                }
                //直接通过
                if (mAllSelectCb.isChecked()) {
                    handleMealsApply("pass");
                } else {
                    // Without select-all, at least one id must have been collected from
                    // mStringMap.
                    if (getSelectId().isEmpty()) {
                        ToastUtil.ShowText(self, R.string.meals_approve_select_tip);
                    } else {
                        handleMealsApply("pass");
                    }
                }
                break;
            case R.id.mRejectBtn:
                //列表中无数据 不能选择
                if (mMealList.size() <= 0) {
                    ToastUtil.ShowText(self, R.string.have_no_meals_apply);
                    return;
                }
                // Reject asks for confirmation first; the select-all-or-ids check runs only after
                // OK is pressed.
                NormalDialog dialog = new NormalDialog(MealsApproveActivity.this, R.string.check_reject_meals_apply, R.string.title_ok, R.string.title_cancel, new NormalDialog.OnDialogClickListener() {
                    @Override
                    public void OnOkTvClick() {
                        if (mAllSelectCb.isChecked()) {
                            handleMealsApply("reject");
                        } else {
                            if (getSelectId().isEmpty()) {
                                ToastUtil.ShowText(self, R.string.meals_reject_select_tip);
                            } else {
                                handleMealsApply("reject");
                            }
                        }
                    }
                });
                //设置点击屏幕外可取消弹窗
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClickListener(int position) {
        // position indexes mMealList, the same list the adapter shows.
        MealsApply apply = mMealList.get(position);
        if (!apply.isSelect()) {
            selectCount++;
            apply.setSelect(true);
            Log.e(TAG, "==当前已选择项==" + selectCount + "==总共项==" + mTotal);
            // Reaching mTotal, for example the fifth tap on a five-item list, only shows a toast;
            // the select-all box is not checked.
            if (selectCount == mTotal) {
                Log.e(TAG, "==全选当前页==");
                ToastUtil.ShowText(self, R.string.meals_app_select_page);
            }
            // The position is the key, so getSelectId later emits ids in list order.
            mStringMap.put(position, String.valueOf(apply.getId()));
        } else {
            apply.setSelect(false);
            selectCount--;
            // Deselecting any item turns select-all off, so a later submit sends ids rather than
            // proposer.
            mAllSelectCb.setChecked(false);
            mAllSelectCb.setText(R.string.select_all);

            Iterator<Integer> iterator = mStringMap.keySet().iterator();
            while (iterator.hasNext()) {
                int position2 = iterator.next();
                if (position2 == position) {
                    iterator.remove();
                    mStringMap.remove(position2);          //删除
                }
            }
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Walks positions 0 to size-1 and appends the id stored for each, skipping keys beyond the
     * list; with {0: "12", 2: "40"} and three items the result is "12,40", and with no selection
     * it is an empty string.
     */
    private String getSelectId() {

        StringBuffer ids = new StringBuffer();
        for (int i = 0; i < mMealList.size(); i++) {
            for (Integer key : mStringMap.keySet()) {
                if (key == i) {
                    ids.append(mStringMap.get(i) + ",");
                }
            }
        }

        if (ids.toString().isEmpty())
            return "";
        // Drops the trailing comma left by the loop.
        ids.delete(ids.length() - 1, ids.length());
        return ids.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
