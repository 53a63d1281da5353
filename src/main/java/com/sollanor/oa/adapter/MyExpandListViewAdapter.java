/*
 * Shows departments as groups and their people as children in an expandable list, and in export
 * mode keeps a checked flag for every group and child so the checked people can be copied into the
 * device contacts. Check state lives in groupCheckBoxState and childcheckBoxState, which are
 * indexed in step with mDptList and mList. Row views read and write these lists and report changes
 * through updateViewListener. Exporting runs in three steps: showExportDialog builds an
 * ImportDialog whose constructor starts CustomThread, which creates mHandler on its own looper;
 * the confirm button then sends the list to mHandler; and the worker reports progress to
 * mDialogHandler and completion to the handler passed in.
 */
package com.sollanor.oa.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollanor.oa.R;
import com.sollanor.oa.application.UILApplication;
import com.sollanor.oa.entity.Department;
import com.sollanor.oa.entity.Person;
import com.sollanor.oa.util.BtnClickUtil;
import com.sollanor.oa.util.ContactUtils;
import com.sollanor.oa.view.RoundedImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyExpandListViewAdapter extends BaseExpandableListAdapter {
    private List<List<Person>> mList;
    private List<Person> list;
    private Context mContext;
    /**
     * When true, rows show checkboxes and groups hide their expand icon; it is read only when rows
     * are bound, so existing rows change only after a redraw.
     */
    private boolean blExport = false;
    /**
     * Handler passed in by the caller; it receives what 2 when confirm is pressed and what 1 after
     * every contact has been added.
     */
    private Handler importingHandler;
    /**
     * Dialog most recently shown by showExportDialog; mDialogHandler updates and dismisses it.
     */
    private ImportDialog importDialog;
    /**
     * Handler on CustomThread's looper; it is null until that thread has run, and each new thread
     * replaces it.
     */
    private Handler mHandler;
    public List<Department> mDptList;
    /**
     * One map per group, each holding a single entry keyed by the group's own index, so group i's
     * flag is read as get(i).get(i).
     */
    public List<HashMap<Integer, Boolean>> groupCheckBoxState = new ArrayList<>();
    /**
     * Per group, one map per child, each keyed by that child's index, so child j of group i is
     * get(i).get(j).get(j).
     */
    public List<List<HashMap<Integer, Boolean>>> childcheckBoxState = new ArrayList<>();
    public updateViewListener mListener;
    /**
     * Callbacks to the host: updateView after a group checkbox changes, unChooseWhole with whether
     * every child is now checked, and callPhone when a row's call button is pressed.
     */
    public interface updateViewListener {
        void updateView(int list_position);
        void unChooseWhole(boolean isWhole);
        void callPhone(Person entity);
    }
    public MyExpandListViewAdapter(Context mContext, List<Department>mDptList, List<List<Person>> mList, boolean blAllChecked,
                                   Handler handler, updateViewListener listener) {
        this.mContext = mContext;
        this.mDptList = mDptList;
        this.mList = mList;
        this.mListener=listener;
        this.importingHandler = handler;
        // Fills the check-state lists before the first row is bound, because the row views index
        // into them without bounds checks.
        initGroupCheckBox(blAllChecked);
    }

    /**
     * Appends one entry per department, so it expects empty lists and an mList with at least as
     * many groups as mDptList. A null or empty mList creates nothing. The child flags are then
     * built with the same initial value.
     */
    public void initGroupCheckBox(boolean needChecked){
        if (mList == null || mList.size() == 0) return;
        int groupCount = mDptList.size();
        for (int i = 0; i < groupCount; i++) {
            HashMap<Integer,Boolean> hash = new HashMap<>();
            hash.put(i, needChecked);
            groupCheckBoxState.add(hash);// 初始化每条数据一进入页面时的选定状态
        }
        initChildCheckBox(needChecked);
    }

    /**
     * Sends what 100 to mHandler, which exists only after an ImportDialog has started
     * CustomThread; before that nothing is sent.
     */
    public void refresh(){
        Message message = new Message();
        message.what = 100;
        if (mHandler != null) mHandler.sendMessage(message);
    }

    /**
     * Builds one list of flags per department, sized from that group's list in mList; e.g. groups
     * of 2 and 3 people with needChecked true give
     * [[{0:true},{1:true}],[{0:true},{1:true},{2:true}]].
     */
    public void initChildCheckBox(boolean needChecked){
        if (mList == null || mList.size() == 0) return;
        int groupCount = mDptList.size();
        for (int i = 0; i<groupCount; i++) {
            List<HashMap<Integer,Boolean>> son = new ArrayList<>();
            int childCount = mList.get(i).size();
            for (int j = 0; j <childCount; j++) {
                HashMap<Integer,Boolean> hash = new HashMap<>();
                hash.put(j, needChecked);
                son.add(hash);// 初始化每条数据一进入页面时的选定状态
            }
            childcheckBoxState.add(son);
        }
    }

    public void setBlExport(boolean blExport) {
        this.blExport = blExport;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Reuses convertView through its ChildViewHolder tag, fills avatar, name and call button for
     * mList[group][child], and wires the checkbox to childcheckBoxState.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder=null;
        if (null == convertView) {
            childViewHolder = new ChildViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.phonebook_expandablelistview_child_item, null);
            childViewHolder.checkIv = convertView.findViewById(R.id.phonebook_elistView_childItem_checkIv);
            childViewHolder.icon = convertView.findViewById(R.id.phonebook_elistView_childItem_avatarRmv);
            childViewHolder.username = convertView.findViewById(R.id.phonebook_elistView_childItem_usernameTv);
            childViewHolder.phoneButton = convertView.findViewById(R.id.phonebook_elistView_childItem_callIb);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        // The default avatar depends on the person's sex value: the fixed value gets img_nv, and
        // anything else, null included, gets img_nan; a non-empty avatar URL then replaces it.
        if ("女".equals(mList.get(groupPosition).get(childPosition).getSex())){
            childViewHolder.icon.setImageResource(R.drawable.img_nv);
        }else {
            childViewHolder.icon.setImageResource(R.drawable.img_nan);
        }
        if (!TextUtils.isEmpty(mList.get(groupPosition).get(childPosition).getAvatar())) {
            UILApplication.LoadImage(mList.get(groupPosition).get(childPosition).getAvatar(), childViewHolder.icon);
        }
        childViewHolder.username.setText(mList.get(groupPosition).get(childPosition).getName());
        childViewHolder.phoneButton.setImageResource(R.drawable.icon_dh);
        // The listener is replaced on every bind, so a recycled row calls for the person now at
        // this position.
        childViewHolder.phoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored when BtnClickUtil reports a fast repeat click.
                if (BtnClickUtil.IsFastClick()){
                    return;
                }
                Person entity = mList.get(groupPosition).get(childPosition);
                if (mListener!=null){
                    mListener.callPhone(entity);
                }
            }
        });
        // This is attached before setChecked below, so any change fired by that call lands in this
        // row's own slot and writes back the stored value; setting the state first would run the
        // previous row's listener and write into that row's slot.
        childViewHolder.checkIv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                childcheckBoxState.get(groupPosition).get(childPosition).put(childPosition, isChecked);
                // After the new flag is stored, the group is marked checked only if every child
                // flag is true; e.g. children [true, false, true] leave the group unchecked.
                int childCount = childcheckBoxState.get(groupPosition).size();
                boolean groupAllCheck = true;
                for (int i = 0; i < childCount; i++) {
                    if (childcheckBoxState.get(groupPosition).get(i).get(i)==false){
                        groupAllCheck=false;
                    }
                }
                groupCheckBoxState.get(groupPosition).put(groupPosition, groupAllCheck);
                // The host learns whether the whole list is now checked, and notifyDataSetChanged
                // redraws the group checkbox to match.
                if (mListener!=null){
                    mListener.unChooseWhole(isChooseWhole());
                }
                notifyDataSetChanged();
            }
        });
        childViewHolder.checkIv.setChecked(childcheckBoxState.get(groupPosition).get(childPosition).get(childPosition));
        // The checkbox appears only in export mode.
        if (blExport) {
            childViewHolder.checkIv.setVisibility(View.VISIBLE);
        } else {
            childViewHolder.checkIv.setVisibility(View.GONE);
        }
        return convertView;
    }

    public class ChildViewHolder{
        public CheckBox checkIv; // 选择复选框
        public RoundedImageView icon;// 个人头像
        public TextView username;// 姓名
        public ImageButton phoneButton; // 拨打电话按钮
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mDptList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mDptList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Inflates a fresh view on every call instead of reusing convertView, so each call gets a new
     * checkbox and listener.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder = new GroupViewHolder();
        convertView = LayoutInflater.from(mContext).inflate(R.layout.phonebook_expandablelistview_parent_item, null);
        groupViewHolder.groupState=convertView.findViewById(R.id.phonebook_elistView_parentItem_group_state);
        groupViewHolder.mChooseCbox = convertView.findViewById(R.id.phonebook_elistView_parentItem_group_chooseCbox);
        groupViewHolder.department_name = convertView.findViewById(R.id.phonebook_elistView_parentItem_groupName);
        // Checking or unchecking a group writes the same flag to the group and to every child in
        // it, then asks the host to refresh through updateView; it does not call
        // notifyDataSetChanged itself.
        groupViewHolder.mChooseCbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int childCount = childcheckBoxState.get(groupPosition).size();
                groupCheckBoxState.get(groupPosition).put(groupPosition, isChecked);
                for(int i = 0; i < childCount; i++){
                    // 改变子项的checkBox的选定状态
                    childcheckBoxState.get(groupPosition).get(i).put(i, isChecked);
                }
                if (mListener!=null){
                    mListener.updateView(groupPosition);
                }
            }
        });
        convertView.setTag(groupViewHolder);
        // In export mode the checkbox replaces the expand icon and takes the stored group flag;
        // when that flag differs from the inflated state, setChecked fires the listener above and
        // rewrites every child to match.
        if (blExport) {
            groupViewHolder.groupState.setVisibility(View.GONE);
            groupViewHolder.mChooseCbox.setVisibility(View.VISIBLE);
            groupViewHolder.mChooseCbox.setChecked(groupCheckBoxState.get(groupPosition).get(groupPosition));
        } else {
            groupViewHolder.groupState.setVisibility(View.VISIBLE);
            groupViewHolder.mChooseCbox.setVisibility(View.GONE);
            // The expand icon is icon_jiao_2 when the group is collapsed and icon_jiao_1 when it
            // is expanded.
            if (!isExpanded){
                groupViewHolder.groupState.setBackgroundResource(R.drawable.icon_jiao_2);
            }else{
                groupViewHolder.groupState.setBackgroundResource(R.drawable.icon_jiao_1);
            }
        }
        groupViewHolder.department_name.setText(mDptList.get(groupPosition).getDepartmentName());
        return convertView;
    }

    public class GroupViewHolder{
        public CheckBox mChooseCbox;// 选中复选框
        public ImageView groupState;// 组的展开闭合状态图标
        public TextView department_name;// 部门名称
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {//子项是否可选中，需要子项的点击事件时返回true
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Walks groups then children in order and returns the people whose flag is true; e.g. flags
     * [[true,false],[true]] give the first person of group 0, then the first of group 1. An empty
     * result means nothing was checked.
     */
    public List<Person> getExportContacts(){
        List<Person> lists = new ArrayList<>();
        int list_size = mDptList.size();
        for (int i = 0; i <list_size; i++) {
            int list_size_child = mList.get(i).size();
            for (int j = 0; j <list_size_child; j++) {
                if (childcheckBoxState.get(i).get(j).get(j)){
                    lists.add(mList.get(i).get(j));
                }
            }
        }
        return lists;
    }

    /**
     * True only when every child flag is true, so it is also true when there are no people; a
     * single false flag anywhere makes it false.
     */
    public boolean isChooseWhole(){
        boolean wholecheck=true;
        int list_size = mDptList.size();
        for (int i = 0; i <list_size; i++) {
            int list_size_child = mList.get(i).size();
            for (int j = 0; j <list_size_child; j++) {
                if (childcheckBoxState.get(i).get(j).get(j)==false){
                   wholecheck=false;
                }
            }
        }
        return wholecheck;
    }

    /**
     * Returns early on a fast repeat click. Building the ImportDialog also starts CustomThread, so
     * mHandler is set up while the dialog is showing.
     */
    public void showExportDialog(List<Person> exportList){
        if (BtnClickUtil.IsFastClick()){
            return;
        }
        importDialog = new ImportDialog(mContext,exportList);
        // The title feature must be requested before show, because show runs onCreate and its
        // setContentView.
        importDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touching outside does not close the dialog; only its buttons and mDialogHandler dismiss
        // it.
        importDialog.setCanceledOnTouchOutside(false);
        importDialog.show();
    }

    /**
     * Confirmation dialog for an export: it holds the people to add, hands them to the worker on
     * confirm, and shows the progress text that mDialogHandler sends back.
     */
    class ImportDialog extends Dialog {
        private Button mConfirm;
        private Button mCancel;
        private TextView mProgressTv;
        private LinearLayout mBtnLl;
        private Context context;
        private List<Person> persons = new ArrayList<>();
        public ImportDialog(Context context, List<Person> persons) {
            super(context);
            this.context = context;
            this.persons = persons;
            // The worker thread starts at construction, before the dialog is shown, so its handler
            // is being set up while the user reads the dialog.
            new CustomThread().start();
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.telephone_import_dialog);

            mCancel = findViewById(R.id.telephone_cancel);
            mConfirm = findViewById(R.id.telephone_confirm);
            mBtnLl = findViewById(R.id.telephone_import_btnll);
            mProgressTv = findViewById(R.id.telephone_import_dialig_tv);
            mCancel.setOnClickListener(clickListener);
            mConfirm.setOnClickListener(clickListener);
        }

        /**
         * The dialog is closed (cancel, back or after the export): its worker thread ends.
         */
        @Override
        protected void onStop() {
            super.onStop();
            mHandler.getLooper().quitSafely();
        }

        /**
         * Swaps the buttons for the progress text; mDialogHandler calls this.
         */
        public void showProgress(String str){
            mBtnLl.setVisibility(View.GONE);
            mProgressTv.setVisibility(View.VISIBLE);
            mProgressTv.setText(""+str);
        }

        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    switch (view.getId()) {
                        // Cancel only closes the dialog, which ends the worker thread; nothing
                        // is exported.
                        case R.id.telephone_cancel:
                            mCancel.setEnabled(false);
                            importDialog.dismiss();
                            break;
                        case R.id.telephone_confirm:
                            // Both buttons are disabled so the list cannot be sent twice. The list
                            // goes to the worker under the key contactList, and importingHandler
                            // gets what 2.
                            mCancel.setEnabled(false);
                            mConfirm.setEnabled(false);
                            Bundle bundle = new Bundle();
                            // The cast needs the list to be Serializable at runtime, which an
                            // ArrayList is.
                            bundle.putSerializable("contactList",(Serializable)persons);
                            Message message = new Message();
                            message.setData(bundle);
                            mHandler.sendMessage(message);
                            importingHandler.sendEmptyMessage(2);
                            break;
                    }
                } catch (Exception e) {
                    // An exception in either branch is printed and swallowed, and the dialog stays
                    // open.
                    e.printStackTrace();
                }
            }
        };

    }

    /**
     * 在后台线程中将联系人导入通讯录
     */
    class CustomThread extends Thread {
        /**
         * Gives this thread a looper, creates mHandler on it, and then stays in Looper.loop
         * handling messages until its dialog stops; mHandler must be created between prepare and
         * loop to bind to this thread.
         */
        @Override
        public void run() {
            Looper.prepare();
            mHandler = new Handler() {
                public void handleMessage(Message msg) {
                    Bundle bundle = msg.getData();   //获取消息
                    // Reads the list stored under contactList; only a message carrying one is
                    // treated as an export request.
                    List<Person> contactList = (List<Person> )bundle.getSerializable("contactList");	//获取消息中存储的数据
                    if (contactList == null) return;
                    int person_size = contactList.size();
                    // Adds each person to the contacts in turn and reports progress after each
                    // one: arg1 is the zero-based index just finished and arg2 is the total.
                    for (int i = 0; i <person_size; i++) {
                        ContactUtils.AddContact(mContext, contactList.get(i));
                        Message message0 = new Message();
                        message0.what = 0;
                        message0.arg1 = i;
                        message0.arg2 = person_size;
                        mDialogHandler.sendMessage(message0);
                    }
                    // After the last person, both the caller's handler and the dialog handler get
                    // what 1 to signal completion.
                    importingHandler.sendEmptyMessage(1);
                    mDialogHandler.sendEmptyMessage(1);
                    super.handleMessage(msg);
                }
            };
            Looper.loop();
        }
    }

    /**
     * Created with no looper argument, so it runs on the looper of the thread that constructs the
     * adapter; it receives progress from CustomThread and updates importDialog.
     */
    public Handler mDialogHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (importDialog != null) {
                        // The index is shown one-based: arg1 0 with arg2 3 reads 1 / 3, and the
                        // last report reads 3 / 3.
                        String str = "已导出 (" + (msg.arg1 + 1) + " / " + msg.arg2 + ") ...";
                        importDialog.showProgress(str);
                    }
                    break;
                case 1:
                    if (importDialog != null) {
                        importDialog.showProgress("数据导出完毕");
                    }
                    // Dismissal is posted through mHandler with a 500 ms delay so the completion
                    // text stays visible briefly.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            importDialog.dismiss();
                        }
                    }, 500);
                    break;
            }
        }
    };
}
