/*
 * Shows the contact directory as an expandable list with one group per entry of
 * GlobalParams.mDepartmentList, each holding the people whose department name matches, sorted with
 * EnumComparator. Every list change goes through expandableListViewHandler, which rebuilds the
 * child lists and a new adapter from GlobalParams. It runs at view creation, on refresh-complete
 * and String events from EventBus, on select-all clicks and on export messages from
 * importingHandler. Pull-to-refresh only posts a RefreshContactEvent, and the spinner stops when a
 * RefreshCompleteEvent arrives. The shared blExported flag controls the export overlay and the
 * adapter's export mode.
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
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.baoyz.actionsheet.ActionSheet;
import com.baoyz.widget.PullRefreshLayout;
import com.sollanor.oa.R;
import com.sollanor.oa.activity.phonebook.PhoneDetailActivity;
import com.sollanor.oa.adapter.MyExpandListViewAdapter;
import com.sollanor.oa.entity.Department;
import com.sollanor.oa.entity.GlobalParams;
import com.sollanor.oa.entity.Person;
import com.sollanor.oa.event.RefreshCompleteEvent;
import com.sollanor.oa.event.RefreshContactEvent;
import com.sollanor.oa.util.EnumComparator;
import com.sollanor.oa.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Also handles clicks on its own checkbox and export label, and button clicks on the phone sheet
 * that showMsgDialog opens.
 */
public class DepartmentFragment extends Fragment implements View.OnClickListener, ActionSheet.ActionSheetListener {
    private ExpandableListView mExpandableListView;//用于显示联系人列表的唯一控件
    /**
     * Index i holds the people of department i, so a group position indexes both this list and the
     * department list.
     */
    private List<List<Person>> mChildList = new ArrayList<List<Person>>();//用于存放人员列表
    private MyExpandListViewAdapter mExpandListViewAdapter;//联系人列表适配器
    public RelativeLayout mImporting;//导出时的遮罩布局
    /**
     * Set by importingHandler messages 0 and 2 and by the "exported" string event, and cleared by
     * message 1 or any other string; each rebuild reads it.
     */
    public boolean blExported = false;
    private CheckBox mCheckCbox;
    private TextView mExportTv;//点击导出
    private PullRefreshLayout refreshLayout;//用于联系人的刷新
    /**
     * Filled by showMsgDialog and read by onOtherButtonClick, so a sheet button index maps
     * straight to a number; it holds one person's numbers at a time.
     */
    private List<String> phoneList = new ArrayList<String>();//电话字符串

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.framelayout_department_list, container, false);
        //获取控件
        mImporting = (RelativeLayout) view.findViewById(R.id.framelayout_department_importing_rl);
        mExpandableListView = (ExpandableListView) view.findViewById(R.id.framelayout_department_groupElv);
        refreshLayout = (PullRefreshLayout) view.findViewById(R.id.framelayout_department_swipeRefreshLayout);

        mCheckCbox = (CheckBox) view.findViewById(R.id.framelayout_department_export_chb);
        mExportTv = (TextView) view.findViewById(R.id.framelayout_department_exporting_tv);

        mExpandableListView.setTextFilterEnabled(true);//打开搜索模式

        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning false keeps the default expand and collapse on a group tap.
                return false;
            }
        });
        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {//人员列表的点击事件,用于跳转到对应人员的详情界面
                Intent intent = new Intent(getActivity().getApplicationContext(), PhoneDetailActivity.class);
                // Looks up the tapped person in mChildList, the list handed to the adapter, so
                // group and child positions map to the row shown.
                intent.putExtra("person", mChildList.get(groupPosition).get(childPosition));
                startActivity(intent);
                return false;
            }
        });

        mImporting.setVisibility(blExported ? View.VISIBLE : View.GONE);//决定导出时的遮罩布局是否显示
        // The list is built on a later turn of the main message loop, after this method has
        // returned.
        expandableListViewHandler.sendEmptyMessage(0);//通知更新列表界面的view

        mCheckCbox.setOnClickListener(this);
        mExportTv.setOnClickListener(this);
        refreshLayout();//通信录项的下拉刷新事件
        return view;
    }

    public void refreshLayout() {
        // Four opacities (150, 200, 230, 255) of one colour for the refresh ring to cycle through.
        int[] colors = new int[]{Color.argb(150, 39, 183, 249), Color.argb(200, 39, 183, 249),
                Color.argb(230, 39, 183, 249), Color.argb(255, 39, 183, 249)};
        refreshLayout.setColorSchemeColors(colors);
        refreshLayout.setRefreshStyle(PullRefreshLayout.STYLE_RING);//设置刷新的样式
        // The reload happens elsewhere; the spinner keeps turning until
        // onEvent(RefreshCompleteEvent) calls setRefreshing(false).
        refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {//下拉刷新的监听
            @Override
            public void onRefresh() {
                EventBus.getDefault().post(new RefreshContactEvent());//发送更新通讯录的事件
            }
        });

    }

    /**
     * Registers in onStart and unregisters in onStop, so events are received while the list is
     * visible, paused or not.
     */
    @Override
    public void onStart() {
        super.onStart();
        //注册event事件接收
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        //注销event事件接收
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void onEvent(RefreshCompleteEvent event) {//通知更新结束的事件接收
        if (event == null) {
            return;
        }
        int state = event.getState();
        // Only a state of 1 or more rebuilds the lists and the adapter; any state still stops the
        // pull-to-refresh spinner.
        if (state >= 1) {//重新填充人员列表
            // Posting to the handler runs the rebuild on the main looper instead of inside the
            // event call.
            expandableListViewHandler.sendEmptyMessage(0);
        }
        refreshLayout.setRefreshing(false);//设置下拉刷新布局隐藏

    }

    /**
     * Compares every department with every sorted person, so the cost is departments times
     * persons. For example, departments [A, B] with persons p1(A), p2(B), p3(A) give [[p1, p3],
     * [p2]]. A person whose name matches no department is left out. Departments that share a name
     * get the same people.
     */
    private void initChildList() {//利用主程序的人员列表和部门列表填充当前人员列表的数据
        if (mChildList == null) {
            mChildList = new ArrayList<List<Person>>();
        }
        // Clearing first stops groups from an earlier rebuild from piling up, so each call starts
        // from scratch.
        mChildList.clear();
        for (int i = 0; i < GlobalParams.mDepartmentList.size(); i++) {
            Department department = GlobalParams.mDepartmentList.get(i);
            List<Person> personList = new ArrayList<Person>();
            for (int j = 0; j < GlobalParams.mPersonSortList.size(); j++) {
                if (department.getDepartmentName().equals(GlobalParams.mPersonSortList.get(j).getpName())) {
                    personList.add(GlobalParams.mPersonSortList.get(j));
                }
            }
            // Each group is sorted on its own after filtering, in the order that EnumComparator
            // defines.
            Collections.sort(personList, new EnumComparator());
            // Added even when empty, so there is still one entry per department and the group
            // indexes stay aligned.
            mChildList.add(personList);
        }
    }

    /**
     * Every message does the same full rebuild whatever its what value, so message 0 and message 1
     * act alike. The rebuild sets the overlay, refills the child lists and creates a new adapter.
     */
    private Handler expandableListViewHandler = new Handler() {//用于更新联系人列表
        @Override
        public void handleMessage(Message msg) {
            mImporting.setVisibility(blExported ? View.VISIBLE : View.GONE);//决定导出时的遮罩布局是否显示

            // Read before the rebuild so that a checked select-all box carries into the new
            // adapter.
            boolean boolAllChecked = mCheckCbox.isChecked();//获取全选框是否选中
            initChildList();//初始化界面显示的人员列表
            // Passing importingHandler gives the adapter a way to post the export messages handled
            // below.
            mExpandListViewAdapter = new MyExpandListViewAdapter(
                    getActivity(), GlobalParams.mDepartmentList,
                    mChildList, boolAllChecked,
                    importingHandler,
                    new MyExpandListViewAdapter.updateViewListener() {
                        @Override
                        public void updateView(int groupPosition) {//用于联系人列表某项checked状态更改之后局部刷新
                            // Collapsing and re-expanding just the changed group redraws its rows
                            // without building a new adapter.
                            List<Integer> list = new ArrayList<Integer>();
                            list.add(groupPosition);
                            refreshList(list);
                        }

                        @Override
                        public void unChooseWhole(boolean checked) {//用于联系人列表全选框的checked状态改变
                            mCheckCbox.setChecked(checked);
                        }

                        @Override
                        public void callPhone(Person person) {//点击拨打电话
                            showMsgDialog(person);
                        }
                    });
            mExpandListViewAdapter.setBlExport(blExported);
            mExpandableListView.setAdapter(mExpandListViewAdapter);
            mExpandListViewAdapter.notifyDataSetChanged();

            super.handleMessage(msg);
        }

    };
    /**
     * Cases 0 and 1 route through expandableListViewHandler so that the new adapter gets the
     * updated blExported. Any what value other than 0, 1 or 2 is ignored.
     */
    private Handler importingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://开始导出
                    blExported = true;
                    mImporting.setVisibility(View.VISIBLE);
                    expandableListViewHandler.sendEmptyMessage(0);
                    break;
                case 1://导出完成
                    blExported = false;
                    mImporting.setVisibility(View.GONE);
                    expandableListViewHandler.sendEmptyMessage(0);
                    break;
                case 2://显示遮罩，不刷新列表
                    blExported = true;
                    mImporting.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The rebuild that follows reads the checkbox's new state as the adapter's all-checked
            // flag, and what 1 is handled like 0.
            case R.id.framelayout_department_export_chb://全选框选中
                mExpandListViewAdapter.setBlExport(true);
                expandableListViewHandler.sendEmptyMessage(1);
                break;
            case R.id.framelayout_department_exporting_tv://显示导出dialog
                // Nothing is shown when the adapter returns null or an empty selection.
                List<Person> contacts = mExpandListViewAdapter.getExportContacts();
                if (contacts != null && contacts.size() > 0) {
                    mExpandListViewAdapter.showExportDialog(
                            contacts);
                }
                break;
        }
    }

    /**
     * Each entry must be a valid group position. Collapsing and then expanding forces the group's
     * rows to redraw, and it leaves every listed group expanded even if it was collapsed before.
     */
    public void refreshList(List<Integer> list) {//部分分组的刷新
        int size = list.size();
        for (int i = 0; i < size; i++) {
            mExpandableListView.collapseGroup(list.get(i));
            mExpandableListView.expandGroup(list.get(i));
        }
    }

    public void refreshAllList() {//全部分组的刷新
        // Takes the group count from the adapter's mDptList, so an adapter must already be set,
        // which happens once the first rebuild message has run.
        int size = mExpandListViewAdapter.mDptList.size();
        for (int i = 0; i < size; i++) {
            mExpandableListView.collapseGroup(i);
            mExpandableListView.expandGroup(i);
        }
    }

    /**
     * Receives every String posted on the default bus, not only export notices. Any string other
     * than "exported" clears the flag and hides the overlay, and every string triggers a full
     * rebuild.
     */
    public void onEvent(String str) {//导出状态变化的消息，"exported"时显示遮罩
        if ("exported".equals(str)) {
            blExported = true;
        } else blExported = false;
        mImporting.setVisibility(blExported ? View.VISIBLE : View.GONE);
        expandableListViewHandler.sendEmptyMessage(0);
    }

    /**
     * Collects up to three numbers in a fixed order: cornet, mobile, then home phone, skipping
     * null or empty ones. For example, a person with only a mobile and a home phone gets buttons
     * [mobile, home] at indexes 0 and 1.
     */
    public void showMsgDialog(Person person) {//点击某个人员之后弹出选择框
        phoneList.clear();
        if (!TextUtils.isEmpty(person.getCornet())) {
            phoneList.add(person.getCornet());
        }
        if (!TextUtils.isEmpty(person.getMobile())) {
            phoneList.add(person.getMobile());
        }
        if (!TextUtils.isEmpty(person.getHomePhone())) {
            phoneList.add(person.getHomePhone());
        }
        if (phoneList.size() == 0) {
            ToastUtil.ShowText(getActivity().getApplicationContext(), "此员工未登记手机号");
            return;
        }
        ActionSheet.Builder builder = ActionSheet.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setCancelableOnTouchOutside(true);
        // The button order matches the phoneList order, which is what onOtherButtonClick relies
        // on.
        builder.setOtherButtonTitles(phoneList.toArray(new String[0]));
        builder.setListener(this).show();
    }

    /**
     * Dismissing or cancelling does nothing; phoneList keeps its entries until the next
     * showMsgDialog clears it.
     */
    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {//选择要拨打的号码
        // The index counts only the number buttons, not the cancel button, so it lines up with
        // phoneList as built in showMsgDialog.
        String number = phoneList.get(index);
        // ACTION_CALL places the call without showing the dialer and needs the CALL_PHONE
        // permission; without that permission startActivity throws a SecurityException.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
