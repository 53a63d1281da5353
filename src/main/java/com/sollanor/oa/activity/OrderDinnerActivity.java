/*
 * Books a meal. It shows the cached user, lets the user pick an hour and minute on two cyclic
 * wheels inside a scroll view, offers a meal standard from a server-fetched list, and submits the
 * booking. onInit binds the views, fills the user header, builds the wheels and requests the
 * standard list. The wheel listeners write firstData and secondData, and showStandard sets
 * standardType and the standard label. commit validates these before uploadReserve posts
 * everything as JSON. Both requests are tagged with the activity so onDestroy can cancel them, and
 * their results go to handleStandards, handleReserveResult or handleRequestError.
 */
package com.sollanor.oa.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baoyz.actionsheet.ActionSheet;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.sollanor.oa.Exception.ServerException;
import com.sollanor.oa.R;
import com.sollanor.oa.application.App;
import com.sollanor.oa.application.UILApplication;
import com.sollanor.oa.callback.JsonCallback;
import com.sollanor.oa.entity.BaseResponse;
import com.sollanor.oa.entity.GlobalParams;
import com.sollanor.oa.entity.MealStandard;
import com.sollanor.oa.entity.UserDetail;
import com.sollanor.oa.util.DateUtil;
import com.sollanor.oa.util.JsonUtil;
import com.sollanor.oa.util.KeyUtils;
import com.sollanor.oa.util.TimeUtil;
import com.sollanor.oa.util.ToastUtil;
import com.sollanor.oa.view.RoundedImageView;
import com.sollanor.oa.view.wheelView.TosAdapterView;
import com.sollanor.oa.view.wheelView.TosGallery;
import com.sollanor.oa.view.wheelView.WheelTextView;
import com.sollanor.oa.view.wheelView.WheelView;

import java.net.ConnectException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDinnerActivity extends BaseInfoActivity{

	@BindView(R.id.activity_dinner_rmv)
	RoundedImageView avatarRmv;

	@BindView(R.id.activity_dinner_userName_tv)
	TextView userNameTv;

	@BindView(R.id.activity_dinner_userUnit_tv)
	TextView userUnitTv;


	@BindView(R.id.activity_dinner_view1)
	WheelView mFirstView;

	@BindView(R.id.activity_dinner_view2)
	WheelView mSecondView;

	@BindView(R.id.activity_dinner_scrollView)
	ScrollView mScrollView;

	@BindView(R.id.activity_dinner_companyEdt)
	EditText companyEdt;

	@BindView(R.id.activity_dinner_numberEdt)
	EditText numEdt;

	@BindView(R.id.activity_dinner_standardTv)
	TextView standardTv;

	@BindView(R.id.activity_dinner_detailEdt)
	EditText detailEdt;

	@BindView(R.id.activity_dinner_commit_btn)
	Button submitBtn;

	private View mDecorView=null;
	/**
	 * Hour and minute strings picked on the wheels. They stay empty until a selection callback
	 * stores a value, and commit refuses to submit while either is empty.
	 */
	private String firstData = "";
	private String secondData = "";
	private boolean isFirstLauncher = true;
	/**
	 * Selected adapter positions of the hour and minute wheels, refreshed by the selection
	 * listeners.
	 */
	private int firstPos=0,secondPos=0;
	/**
	 * Wheel labels: indexes 0..23 hold "0".."23" and 0..59 hold "0".."59", so a position maps
	 * straight to its number.
	 */
	public String[] mHourArr = new String[24];
	public String[] mMinuteArr = new String[60];

	/**
	 * Meal standards from the server. It stays null until getStandard succeeds, and showStandard
	 * does nothing while it is null.
	 */
	private List<MealStandard> mStandards;

	private int type = 0;
	/**
	 * Id of the chosen standard, sent as mealStandard. It is -1 until a choice is made, but commit
	 * checks the label text rather than this value.
	 */
	private int standardType = -1;

	@Override
	protected void onInit(Bundle bundle) {
		super.onInit(bundle);
		// The layout must be set before ButterKnife.bind, or the bound views would not be found.
		setContentView(R.layout.activity_havedinner);

		ButterKnife.bind(this);
		TAG = OrderDinnerActivity.class.getSimpleName();

		//首次进入判断本地是否有用户信息，有的话就直接使用本地数据
		if(GlobalParams.user!=null){

			// Uses the cached user so the header is filled before any refresh from onResume.
			showUserDetail(GlobalParams.user);
		}

		// The wheels are built before the standards request starts, so the time picker works even
		// if that request fails.
		initTimeView();
		getStandard();

	}

	public void initTimeView() {
		// Cyclic scrolling lets the wheels wrap, for example from 23 back to 0.
		mFirstView.setScrollCycle(true);
		mSecondView.setScrollCycle(true);

		firstPos = 0;
		secondPos = 0;

		mFirstView.setOnItemSelectedListener(mFirstListener);
		mSecondView.setOnItemSelectedListener(mSecondListener);
		mFirstView.setUnselectedAlpha(0.5f);
		mSecondView.setUnselectedAlpha(0.5f);
		mDecorView=getWindow().getDecorView();
		for (int i = 0; i < 24; i++) {
			mHourArr[i] = String.valueOf(i);
		}
		for (int i = 0; i < 60; i++) {
			mMinuteArr[i] = String.valueOf(i);
		}

		mFirstAdapter = new NumberAdapter(mHourArr);
		mSecondAdapter = new NumberAdapter(mMinuteArr);

		mFirstView.setAdapter(mFirstAdapter);
		mSecondView.setAdapter(mSecondAdapter);

		// Opens at 12:30; the hour and minute arrays index directly, so positions 12 and 30 are
		// the values 12 and 30.
		mFirstView.setSelection(12, true);
		mSecondView.setSelection(30, true);
		// Both wheels share one touch listener that negotiates touch interception with the
		// enclosing scroll view.
		mFirstView.setOnTouchListener(mOnTouchListener);
		mSecondView.setOnTouchListener(mOnTouchListener);
	}

	/**
	 * 显示用户信息
	 */
	@Override
	public void showUserDetail(UserDetail user){

		// Reads every field from GlobalParams.user; any exception, such as a null user, is printed
		// and leaves the header as it was.
		try {

			userNameTv.setText(TextUtils.isEmpty(GlobalParams.user.getName())?"":GlobalParams.user.getName());
			userUnitTv.setText(!TextUtils.isEmpty(GlobalParams.user.getDepartment())?GlobalParams.user.getDepartment():"");

			// The gender-specific default avatar is set first, then replaced by the remote avatar
			// when a URL is present.
			if("女".equals(GlobalParams.user.getSex())){
				avatarRmv.setImageResource(R.drawable.img_nv);
			}else{
				avatarRmv.setImageResource(R.drawable.img_nan);
			}

			if(!TextUtils.isEmpty(GlobalParams.user.getAvatar())){
				UILApplication.LoadImage(GlobalParams.user.getAvatar(),avatarRmv);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first, so user data is requested each time the
		// screen returns.
		getUserInfo();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels every request tagged with this activity; both getStandard and uploadReserve use
		// tag(this).
		OkGo.getInstance().cancelTag(this);
	}



	/**
	 * Supplies one styled WheelTextView per string. Each item is 50dp high, converted to pixels
	 * once in the constructor.
	 */
	private class NumberAdapter extends BaseAdapter {

		String[] items = null;
		int itemHeight = 50;
		public NumberAdapter(String[] items) {
			itemHeight = KeyUtils.dipToPx(OrderDinnerActivity.this,50);
			this.items = items;
		}

		@Override
		public int getCount() {
			return items != null ? items.length : 0;
		}

		@Override
		public View getItem(int position) {
			// Builds a new view each time without recycling, so callers get a fresh view for that
			// position.
			return getView(position, null, null);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			WheelTextView textView = null;

			// Size, colour and gravity are set only on newly created views; a recycled view keeps
			// its styling and only gets new text.
			if (convertView == null) {
				convertView = new WheelTextView(OrderDinnerActivity.this);
				convertView.setLayoutParams(new TosGallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
				textView = (WheelTextView) convertView;
				textView.setTextSize(18);
				textView.setTextColor(Color.rgb(57, 57, 57));
				textView.setGravity(Gravity.CENTER);
			}
			String text = items[position];
			if (null == textView) {
				textView = (WheelTextView) convertView;
			}
			textView.setText(text);

			return convertView;

		}
	}


	private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// While a finger is down or moving on a wheel, the scroll view is told not to
			// intercept, so vertical drags turn the wheel instead of scrolling the page. Only
			// ACTION_UP gives interception back; any other action, ACTION_CANCEL included, keeps
			// it blocked. Returning false lets the wheel still handle the event.
			if(event.getAction()==MotionEvent.ACTION_UP){
				mScrollView.requestDisallowInterceptTouchEvent(false);
			}else{
				mScrollView.requestDisallowInterceptTouchEvent(true);
			}
			return false;
		}
	};
	private TosAdapterView.OnItemSelectedListener mFirstListener = new TosAdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(TosAdapterView<?> parent, View view,
								   int position, long id) {
			// The selected item is enlarged to 20 and its neighbours reset to 18, so only the
			// centre entry looks highlighted.
			WheelTextView wv = (WheelTextView) view;
			wv.setTextSize(20);
			wv.setTextColor(Color.rgb(57, 57, 57));

			// The neighbour index comes from the view's tag, not from position, and is bounded by
			// the visible child count before getChildAt.
			int pos = Integer.parseInt(view.getTag().toString());

			if(pos<parent.getChildCount()-1){
				wv = (WheelTextView) parent.getChildAt(pos+1);
				wv.setTextSize(18);
			}

			if(pos>0){
				wv = (WheelTextView) parent.getChildAt(pos-1);
				wv.setTextSize(18);
			}

			// The stored value is looked up from mHourArr with the wheel's own selected position,
			// so position 7 yields "7".
			firstPos = mFirstView.getSelectedItemPosition();
			firstData = mHourArr[firstPos];
		}

		public void onNothingSelected(TosAdapterView<?> parent) {
		}
	};

	private TosAdapterView.OnItemSelectedListener mSecondListener = new TosAdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(TosAdapterView<?> parent, View view,
								   int position, long id) {
			WheelTextView wv = (WheelTextView) view;
			wv.setTextSize(20);
			wv.setTextColor(Color.rgb(57, 57, 57));

			int pos = Integer.parseInt(view.getTag().toString());

			if(pos<parent.getChildCount()-1){
				wv = (WheelTextView) parent.getChildAt(pos+1);
				wv.setTextSize(18);
			}

			if(pos>0){
				wv = (WheelTextView) parent.getChildAt(pos-1);
				wv.setTextSize(18);
			}

			// Same as the hour wheel, but the minute is looked up in mMinuteArr.
			secondPos = mSecondView.getSelectedItemPosition();
			secondData = mMinuteArr[secondPos];

		}

		public void onNothingSelected(TosAdapterView<?> parent) {
		}
	};

	private NumberAdapter mFirstAdapter;
	private NumberAdapter mSecondAdapter;

	@OnClick(R.id.activity_dinner_selectStandardTv)
	public void showStandard(){
		if(mStandards==null){
			return;
		}
		final String[] types = MealStandard.getStandardType(mStandards);
		if(null==types||types.length==0){
			return;
		}

		// The sheet lists one button per standard name, plus a cancel button, and can be dismissed
		// by touching outside.
		ActionSheet.Builder builder=ActionSheet.createBuilder(this, getSupportFragmentManager()).setCancelButtonTitle("取消")
				.setCancelableOnTouchOutside(true);
		builder.setOtherButtonTitles(types);
 		builder.setListener(new ActionSheet.ActionSheetListener() {
			@Override
			public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

			}

			@Override
			public void onOtherButtonClick(ActionSheet actionSheet, int index) {
				// The tapped index is used directly as an index into mStandards, so the titles
				// from getStandardType must follow the list's order.
				standardType=mStandards.get(index).getId();
				standardTv.setText(mStandards.get(index).getName());
			}
		}).show();
	}

	@OnClick(R.id.activity_dinner_commit_btn)
	public void commit(){

 		// Checks run in a fixed order, and the first one that fails shows its toast and stops the
 		// submit.
 		if(TextUtils.isEmpty(firstData) || TextUtils.isEmpty(secondData)){
			ToastUtil.ShowText(getApplicationContext(),"请选择时间");
			return;
		}

		//是否选择过去的时间
		if(Integer.parseInt(firstData)<DateUtil.getCurrentHour()){
			ToastUtil.ShowText(getApplicationContext(),"过去时间不可选");
			return;
		}else if(Integer.parseInt(firstData)==DateUtil.getCurrentHour()){
			if(Integer.parseInt(secondData)<DateUtil.getCurrentMinute()){
				ToastUtil.ShowText(getApplicationContext(),"过去时间不可选");
				return;
			}
		}



		if(TextUtils.isEmpty(numEdt.getText())){
			ToastUtil.ShowText(getApplicationContext(),"请输入用餐人数");
			return;
		}

		// Checks the label rather than standardType, so any non-empty label text counts as a
		// chosen standard.
		if(TextUtils.isEmpty(standardTv.getText()))
		{
			ToastUtil.ShowText(getApplicationContext(),"请选择用餐标准");
			return;
		}

		uploadReserve();
	}

	/**
	 * 获取用餐标准
	 */
	public void getStandard(){
		JSONObject jsonObject= new JSONObject();
		try {
			jsonObject.put("token",App.token);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Posts the token as a JSON body. A success hands the response's data to handleStandards;
		// an error runs the base class's onError handling, then handleRequestError.
		OkGo.post("https://oa.example/Webmall/Api/Benchmark/getMealStandard")
				.tag(this)
				.upJson(jsonObject)
				.execute(new JsonCallback<BaseResponse<List<MealStandard>>>() {
					@Override
					public void onBefore(BaseRequest request) {
						super.onBefore(request);
					}

					@Override
					public void onSuccess(BaseResponse<List<MealStandard>> body, Call call, Response response) {
						handleStandards(body.data,call,response);
					}

					@Override
					public void onError(Call call, Response response, Exception e) {
						super.onError(call, response, e);
						handleRequestError(call,response,e);
					}
				});
	}

	/**
	 * Stores the result only when it is a List; the cast is unchecked, so element types are not
	 * verified here.
	 */
	protected <T> void handleStandards(T t, Call call, Response response) {

		try {
			if (t instanceof List) {
				mStandards =(List<MealStandard>)t;
			}

		}catch (Exception ex){
			ex.printStackTrace();
		}
	}

	public void uploadReserve(){
		// Joins the unpadded wheel values, so 9 and 5 give "9:5", before TimeUtil.getDinnerTime
		// converts the string.
		String startTime = firstData +":"+ secondData;
		startTime = TimeUtil.getDinnerTime(startTime);
		String num = numEdt.getText().toString();
		String standard = standardTv.getText().toString();
		String company = companyEdt.getText().toString();
		String detail = detailEdt.getText().toString();

		Log.i(TAG,"url= "+"https://oa.example/Webmall/Api/Food/orderMeal");
		JSONObject jsonObject= new JSONObject();
		try {
			jsonObject.put("token",App.token);
			jsonObject.put("mealTime",startTime);
			jsonObject.put("mealNum",num);
			jsonObject.put("mealStandard",standardType);
			jsonObject.put("mealCompany",company);
			jsonObject.put("mealRemark",detail);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// the token is left out of the logged request
		try {
			// A copy of the request is parsed from its string form, so removing the token for the
			// log leaves the outgoing body intact.
			JSONObject logObject = new JSONObject(jsonObject.toString());
			logObject.remove("token");
			Log.i(TAG,logObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		OkGo.post("https://oa.example/Webmall/Api/Food/orderMeal")
				.upJson(jsonObject)
				.tag(this)
				.execute(new StringCallback() {
					@Override
					public void onSuccess(String s, Call call, Response response) {
						Log.i(TAG,"onSuccess");
						handleReserveResult(s);
				 	}
					@Override
					public void onError(Call call, Response response, Exception e) {
						super.onError(call, response, e);
						Log.i(TAG, "onError");
						handleRequestError(call,response,e);
					}
		});
	}

	protected void handleReserveResult(String json){
		// Branches on the numeric code taken from the response JSON.
		int code =  JsonUtil.codeResult(json);

		switch (code){
			case 200:
				ToastUtil.ShowText(getApplicationContext(), "提交成功");
				// On success the activity closes.
				finish();
				break;
			case 303:
				ToastUtil.ShowText(getApplicationContext(),
						getResources().getString(R.string.title_token_invalid));
				// Code 303 clears the token and calls App.exit before starting LoginActivity, so
				// the user has to sign in again.
				App.token="";
				App.exit();
				startActivity(new Intent(this,LoginActivity.class));
				break;
			default:
				// Any other code shows the server's message text from the response.
				String msg = JsonUtil.messageResult(json);
				ToastUtil.ShowText(getApplicationContext(),msg);
				break;
		}
	}

	@Override
	protected void handleRequestError(Call call, Response response, Exception e) {

		String msg="提交数据失败，请重新尝试";
		// ServerException codes 300, 301 and 302 show nothing here. Other codes show the server
		// message, or the default text when that message is empty.
		if( e!=null  && e instanceof ServerException){
			ServerException se=(ServerException) e;
			switch(se.getCode()){
				case 300:
				case 301:
				case 302:
				break;
				default:{

					msg = !TextUtils.isEmpty(se.getMsg())? se.getMsg():msg;
					ToastUtil.ShowText(getApplicationContext(),msg);
					Log.i(TAG, "e.msg="+msg);
					break;
				}
			}
		}else	if(e instanceof ConnectException){
			msg =  "请求数据失败，连接不到服务器";
			ToastUtil.ShowText(getApplicationContext(),msg);
			Log.i(TAG, "e.msg="+msg);
		}else{
			ToastUtil.ShowText(getApplicationContext(),msg);
			Log.i(TAG, "e.msg="+msg);
		}
	}

}
