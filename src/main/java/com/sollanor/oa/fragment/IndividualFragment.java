/*
 * Shows the in-memory contact list, minus the mail-group department, as a ListView with a letter
 * side bar, pull-to-refresh and a call menu. onCreateView queues a Handler message that builds a
 * ContactsAdapter over personList, fills personList from GlobalParams.mPersonSortList and attaches
 * the adapter. Pull-to-refresh posts a RefreshContactEvent on EventBus, and the
 * RefreshCompleteEvent that comes back decides whether to reload the rows and ends the spinner.
 * personList is the one list shared by the adapter, row clicks and letter lookups, so it is
 * refilled in place and never reassigned.
 */
package com.sollanor.oa.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.baoyz.actionsheet.ActionSheet;
import com.baoyz.widget.PullRefreshLayout;
import com.sollanor.oa.R;
import com.sollanor.oa.activity.phonebook.PhoneDetailActivity;
import com.sollanor.oa.adapter.ContactsAdapter;
import com.sollanor.oa.entity.GlobalParams;
import com.sollanor.oa.entity.Person;
import com.sollanor.oa.event.RefreshCompleteEvent;
import com.sollanor.oa.event.RefreshContactEvent;
import com.sollanor.oa.util.ToastUtil;
import com.sollanor.oa.view.SideBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class IndividualFragment extends Fragment implements ActionSheet.ActionSheetListener, SideBar.OnTouchingLetterChangedListener {

    private List<Person> personList = new ArrayList<>();
    /**
     * Numbers offered in the last call menu, in button order; onOtherButtonClick reads it by the
     * sheet's button index, so it has to stay unchanged while the sheet is open.
     */
    private List<String> phoneList = new ArrayList<>();

    private PullRefreshLayout refreshLayout;
    private ListView mListView;

    private SideBar sideBar;
    private TextView letterTv;
    private ContactsAdapter adapter;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.framelayout_individual_list, container, false);

        refreshLayout = (PullRefreshLayout) view.findViewById(R.id.framelayout_individual_swipeRefreshLayout);

        mListView = (ListView) view.findViewById(R.id.framelayout_individual_bookLv);
        mListView.setTextFilterEnabled(true);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity().getApplicationContext(), PhoneDetailActivity.class);
                // The position indexes personList directly, which holds only while the adapter shows
                // personList unchanged and the list has no header rows.
                intent.putExtra("person", personList.get(position));
                startActivity(intent);
            }
        });

        letterTv = (TextView) view.findViewById(R.id.framelayout_individual_letterTv);

        sideBar = (SideBar) view.findViewById(R.id.framelayout_individual_sideBar);
        sideBar.setOnTouchingLetterChangedListener(this);

        // The message is handled after onCreateView returns, so the adapter is built and attached
        // outside this call, once mListView is already in place.
        listViewHandler.sendEmptyMessage(0);

        refreshLayout();

        return view;
    }

    public void refreshLayout() {
        // One blue at alpha 150, 200, 230 and 255, giving the ring its colour steps.
        int[] colors = new int[]{Color.argb(150, 39, 183, 249), Color.argb(200, 39, 183, 249), Color.argb(230, 39, 183, 249)
                , Color.argb(255, 39, 183, 249)};

        refreshLayout.setColorSchemeColors(colors);
        refreshLayout.setRefreshStyle(PullRefreshLayout.STYLE_RING);
        refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // This only asks for a reload; PhoneBookFragment does the fetch, and the outcome
                // returns through onEvent(RefreshCompleteEvent).
                EventBus.getDefault().post(new RefreshContactEvent());
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so refresh-complete events arrive
        // while the list is visible, paused or not.
        EventBus.getDefault().register(this);
    }

    public void onEvent(RefreshCompleteEvent event) {
        if (null == event) return;

        // A state of 1 or more means GlobalParams holds new data, so the rows are refilled;
        // PhoneBookFragment posts -1 on failure, which keeps the current rows.
        if (event.getState() >= 1)
            initdata();

        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    // 存入内存数据
    private Handler listViewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // The adapter is built over personList itself, so initdata() below fills it and later
            // calls only need notifyDataSetChanged.
            adapter = new ContactsAdapter(getActivity(), personList, new ContactsAdapter.OnItemCallListener() {
                @Override
                public void onCall(Person person) {
                    showMsgDialog(person);
                }
            });

            initdata();

            mListView.setAdapter(adapter);

            super.handleMessage(msg);

        }

    };

    @Override
    public void onTouchingLetterChanged(final String letter) {
        letterTv.setText(letter);
        letterTv.setVisibility(View.VISIBLE);

        // Removing the pending hide first restarts the one-second timer on each letter change, so
        // the overlay disappears one second after the last touch.
        _handler.removeCallbacks(letterThread);
        _handler.postDelayed(letterThread, 1000);

        int position;
        // alphaIndexer returns 0 when nothing matches, so this test passes and the list jumps to
        // its first row.
        if ((position = alphaIndexer(letter)) >= 0) {
            mListView.setSelection(position);
        }
    }

    private Handler _handler = new Handler();

    private Runnable letterThread = new Runnable() {

        @Override
        public void run() {
            letterTv.setVisibility(View.GONE);
        }
    };

    /**
     * Linear scan for the first person whose pinyin starts with the lowercased letter; e.g. "M"
     * becomes "m" and matches a pinyin such as "ma#...". personList follows mPersonSortList, which
     * is grouped by first letter, so the first hit is where that letter's section begins.
     */
    public int alphaIndexer(String letters) {
        for (int i = 0; i < personList.size(); i++) {

            if (personList.get(i).getPinyin().startsWith(letters.toLowerCase())) {
                return i;
            }
        }
        return 0;

    }

    // 把数据加载到界面
    private void initdata() {
        // Rebuilt from scratch so removed contacts disappear; the order is that of
        // GlobalParams.mPersonSortList.
        personList.clear();

        for (int i = 0; i < GlobalParams.mPersonSortList.size(); i++) {

            Person person = GlobalParams.mPersonSortList.get(i);
            // A null department counts as not the mail group.
            if (!"邮箱群组部门".equals(person.getDepartment()))
                personList.add(person);
        }

        // adapter stays null until the handler message has run; personList is filled anyway, and
        // the adapter shows it once built.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Collects cornet, mobile and home phone in that order, skipping empty ones; e.g. an empty
     * cornet with mobile and home phone set gives button 0 = mobile and button 1 = home phone.
     * With none set, a toast is shown instead of the sheet.
     */
    public void showMsgDialog(Person person) {
        phoneList.clear();
        if (!TextUtils.isEmpty(person.getCornet())) phoneList.add(person.getCornet());
        if (!TextUtils.isEmpty(person.getMobile())) phoneList.add(person.getMobile());
        if (!TextUtils.isEmpty(person.getHomePhone())) phoneList.add(person.getHomePhone());

        if (phoneList.size() == 0) {
            ToastUtil.ShowText(getActivity().getApplicationContext(), "此员工未登记手机号");
            return;
        }
        ActionSheet.Builder builder = ActionSheet.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setCancelableOnTouchOutside(true);

        builder.setOtherButtonTitles(phoneList.toArray(new String[]{}));

        builder.setListener(this).show();
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        String phone = phoneList.get(index);
        // ACTION_CALL places the call at once instead of opening the dialer, and needs the
        // CALL_PHONE permission.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
