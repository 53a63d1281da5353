/*
 * Hosts the phone-book tab: a two-page ViewPager (department list and IndividualFragment) with
 * matching radio buttons, an export toggle, a search field and a reload button. InitData chooses
 * between fetching from the server, reusing GlobalParams.mPersonSortList, or rebuilding it from
 * the local database through showData. getContancts posts the token and App.DBVERSION with OkGo.
 * On success ParsePhonebookUtils stores the result, the global lists are rebuilt and
 * RefreshCompleteEvent(1) is posted; on failure RefreshCompleteEvent(-1) is posted, a toast is
 * shown and the lists are still rebuilt from the database. EventBus delivers RefreshContactEvent
 * and UpdateDbVersionEvent from onCreateView until onDestroyView.
 */
package com.sollanor.oa.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.sollanor.oa.Exception.ServerException;
import com.sollanor.oa.R;
import com.sollanor.oa.activity.LoginActivity;
import com.sollanor.oa.activity.MainActivity;
import com.sollanor.oa.activity.phonebook.PhoneSearchActivity;
import com.sollanor.oa.application.App;
import com.sollanor.oa.callback.JsonCallback;
import com.sollanor.oa.contanctProvider.DepartmentDao;
import com.sollanor.oa.contanctProvider.PersonDao;
import com.sollanor.oa.entity.AddressData;
import com.sollanor.oa.entity.BaseResponse;
import com.sollanor.oa.entity.Department;
import com.sollanor.oa.entity.GlobalParams;
import com.sollanor.oa.entity.Person;
import com.sollanor.oa.event.RefreshCompleteEvent;
import com.sollanor.oa.event.RefreshContactEvent;
import com.sollanor.oa.event.UpdateDbVersionEvent;
import com.sollanor.oa.util.BtnClickUtil;
import com.sollanor.oa.util.HanziComparator;
import com.sollanor.oa.util.ParsePhonebookUtils;
import com.sollanor.oa.util.ToastUtil;
import com.sollanor.oa.view.loadingdrawable.render.LoadingDrawable;
import com.sollanor.oa.view.loadingdrawable.render.circle.rotate.LevelLoadingRenderer;

import de.greenrobot.event.EventBus;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机通讯录中的 导航栏里面的通讯录Fragment
 */
public class PhoneBookFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "==PhoneBookFrag==";
    @BindView(R.id.fragment_phonebook_department_btn)
    RadioButton mDepartment_btn;
    @BindView(R.id.fragment_phonebook_individual_btn)
    RadioButton mIndividual_btn;
    @BindView(R.id.fragment_phonebook_viewPager)
    ViewPager mViewPager;
    @BindView(R.id.fragment_phonebook_reloadTv)
    TextView mReLoadTv;
    @BindView(R.id.fragment_phonebook_export_Tv)
    TextView mExportTv;
    @BindView(R.id.fragment_phonebook_searchEt)
    EditText mEditText;
    @BindView(R.id.fragment_phonebook_framelayout)
    FrameLayout mFrameLayout;
    @BindView(R.id.fragment_phonebook_levelView)
    ImageView mLoadView;

    /**
     * Working copy read from PersonDao on each showData and used only for sorting.
     */
    private List<Person> mPersonList;

    private LoadingDrawable mLevelDrawable;

    private FragmentPagerAdapter adapter;
    /**
     * One slot per page, where 0 marks the selected page and 1 the others; its length also sets
     * the pager's page count.
     */
    private int[] selectList = {0, 1};
    private int selectID = 0;
    /**
     * Cleared when InitData already starts a version-0 fetch, so an UpdateDbVersionEvent does not
     * start a second one; nothing in this class sets it back to true.
     */
    private boolean dealDbUpdate = true;

    /**
     * The visibility check makes repeated calls harmless: the reload click calls this and then
     * getContancts calls it again, but only the first call creates and starts a drawable.
     */
    public void showLoadView() {
        if (mLoadView.getVisibility() != View.VISIBLE) {
            mLoadView.setVisibility(View.VISIBLE);
            mLevelDrawable = new LoadingDrawable(new LevelLoadingRenderer(getActivity()));
            mLoadView.setImageDrawable(mLevelDrawable);
            mLevelDrawable.start();
        }
    }

    /**
     * Pairs with showLoadView, which assigns mLevelDrawable when it makes the view visible.
     */
    public void stopLoadView() {
        if (mLoadView.getVisibility() == View.VISIBLE) {
            mLevelDrawable.stop();
            mLoadView.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_phonebook, container, false);

        ButterKnife.bind(this, view);

        // Registration lasts for the view's whole lifetime rather than only while the fragment is
        // started, so events are handled whenever the view exists, including while it is stopped.
        EventBus.getDefault().register(this);

        // Reload stays hidden until a failed load leaves no contacts in memory.
        mReLoadTv.setVisibility(View.GONE);

        mExportTv.setOnClickListener(this);
        mDepartment_btn.setOnClickListener(this);
        mIndividual_btn.setOnClickListener(this);
        mReLoadTv.setOnClickListener(this);

        // The field only acts as a launcher: gaining focus opens the search screen instead of
        // accepting input here.
        this.mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    Intent intent = new Intent(getActivity(),
                        PhoneSearchActivity.class);
                    startActivity(intent);
                }
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getItem builds a new child for each position. FragmentPagerAdapter calls it only when
        // the child manager has no fragment for that page yet, so existing children are reused.
        adapter = new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public int getCount() {
                return selectList.length;
            }

            @Override
            public Fragment getItem(int position) {
                Fragment fragment = null;
                switch (position) {
                    case 0:
                        fragment = new DepartmentFragment();
                        break;

                    case 1:
                        fragment = new IndividualFragment();
                        break;
                }
                return fragment;
            }
        };
        // Runs after the adapter exists because setListener attaches it to the pager.
        InitData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopLoadView();

        // Drops the requests tagged in getContancts so their callbacks do not touch this view
        // after it is gone.
        OkGo.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(RefreshContactEvent event) {
        // Export is blocked while the fetch runs; onAddressDataLoaded and onAddressLoadFailed both
        // enable it again.
        mExportTv.setClickable(false);
        getContancts();

    }

    public void InitData() {
        // cancelAll cancels every pending OkGo request, not only the ones tagged by this fragment.
        OkGo.getInstance().cancelAll();

        // A first launch or changed user info forces a fetch with version 0. Otherwise a filled
        // in-memory list is reused, and the database read in showData is the last resort.
        if (ParsePhonebookUtils.IsFirstLauncher(getActivity()) || MainActivity.blChangeInfor) {
            dealDbUpdate = false;
            App.DBVERSION = 0;

            getContancts();

        } else if (GlobalParams.mPersonSortList != null && GlobalParams.mPersonSortList.size() > 0) {
            this.stopLoadView();
            setListener();
        } else {

            this.showData();
        }

    }

    //接收回传的消息
    public void onEvent(UpdateDbVersionEvent event) {
        Log.e(TAG, "===UpdateDbVersionEvent===");

        // Skipped when InitData has already started a version-0 fetch; otherwise the
        // LoadAddressBook_isFirst flag is stored, App.resetDbVersion runs and the contacts are
        // fetched again.
        if (dealDbUpdate) {
            Context ctx = getContext();

            SharedPreferences preferences = ctx.getSharedPreferences
                ("Launcher_Record", Context.MODE_PRIVATE);

            preferences.edit().putBoolean("LoadAddressBook_isFirst", true).apply();

            App.resetDbVersion();
            getContancts();
        }
    }

    /**
     * mPersonSortList is rebuilt and the pager attached only when the department table has rows;
     * with none, the pager is left as it was. Any exception is printed and dropped, leaving the
     * lists filled only as far as they got.
     */
    public void showData() {
        try {
            this.stopLoadView();
            // 加载 GlobalParams.mDepartmentList

            if (GlobalParams.mDepartmentList == null)
                GlobalParams.mDepartmentList = new ArrayList<Department>();
            // Cleared and refilled rather than replaced, so other code holding this list object
            // sees the new contents.
            GlobalParams.mDepartmentList.clear();
            GlobalParams.mDepartmentList.addAll(DepartmentDao.QueryDepartment(getActivity(), null, null));
            if (GlobalParams.mDepartmentList != null && GlobalParams.mDepartmentList.size() != 0) {
                // 加载 GlobalParams.mPersonSortList

                if (GlobalParams.mPersonSortList == null)
                    GlobalParams.mPersonSortList = new ArrayList<Person>();
                GlobalParams.mPersonSortList.clear();

                mPersonList = new ArrayList<Person>();
                mPersonList = PersonDao.Query(getActivity().getApplicationContext(), null, null);
                Collections.sort(mPersonList);
                List<Person> letterList;
                // Builds the sorted list one bucket at a time, a through z; a person whose pinyin
                // starts with any other character, such as a digit or an uppercase letter, is not
                // added.
                for (char c = 'a'; c <= 'z'; c++) {
                    letterList = new ArrayList<Person>();
                    for (int i = 0; i < mPersonList.size(); i++) {
                        if (mPersonList.get(i).getPinyin().charAt(0) == c) {
                            letterList.add(mPersonList.get(i));
                        }

                    }
                    // Splits a bucket into runs of neighbours that share a first syllable (the
                    // text before '#') and sorts each run with HanziComparator; e.g. li#ming,
                    // li#hua, lin#feng gives runs [li#ming, li#hua] and [lin#feng]. Only adjacent
                    // entries join a run, and runs keep the order from the earlier
                    // Collections.sort.
                    for (int i = 0; i < letterList.size(); ) {
                        List<Person> groupList = new ArrayList<Person>();
                        groupList.add(letterList.get(i));
                        String firstSyllable = letterList.get(i).getPinyin().split("#")[0];
                        // i is advanced here and in the inner loop, so the outer for needs no step
                        // of its own.
                        i++;
                        while (i < letterList.size() && firstSyllable.equals(letterList.get(i).getPinyin().split("#")[0])) {

                            groupList.add(letterList.get(i));
                            i++;
                        }
                        Collections.sort(groupList, new HanziComparator());
                        GlobalParams.mPersonSortList.addAll(groupList);
                    }

                }
                Log.i("appLog2", String.valueOf(GlobalParams.mDepartmentList.size()));
                setListener();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The click listeners repeat those set in onCreateView; the pager returns to selectID, so
     * rebuilding the view keeps the last page.
     */
    public void setListener() {
        mDepartment_btn.setOnClickListener(this);
        mIndividual_btn.setOnClickListener(this);
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(changeListener);

        mViewPager.setCurrentItem(selectID);

    }

    /**
     * e.g. _selectID 1 with {0, 1}: the loop turns the 0 into 1, giving {1, 1}, and then slot 1
     * becomes 0, giving {1, 0}. An index past the array throws.
     */
    private void setSelectedTitle(int _selectID) {
        for (int i = 0; i < selectList.length; i++) {
            if (selectList[i] == 0)
                selectList[i] = 1;
        }
        selectList[_selectID] = 0;
        selectID = _selectID;
    }

    private ViewPager.SimpleOnPageChangeListener changeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Swiping keeps selectID and the radio buttons in step with the page, so onClick sees
            // the right current page.
            setSelectedTitle(position);
            if (position == 0) {
                mDepartment_btn.setChecked(true);
            } else {
                mIndividual_btn.setChecked(true);
            }
        }
    };

    // mFrameLayout setFocusable(true) and setFocusableInTouchMode
    @Override
    public void onPause() {
        super.onPause();

        // loses  focus
        mFrameLayout.setFocusable(true);
        mFrameLayout.setFocusableInTouchMode(true);
        // Taking focus away from the search field means the next tap on it changes focus again and
        // reopens the search screen.
        mFrameLayout.requestFocus();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_phonebook_department_btn:
                // Tapping the current tab does nothing; a switch shows the export button only on
                // the department page.
                if (selectID == 0) {
                    return;
                } else {
                    mExportTv.setVisibility(View.VISIBLE);
                    setSelectedTitle(0);
                    mViewPager.setCurrentItem(0);
                }
                break;
            case R.id.fragment_phonebook_individual_btn:
                if (selectID == 1) {
                    return;
                } else {
                    mExportTv.setVisibility(View.GONE);
                    setSelectedTitle(1);
                    mViewPager.setCurrentItem(1);
                }
                break;
            case R.id.fragment_phonebook_export_Tv:
                // Rapid repeat taps and an empty contact list are ignored.
                if (BtnClickUtil.IsFastClick()) return;

                if (GlobalParams.mPersonSortList == null || GlobalParams.mPersonSortList.size() == 0) {
                    return;
                }

                // The label doubles as the state: 导出 starts export mode and posts "exported",
                // while any other label ends it and posts "unexported"; either way the pager then
                // moves to the department page.
                if ("导出".equals(mExportTv.getText())) {
                    EventBus.getDefault().post("exported");
                    mExportTv.setText("取消");
                } else {
                    mExportTv.setText("导出");
                    EventBus.getDefault().post("unexported");
                }

                setSelectedTitle(0);
                mViewPager.setCurrentItem(0);
                break;
            case R.id.fragment_phonebook_reloadTv:
                if (BtnClickUtil.IsFastClick()) return;

                mReLoadTv.setVisibility(View.GONE);

                // The spinner is started again here because the failure path hid it.
                showLoadView();
                getContancts();

                break;
            default:
                break;
        }
    }

    public void getContancts() {

        showLoadView();

        String url = "https://portal.example/Webmall/Api/AddressList/";

        JSONObject obj = new JSONObject();
        // A JSONException is only printed, and the request is still sent with whatever fields were
        // put.
        try {
            obj.put("token", App.token);
            obj.put("version", App.DBVERSION);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e(TAG, "==url==" + url + "getAddressList");
        // Tagged with this fragment so onDestroyView can cancel it; the body is the JSON holding
        // token and version.
        OkGo.post(url + "getAddressList")
            .tag(this)
            .upJson(obj)
            .execute(new JsonCallback<BaseResponse<AddressData>>() {

                @Override
                public void onBefore(BaseRequest request) {
                    super.onBefore(request);
                }

                @Override
                public void onSuccess(final BaseResponse<AddressData> baseResponse, Call call, Response response) {
                    Log.i(TAG, "onSuccess");
                    // baseResponse.data may be null, in which case onAddressDataLoaded skips
                    // parsing.
                    onAddressDataLoaded(baseResponse.data, call, response);
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    Log.i(TAG, "onError");
                    onAddressLoadFailed(call, response, e);
                }

                @Override
                public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    // Upload progress is only printed to standard output.
                    System.out.println("upProgress -- " + totalSize + "  " + currentSize + "  " + progress + "  "
                        + networkSpeed);
                }
            });
    }

    /**
     * Parsing stores the server result under App.DBVERSION and clears MainActivity.blChangeInfor,
     * so the next InitData does not force a fetch. Null data skips that step, yet the lists are
     * still rebuilt from the database and state 1 is posted, so IndividualFragment reloads either
     * way.
     */
    protected void onAddressDataLoaded(AddressData addrData, Call call, Response response) {
        try {
            if (addrData != null) {
                new ParsePhonebookUtils().ParseAddressBookResult(getActivity().getBaseContext(), addrData, App.DBVERSION);
                MainActivity.blChangeInfor = false;
            }

            showData();
            EventBus.getDefault().post(new RefreshCompleteEvent(1));
            mExportTv.setClickable(true);

            Log.i(TAG, "showData and post completeEvent");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    protected void onAddressLoadFailed(Call call, Response response, Exception e) {
        try {
            mExportTv.setClickable(true);

            // Posted first so the pull spinner in IndividualFragment stops and its rows are kept,
            // whatever the error turns out to be.
            EventBus.getDefault().post(new RefreshCompleteEvent(-1));
            String strErrorMsg = "操作失败，请重新尝试";

            if (e != null && e instanceof ServerException) {
                ServerException ex = (ServerException) e;
                // Code 303 takes the token path: a toast from title_token_invalid, the token
                // cleared, App.exit and the login screen. Other server errors show the server's
                // message, or the default text when that is empty.
                if (ex.getCode() != 303) {
                    strErrorMsg = !TextUtils.isEmpty(ex.getMsg()) ? ex.getMsg() : strErrorMsg;
                    ToastUtil.ShowText(getActivity().getApplicationContext(), strErrorMsg);
                } else {
                    ToastUtil.ShowText(getActivity().getApplicationContext(), getResources().getString(R.string.title_token_invalid));
                    App.token = "";
                    App.exit();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            } else if (e != null && e instanceof ConnectException) {
                strErrorMsg = "请求数据失败，连接不到服务器";
                ToastUtil.ShowText(getActivity().getApplicationContext(), strErrorMsg);
                Log.i(TAG, "e.msg=" + strErrorMsg);
            } else {
                ToastUtil.ShowText(getActivity().getApplicationContext(), strErrorMsg);
                Log.i(TAG, "e.msg=" + strErrorMsg);
            }

            // Reload appears only when nothing is held in memory to show.
            if (GlobalParams.mPersonSortList == null || GlobalParams.mPersonSortList.size() == 0) {
                this.stopLoadView();
                mReLoadTv.setVisibility(View.VISIBLE);
            }

            // The lists are rebuilt from the database anyway, so contacts stored earlier still
            // appear after a failed fetch.
            showData();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
