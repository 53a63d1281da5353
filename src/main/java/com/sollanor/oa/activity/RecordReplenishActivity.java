/*
 * Shows an hour wheel (0–23) and a minute wheel (0–59) and checks the chosen time against a limit
 * set by the "type" intent extra. onCreate binds the views, fills the two string arrays, wraps
 * each in a NumberAdapter and sets a starting selection. The selection listeners copy each wheel's
 * selected position into firstPos and secondPos, which uploadReplenish reads when the submit view
 * is tapped. Type 0 accepts times up to 8:50, type 1 accepts times from 17:40. Cancel, back and an
 * accepted submit all finish with the same bottom-slide animation.
 */
package com.sollanor.oa.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollanor.oa.R;
import com.sollanor.oa.util.KeyUtils;
import com.sollanor.oa.util.ToastUtil;
import com.sollanor.oa.view.IconDelEditText;
import com.sollanor.oa.view.wheelView.TosAdapterView;
import com.sollanor.oa.view.wheelView.TosGallery;
import com.sollanor.oa.view.wheelView.WheelTextView;
import com.sollanor.oa.view.wheelView.WheelView;

public class RecordReplenishActivity extends Activity implements View.OnClickListener {
    @BindView(R.id.rl_attendance_replenish_wheelview)
    RelativeLayout mLayout;
    @BindView(R.id.wv_attendance_replenish_wheelview_view1)
    WheelView mFirstView;
    @BindView(R.id.wv_attendance_replenish_wheelview_view2)
    WheelView mSecondView;
    @BindView(R.id.attendance_replenish_submit_btn)
    TextView mOkTv;
    @BindView(R.id.attendance_replenish_cancel_btn)
    TextView mCancelTv;
    @BindView(R.id.attendance_replenish_reason_edt)
    IconDelEditText reasonEdt;

    private View mDecorView = null;


    private NumberAdapter mFirstAdapter;
    private NumberAdapter mSecondAdapter;

    private String firstData = "";
    private String secondData = "";
    private boolean isFirstLauncher = true;

    private int firstPos = 0;
    private int secondPos = 0;

    /**
     * Index equals value ("0" at 0, "23" at 23), so a wheel position converts straight to an hour
     * or minute.
     */
    public String[] mHourArr = new String[24];
    public String[] mMinuteArr = new String[60];

    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attendance_replenish_wheelview);

        // Stretches the window to full width and height, so mLayout, the layout root, covers the
        // whole window.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ButterKnife.bind(RecordReplenishActivity.this);

        // The root's id has no case in onClick, so tapping it runs the default branch and does
        // nothing.
        mLayout.setOnClickListener(this);
        mOkTv.setOnClickListener(this);
        mCancelTv.setOnClickListener(this);


        mFirstView.setScrollCycle(true);
        mSecondView.setScrollCycle(true);

        firstPos = 0;
        secondPos = 0;

        mFirstView.setOnItemSelectedListener(mFirstListener);
        mSecondView.setOnItemSelectedListener(mSecondListener);


        mFirstView.setUnselectedAlpha(0.5f);
        mSecondView.setUnselectedAlpha(0.5f);


        mDecorView=this.getWindow().getDecorView();

        for (int i = 0; i < 24; i++) {
            mHourArr[i] = String.valueOf(i);
        }
        for (int i = 0; i < 60; i++) {
            mMinuteArr[i] = String.valueOf(i);
        }
        this.mFirstAdapter = new RecordReplenishActivity.NumberAdapter(mHourArr);
        this.mSecondAdapter = new RecordReplenishActivity.NumberAdapter(mMinuteArr);

        this.mFirstView.setAdapter(this.mFirstAdapter);
        this.mSecondView.setAdapter(this.mSecondAdapter);

        // A missing extra reads as 0. Type 0 starts at 8:50 and any other value at 17:40, the
        // boundaries uploadReplenish accepts for types 0 and 1.
        type = getIntent().getIntExtra("type", 0);
        if(type == 0){
            mFirstView.setSelection(8, true);
            mSecondView.setSelection(50, true);
        }else{
            mFirstView.setSelection(17, true);
            mSecondView.setSelection(40, true);
        }


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.attendance_replenish_cancel_btn:
                finish();
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                break;

            case R.id.attendance_replenish_submit_btn:
                uploadReplenish();
                break;

            default:
                break;
        }

    }

    public void uploadReplenish(){
       if( !TextUtils.isEmpty(reasonEdt.getText())){
           String reasonStr = reasonEdt.getText().toString();
       }

        // Positions come from the listeners, so the text read back is the number shown, e.g.
        // firstPos 8 gives "8" and then 8.
        firstData = mHourArr[ this.firstPos ];
        secondData = mMinuteArr[ this.secondPos ];

        int hour = Integer.parseInt(firstData);
        int minute = Integer.parseInt(secondData);

        // Compares minutes since midnight. For type 0, 8:50 gives 8*60+50 = 530 = 50+480 and
        // passes, while 8:51 gives 531 and fails. For type 1, 17:40 gives 1060 and passes, while
        // 17:39 gives 1059 and fails. A passing time skips the empty branch and continues below.
        if((type == 0 && ((hour*60 + minute) <=  50 + 480) ) ||
                (type == 1 && ((hour*60 + minute) >=  40 + 1020) )){
        }else{
            // A type other than 0 or 1 matches neither condition, so submit returns without a
            // toast and the screen stays open.
            if(type == 0){
                ToastUtil.ShowText(getApplicationContext(), "上班签卡时间有误，请重新选择");
            }else if(type == 1){
                ToastUtil.ShowText(getApplicationContext(), "下班签卡时间有误，请重新选择");
            }
            return;
        }

        Intent data = new Intent();
        Bundle bun = new Bundle();

        ToastUtil.ShowText(getApplicationContext(),"签卡功能正在开发中...");
        finish();
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);

        Log.i("appLog", "wheelViewfinish" );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Supplies one centred WheelTextView per string in data. Its height is 50 dip converted to
     * pixels.
     */
    private class NumberAdapter extends BaseAdapter {
        String[] data = null;

        public NumberAdapter(String[] data) {
            // Field initializers run before this body, so the pixel value here replaces the
            // initial 50 on itemHeight.
            itemHeight = KeyUtils.dipToPx( RecordReplenishActivity.this,50 );
            this.data = data;
        }

        public int getCount() {
            return this.data != null ? this.data.length : 0;
        }

        int itemHeight = 50;

        /**
         * Passes a null convertView, so each call builds and styles a new view.
         */
        public View getItem(int position) {
            return getView(position, null, null);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            WheelTextView tv = null;

            // Only a newly created view gets size, colour and gravity. A recycled view keeps its
            // earlier style and only has its text replaced.
            if (convertView == null) {
                convertView = new WheelTextView( RecordReplenishActivity.this );
                convertView.setLayoutParams(new TosGallery.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT, this.itemHeight));

                tv = (WheelTextView) convertView;
                tv.setTextSize(18);
                tv.setTextColor(Color.rgb(57, 57, 57));
                tv.setGravity(Gravity.CENTER);

            }
            String text = this.data[position];

            if (tv == null)
                tv = (WheelTextView) convertView;

            tv.setText(text);
            return convertView;
        }
    }

    /**
     * Sets the selected hour to 20sp. The integer parsed from the view's tag is used as a child
     * index in parent, and the children just before and after that index go back to 18sp.
     */
    private TosAdapterView.OnItemSelectedListener mFirstListener = new TosAdapterView.OnItemSelectedListener() {

        public void onItemSelected(TosAdapterView<?> parent, View view, int position, long id) {
            WheelTextView tv = (WheelTextView) view;
            tv.setTextSize(20);
            tv.setTextColor(Color.rgb(57, 57, 57));
            int p = Integer.parseInt(view.getTag().toString());
            if (p < parent.getChildCount() - 1) {
                WheelTextView btv = (WheelTextView) parent.getChildAt(p + 1);
                btv.setTextSize(18);
            }
            if (p > 0) {
                WheelTextView btv = (WheelTextView) parent.getChildAt(p - 1);
                btv.setTextSize(18);
            }

            // Reads the wheel's own selected position, which uploadReplenish later uses as an
            // index into mHourArr.
            firstPos = mFirstView.getSelectedItemPosition();
        }

        public void onNothingSelected(TosAdapterView<?> parent) {
        }

    };

    /**
     * Works like mFirstListener but for minutes, and stores the wheel's selected position in
     * secondPos.
     */
    private TosAdapterView.OnItemSelectedListener mSecondListener = new TosAdapterView.OnItemSelectedListener() {

        public void onItemSelected(TosAdapterView<?> parent, View view, int position, long id) {
            WheelTextView tv = (WheelTextView) view;
            tv.setTextSize(20);
            tv.setTextColor(Color.rgb(57, 57, 57));
            int p = Integer.parseInt(view.getTag().toString());
            if (p < parent.getChildCount() - 1) {
                WheelTextView btv = (WheelTextView) parent.getChildAt(p + 1);
                btv.setTextSize(18);
            }
            if (p > 0) {
                WheelTextView btv = (WheelTextView) parent.getChildAt(p - 1);
                btv.setTextSize(18);
            }

            secondPos = mSecondView.getSelectedItemPosition();
        }

        public void onNothingSelected(TosAdapterView<?> parent) {
        }

    };



    /**
     * Back closes the screen with the same animation as cancel.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        }
        return false;
    }
}
