/*
 * Shows the contact details of one Person passed in through the launching Intent and lets the user
 * act on that person's numbers. onCreate reads the Person, and loadUserData fills the bound views,
 * builds phoneList and attaches the click and long-click listeners. A tap can place a call, export
 * the person to the device contacts, or open an ActionSheet of numbers whose choice starts an SMS
 * screen. A long press copies a number to the clipboard. phoneList links loadUserData,
 * showMsgDialog and onOtherButtonClick, so it must be filled before the SMS sheet opens.
 */
package com.sollanor.oa.activity.phonebook;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baoyz.actionsheet.ActionSheet;
import com.sollanor.oa.R;
import com.sollanor.oa.activity.BaseInfoActivity;
import com.sollanor.oa.application.UILApplication;
import com.sollanor.oa.entity.Person;
import com.sollanor.oa.util.BtnClickUtil;
import com.sollanor.oa.util.ContactUtils;
import com.sollanor.oa.util.ToastUtil;
import com.sollanor.oa.view.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ActionSheetListener so that the SMS number sheet reports its choice back to this
 * activity.
 */
public class PhoneDetailActivity extends BaseInfoActivity implements ActionSheet.ActionSheetListener {
    /**
     * Read once in onCreate. It is not null after onCreate, because the log line there already
     * dereferences it.
     */
    private Person mPerson;
    @BindView(R.id.phonebook_contact_detail_genderImv)
    ImageView mGenderImv;
    @BindView(R.id.phonebook_contact_detail_jobTitleTv)
    TextView mJobTitleTv;
    @BindView(R.id.phonebook_contact_detail_nameTv)
    TextView mNameTv;
    @BindView(R.id.phonebook_contact_detail_departmentTv)
    TextView mDepartmentTv;
    @BindView(R.id.phonebook_contact_detail_avatarImv)
    RoundedImageView mAvatarRImv;
    @BindView(R.id.phonebook_contact_detail_shortMsgImv)
    ImageView mShortMsgImv;
    @BindView(R.id.phonebook_contact_detail_contactTelImv)
    ImageView mContactTelImv;
    @BindView(R.id.phonebook_contact_detail_privateTelImv)
    ImageView mPrivateTelImv;
    @BindView(R.id.phonebook_contact_detail_shortNumImv)
    ImageView mShortNumImv;
    @BindView(R.id.phonebook_contact_detail_shortNumTv)
    TextView mShortNumTv;
    @BindView(R.id.phonebook_contact_detail_contactTelTv)
    TextView mContactTelTv;
    @BindView(R.id.phonebook_contact_detail_privateTelTv)
    TextView mPrivateTelTv;
    @BindView(R.id.phonebook_contact_detail_emailTv)
    TextView mEmailTv;
    @BindView(R.id.phonebook_contact_detail_addressTv)
    TextView mAddressTv;
    @BindView(R.id.phonebook_contact_detail_backIbt)
    ImageButton mBackImb;
    @BindView(R.id.phonebook_conatct_detail_exportTv)
    TextView mExportTv;
    /**
     * Holds the mobile and home numbers that pass the length check, mobile first. The cornet is
     * never added. ActionSheet button indexes map straight into this list.
     */
    private List<String> phoneList = new ArrayList<>();
    /**
     * Set to true when any of the cornet, mobile or home number passes its length check. It only
     * selects the active SMS icon and does not control what the sheet lists.
     */
    private boolean blEnableMsg = false;
    /**
     * Set in loadUserData, so it is ready before any long-click listener can fire.
     */
    private ClipboardManager copy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phonebook_contact_detail);
        ButterKnife.bind(this);
        // The Intent must carry a Serializable Person under "person". PhoneSearchActivity supplies
        // it this way.
        mPerson = (Person) this.getIntent().getSerializableExtra("person");
        Log.i("TAG", "cornet=" + mPerson.getCornet() + " mobile=" + mPerson.getMobile() + "homePhone=" + mPerson.getHomePhone());
        loadUserData();
    }


    /**
     * Runs after ButterKnife.bind, because it writes to every bound view. Each call appends to
     * phoneList without clearing it, and the only call is from onCreate.
     */
    public void loadUserData() {
        copy = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        //设置男女性的性别图标
        if (!"邮箱群组部门".equals(mPerson.getDepartment())) {
            if ("男".equals(mPerson.getSex())) {
                mGenderImv.setImageResource(R.drawable.icon_nan);
            } else {
                if ("女".equals(mPerson.getSex())) {
                    mGenderImv.setImageResource(R.drawable.icon_nv);
                } else {
                    mGenderImv.setImageResource(R.drawable.icon_nan);
                }
            }
        }
        // Written as "女".equals(...) so a null sex falls back to the male avatar instead of
        // throwing, as in the check above.
        if ("女".equals(mPerson.getSex())) {
            mAvatarRImv.setImageResource(R.drawable.img_nv);
        } else {
            mAvatarRImv.setImageResource(R.drawable.img_nan);
        }
        // The default drawable set above stays visible until, or unless, the remote avatar loads
        // over it.
        if (!TextUtils.isEmpty(mPerson.getAvatar())) {
            UILApplication.LoadImage(mPerson.getAvatar(), mAvatarRImv);
        }
        if (mPerson.getName() != null) {
            mNameTv.setText(mPerson.getName());
        }      //填充姓名
        if (mPerson.getDepartment() != null) {
            mDepartmentTv.setText(mPerson.getDepartment());
        }      //填充部门

        // A cornet counts only if it has at least 6 characters. With "12345" it stays hidden and
        // blank, and a tap on it does nothing.
        if (mPerson.getCornet() != null && mPerson.getCornet().length() >= 6) {
            blEnableMsg = true;
            mShortNumTv.setText(mPerson.getCornet());
            mShortNumImv.setImageResource(R.drawable.icon_dh_1);
        }      //填充短号,若为空则不显示

        // A mobile number needs at least 11 characters. For example, "13800000000" (11 characters)
        // is shown and added to phoneList, while a 10-character number is skipped entirely.
        if (mPerson.getMobile() != null && mPerson.getMobile().length() >= 11) {
            phoneList.add(mPerson.getMobile());
            blEnableMsg = true;
            mContactTelTv.setText(mPerson.getMobile());
            mContactTelImv.setImageResource(R.drawable.icon_gzsj_1);
        }      //填充工作手机,若为空则不显示

        if (mPerson.getHomePhone() != null && mPerson.getHomePhone().length() >= 11) {
            phoneList.add(mPerson.getHomePhone());
            blEnableMsg = true;
            mPrivateTelTv.setText(mPerson.getHomePhone());
            mPrivateTelImv.setImageResource(R.drawable.icon_srsj_1);
        }     //填充私人手机,若为空则不显示

        // With only a valid cornet, the SMS icon turns active, but phoneList is empty, so a tap
        // shows the "no mobile registered" toast instead of the sheet.
        if (blEnableMsg == true) {
            mShortMsgImv.setImageResource(R.drawable.icon_dx_1);
        }
        if (!TextUtils.isEmpty(mPerson.getEmail())) {
            mEmailTv.setText(mPerson.getEmail());
        }                 //填充工作邮箱
        if (!TextUtils.isEmpty(mPerson.getTitle())) {
            mJobTitleTv.setText(mPerson.getTitle());
        }               //填充工作职位
        if (!TextUtils.isEmpty(mPerson.getWorkaddress())) {
            mAddressTv.setText(mPerson.getWorkaddress());
        }            //填充工作地点

        //设置各个点击事件
        mBackImb.setOnClickListener(listener);
        mExportTv.setOnClickListener(listener);
        mShortNumImv.setOnClickListener(listener);
        mContactTelImv.setOnClickListener(listener);
        mPrivateTelImv.setOnClickListener(listener);

        mBackImb.setOnClickListener(listener);
        mShortMsgImv.setOnClickListener(listener);
        mShortNumImv.setOnClickListener(listener);
        mShortNumTv.setOnClickListener(listener);
        mContactTelTv.setOnClickListener(listener);
        mPrivateTelTv.setOnClickListener(listener);

        // Only the three number text views copy on long press. The icons respond to taps only.
        mShortNumTv.setOnLongClickListener(longlistener);
        mContactTelTv.setOnLongClickListener(longlistener);
        mPrivateTelTv.setOnLongClickListener(longlistener);
    }

    /**
     * Shared by every clickable view and dispatched on view ID. The call branches repeat the same
     * length checks as loadUserData, so a call starts only for a number that was displayed.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // ACTION_CALL needs the call-phone permission. Without it startActivity throws
            // SecurityException, which the catch below logs, so the tap does nothing visible.
            try {
                switch (view.getId()) {
                    case R.id.phonebook_contact_detail_backIbt:
                        finish();
                        break;
                    case R.id.phonebook_conatct_detail_exportTv:
                        Log.i("TAG", "export data");
                        // AddContact returning true shows "导出成功". A false result is reported as
                        // "信息已存在".
                        if(ContactUtils.AddContact(getApplicationContext(), mPerson)){
                            ToastUtil.ShowText(getApplicationContext(), "导出成功");
                        }else {
                            ToastUtil.ShowText(getApplicationContext(), "信息已存在");
                        }
                        break;
                    case R.id.phonebook_contact_detail_shortMsgImv:
                        // A click that IsFastClick reports as too fast is dropped before any
                        // dialog or call. The back and export branches have no such guard.
                        if(BtnClickUtil.IsFastClick()){
                            return;
                        }
                        if(mPerson != null){
                            showMsgDialog();
                        }
                        break;
                    case R.id.phonebook_contact_detail_contactTelImv:
                    case R.id.phonebook_contact_detail_contactTelTv:
                        if(BtnClickUtil.IsFastClick()){
                            return;
                        }
                        if (mPerson.getMobile() != null && mPerson.getMobile().length() >= 11) {
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mPerson.getMobile()));
                            startActivity(intent);
                        }
                        break;

                    case R.id.phonebook_contact_detail_shortNumTv:
                    case R.id.phonebook_contact_detail_shortNumImv:
                        if(BtnClickUtil.IsFastClick()){
                            return;
                        }
                        if (mPerson.getCornet() != null && mPerson.getCornet().length() >= 6) {
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mPerson.getCornet()));
                            startActivity(intent);
                        }
                        break;
                    case R.id.phonebook_contact_detail_privateTelImv:
                    case R.id.phonebook_contact_detail_privateTelTv:
                        if(BtnClickUtil.IsFastClick()){
                            return;
                        }
                        if (mPerson.getHomePhone() != null && mPerson.getHomePhone().length() >= 11) {
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mPerson.getHomePhone()));
                            startActivity(intent);
                        }
                        break;
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }

        }
    };
    /**
     * Copies the text currently shown in the pressed view, not the Person field. A number that
     * failed its length check therefore copies whatever default text the layout holds.
     */
    private View.OnLongClickListener longlistener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            switch (view.getId()) {
                case R.id.phonebook_contact_detail_contactTelTv:
                    copy.setText(mContactTelTv.getText().toString());
                    break;
                case R.id.phonebook_contact_detail_privateTelTv:
                    copy.setText(mPrivateTelTv.getText().toString());
                    break;
                case R.id.phonebook_contact_detail_shortNumTv:
                    copy.setText(mShortNumTv.getText().toString());
                    break;
            }
            ToastUtil.ShowText(PhoneDetailActivity.this, "复制成功！");
            // The toast is shown for every long press this listener gets, since all three views it
            // is attached to match a case.
            return false;
        }
    };


    //发送短信时弹出方式框用ActionSheet控件实现
    public void showMsgDialog() {
        // The builder is created even when the list is empty. In that case it is never shown.
        ActionSheet.Builder builder = ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setCancelableOnTouchOutside(true);
        // phoneList is empty when neither the mobile nor the home number reached 11 characters.
        if (phoneList.size() == 0) {
            ToastUtil.ShowText(getApplicationContext(), "此员工未登记手机号");
        } else {
            builder.setOtherButtonTitles(phoneList.toArray(new String[0]));
            builder.setListener(PhoneDetailActivity.this).show();
        }
    }

    //选择手机号码跳转到发短信界面
    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // index is the position of the chosen button. It matches phoneList because the buttons
        // were built from phoneList.toArray in the same order.
        final String phone = this.phoneList.get(index);
        //调用系统内置方法转到发短信页面
        Uri smsToUri = Uri.parse("smsto:" + phone);
        // The number goes in the smsto: URI and in the "address" extra.
        Intent intent = new Intent(Intent.ACTION_VIEW, smsToUri);
        intent.putExtra("address", phone);
        startActivity(intent);
    }

    /**
     * Nothing to clean up. Dismissal, whether cancelled or not, leaves phoneList untouched.
     */
    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
