/*
 * Gathers the details of a visitor appointment: a time from a date picker limited to the next six
 * days, a floor from an action sheet of 11F to 18F, the company, visitor, head count, reason,
 * phone, a half-day choice and an auto-notice flag. commit checks the fields in order and then
 * calls uploadVisitorListInfo. That method posts the values as JSON, with App.token, to the
 * writeVisit endpoint. On success it opens VisitorListActivity with the id the server returned and
 * closes this form. Requests are tagged with the activity and cancelled in onDestroy.
 */
package com.sollanor.oa.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baoyz.actionsheet.ActionSheet;
import com.bigkoo.pickerview.TimePickerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.PostRequest;
import com.sollanor.oa.R;
import com.sollanor.oa.application.App;
import com.sollanor.oa.callback.JsonCallback;
import com.sollanor.oa.entity.BaseResponse;
import com.sollanor.oa.util.BtnClickUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 预约访客资料录入
 */
public class InputVisitorActivity extends BaseInfoActivity implements ActionSheet.ActionSheetListener {
    @BindView(R.id.mAmDayRb)
    RadioButton mAmDayRb;
    @BindView(R.id.mPmDayRb)
    RadioButton mPmDayRb;
    @BindView(R.id.mAllDayRb)
    RadioButton mAllDayRb;

    @BindView(R.id.mSelectCb)
    CheckBox mSelectCb;
    @BindView(R.id.mNumberEt)
    EditText mNumberEt;

    @BindView(R.id.mCompanyNameEt)
    EditText mCompanyNameEt;

    /**选择到访楼层*/
    @BindView(R.id.mVisitFloorLayout)
    LinearLayout mVisitFloorLayout;

    /**预约时间*/
    @BindView(R.id.mOrderTimeLayout)
    LinearLayout mOrderTimeLayout;

    @BindView(R.id.mVisitorEt)
    EditText mVisitorEt;

    @BindView(R.id.mReasonEt)
    EditText mReasonEt;

    @BindView(R.id.mTelephoneEt)
    EditText mTelephoneEt;
    @BindView(R.id.mVisitFloorTv)
    TextView mVisitFloorTv;

    @BindView(R.id.mOrderTimeTv)
    TextView mOrderTimeTv;

    /**
     * The activity itself, used as the Context inside anonymous listeners, where this refers to
     * the listener.
     */
    private Activity self = this;

    /**
     * Set only by the time picker, in yyyy-MM-dd HH:mm form, and null until a time is chosen;
     * commit and the upload both depend on it.
     */
    private String mOrderTimeStr;
    private String mVisitorFloorStr;

    /**
     * The array order is the action sheet order, so a button index maps straight to its label.
     */
    private String floors[] = {"11F","12F","13F","14F","15F","16F","17F","18F"};
    /**
     * Maps each floor label to its number, filled in initView. The labels must match floors
     * exactly, because the upload looks up the label shown on screen.
     */
    private Map<String,Integer> floorMap = new HashMap<>();
    @Override
    protected void initView(Bundle extras) {
        // The base class setup runs before this layout is set and bound.
        super.initView(extras);
        setContentView(R.layout.activity_input_visitorlist);
        ButterKnife.bind(this);
        floorMap.put("11F",11);
        floorMap.put("12F",12);
        floorMap.put("13F",13);
        floorMap.put("14F",14);
        floorMap.put("15F",15);
        floorMap.put("16F",16);
        floorMap.put("17F",17);
        floorMap.put("18F",18);
    }

    @OnClick({R.id.mBackImg, R.id.mOrderTimeLayout, R.id.mVisitFloorLayout, R.id.mHistoryRecordTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mBackImg:
                this.finish();
                break;
            case R.id.mOrderTimeLayout:
                //选择预约时间
                showDateDialog();
                break;
            case R.id.mVisitFloorLayout:
                //选择到访楼层
                showFloorDialog();
                break;
            case R.id.mHistoryRecordTv:
                //进入历史预约记录
                startActivity(new Intent(this, VisitorRecordActivity.class));
                break;
        }
    }

    @OnClick(R.id.mCommitBtn)
    public void commit(){

        if (BtnClickUtil.IsFastClickRequest()) {//防止快速点击事件
            return;
        }
        // Checks run in on-screen order and stop at the first empty field (or a count that is not
        // one to nine digits), so only one error shows at a time.
        if(mOrderTimeStr == null || mOrderTimeStr.isEmpty()) {
            mOrderTimeTv.setError("请选择预约时间");
            return;
        }
        if(mVisitorFloorStr == null || mVisitorFloorStr.isEmpty()){
            mVisitFloorTv.setError("请选择到访楼层");
            return;
        }
        if(TextUtils.isEmpty(mCompanyNameEt.getText().toString())){
            mCompanyNameEt.setError("请输入公司名称");
            return;
        }
        if(TextUtils.isEmpty(mVisitorEt.getText().toString())){
            mVisitorEt.setError("请输入拜访人名称");
            return;
        }
        if(!mNumberEt.getText().toString().matches("\\d{1,9}")){
            mNumberEt.setError("请输入拜访人数");
            return;
        }
        if(TextUtils.isEmpty(mReasonEt.getText().toString())){
            mReasonEt.setError("请输入到访原因");
            return;
        }
        if(TextUtils.isEmpty(mTelephoneEt.getText().toString())){
            mTelephoneEt.setError("请输入联系电话");
            return;
        }

        uploadVisitorListInfo();
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // Ignores any index outside the floors array; a valid pick stores the label and shows it
        // in the dark text colour.
        if(index>=0&&index<floors.length) {
            mVisitorFloorStr = floors[index];
            mVisitFloorTv.setText(mVisitorFloorStr);
            mVisitFloorTv.setTextColor(getResources().getColor(R.color.txt_black_middle));
        }
    }

    /**时间选择器*/
    private void showDateDialog() {
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar endDate = Calendar.getInstance();
        // Calendar is lenient by default, so adding six days near year end rolls into the next
        // year rather than failing.
        endDate.set(Calendar.DAY_OF_YEAR , endDate.get(Calendar.DAY_OF_YEAR) + 6);//可选日期截至当前日期后第6天
        //时间选择器
        TimePickerView nDatePicker = new TimePickerView.Builder(self, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date , View view) {
                mOrderTimeStr = getTime(date);
                mOrderTimeTv.setText(mOrderTimeStr);
                mOrderTimeTv.setTextColor(getResources().getColor(R.color.txt_black_middle));
            }
        })
                //年月日时分秒 的显示与否
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .setDividerColor(Color.parseColor("#E2E2E2"))
                .setContentSize(18)
                .setTitleSize(14)
                .setSubmitColor(Color.parseColor("#269CE7"))
                .setCancelColor(Color.parseColor("#269CE7"))
                .setDate(selectedDate)
                .setRangDate(selectedDate, endDate)
                .setDecorView(null).build();
        nDatePicker.show();
    }

    public void showFloorDialog() {
        ActionSheet.Builder builder = ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setCancelableOnTouchOutside(true);
        // Titles are given in floors order, so the index passed to onOtherButtonClick lines up
        // with the array.
        builder.setOtherButtonTitles(floors)
                .setListener(this);
        builder.show();
    }

    private String getTime(Date date) {//可根据需要自行截取数据显示
        // Keeps one space between the date and the time, which the upload relies on when it splits
        // the string.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return  format.format(date);
    }

    private void uploadVisitorListInfo(){

        // Splitting the picker string on its single space gives the date part at index 0 and the
        // HH:mm part at index 1.
        String predatestr = mOrderTimeStr.split(" ")[0];
        String pretimestr = mOrderTimeStr.split(" ")[1];
        // The full-day range is the default, so it is used when neither the morning nor the
        // afternoon button is checked; mAllDayRb is never read.
        String timerangestr = "9:00-18:00";
        if(mAmDayRb.isChecked()){
            timerangestr = "9:00-12:00";
        }else if(mPmDayRb.isChecked()){
            timerangestr = "12:00-18:00";
        }
        // Converts the floor label shown on screen back to its number, for example 14F gives 14.
        int floor = floorMap.get(mVisitFloorTv.getText());
        String visitorname = mVisitorEt.getText().toString();
        String company = mCompanyNameEt.getText().toString();
        String phone = mTelephoneEt.getText().toString();
        String reason = mReasonEt.getText().toString();
        // commit lets only one to nine digits through, so this parse cannot throw.
        int number = Integer.parseInt(mNumberEt.getText().toString());
        boolean isautosend = mSelectCb.isChecked();

        String url = "https://oa.example/Webmall/Api/Visit/writeVisit";
        Log.e(TAG, "url= "+url);
        JSONObject obj = new JSONObject();
        try {
            obj.put("token", App.token);
            obj.put("gmt_bespeak",predatestr);
            obj.put("bespeak_time" , pretimestr);
            obj.put("permission" , timerangestr);
            obj.put("floor" , floor);
            obj.put("company" , company);
            obj.put("visitor" , visitorname);
            obj.put("mobile" , phone);
            obj.put("reason" , reason);
            obj.put("number" , number);
            // The checkbox is sent as an integer: 1 when checked, 0 otherwise.
            int autotyp = 0;
            if(isautosend){
                autotyp = 1;
            }
            obj.put("auto_notice" , autotyp);
            Log.e(TAG, "obj="+obj.toString());
        }catch(Exception e){
            e.printStackTrace();
        }

        // The tag lets onDestroy cancel this request.
        PostRequest postRequest = OkGo.post(url).tag(this).upJson(obj);

        postRequest.execute(new JsonCallback<BaseResponse<Integer>>() {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
            }
            @Override
            public   void  onSuccess (BaseResponse<Integer> body, Call call, Response response ) {
                // body.data is the new appointment id, which the visitor list receives under the
                // key id.
                navigateToVisitorList(body.data, call, response);
            }
            @Override
            public void onError(Call call , Response response , Exception e){
                super.onError(call, response, e);
                // Request failures are passed to handleRequestError.
                handleRequestError(call , response , e);
            }
            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                System.out.println("upProgress -- " + totalSize + "  " + currentSize + "  " + progress + "  " + networkSpeed);
            }
        });
    }
    /**
     * Passes the id in a Bundle, then finishes so that going back from the list does not return to
     * the filled-in form.
     */
    protected void navigateToVisitorList(int id ,Call call, Response response){
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        Intent intent = new Intent();
        intent.setClass(self, VisitorListActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any writeVisit request still pending for this activity.
        OkGo.getInstance().cancelTag(this);
    }
}
