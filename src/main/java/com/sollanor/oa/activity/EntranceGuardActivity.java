/*
 * Shows the signed-in user's name, department and avatar above a pull-to-refresh list of doors
 * fetched from the server. When an OpenDoorEvent arrives with a position inside that list, it asks
 * the server to open that door. getDoorList fills mDoorList, which DoorAdapter shares, so
 * updateDoorList changes it in place and notifies the adapter. The activity registers with
 * EventBus in initActivity and unregisters in onDestroy, where tagged requests are also cancelled.
 * After a successful open, the door's MAC is saved in preferences and the list is fetched again.
 */
package com.sollanor.oa.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.sollanor.oa.Exception.ServerException;
import com.sollanor.oa.R;
import com.sollanor.oa.adapter.DoorAdapter;
import com.sollanor.oa.application.App;
import com.sollanor.oa.application.UILApplication;
import com.sollanor.oa.callback.JsonCallback;
import com.sollanor.oa.entity.BaseResponse;
import com.sollanor.oa.entity.Door;
import com.sollanor.oa.entity.GlobalParams;
import com.sollanor.oa.entity.UserDetail;
import com.sollanor.oa.event.OpenDoorEvent;
import com.sollanor.oa.util.PreferencesUtils;
import com.sollanor.oa.util.ToastUtil;
import com.sollanor.oa.view.RoundedImageView;

import de.greenrobot.event.EventBus;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  门禁列表
 */
public class EntranceGuardActivity extends BaseInfoActivity implements OnRefreshListener {
	
	@BindView(R.id.activity_entrance_guard_rmv)
	RoundedImageView avatarRmv;
	@BindView(R.id.activity_entrance_guard_userName_tv)
	TextView userNameTv;
	@BindView(R.id.activity_entrance_guard_userUnit_tv)
	TextView userUnitTv;
	@BindView(R.id.activity_entrance_guard_sLl)
	SwipeToLoadLayout swipeLayout;
	@BindView(R.id.swipe_target)
	RecyclerView doorRlv;
	
	/**
	 * Assigned at the end of initActivity; openDoor's success callback uses it to write
	 * preferences.
	 */
	private Context context ;
	/**
	 * The same list object is handed to DoorAdapter, so it has to be changed in place rather than
	 * reassigned, or the adapter would keep the old rows.
	 */
	private List<Door> mDoorList = new ArrayList<Door>();
	private DoorAdapter doorAdapter;
	
	@Override
	protected void initActivity(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState);
		setContentView(R.layout.activity_entrance_guard);
		ButterKnife.bind(this);
		EventBus.getDefault().register(this);
		TAG = EntranceGuardActivity.class.getSimpleName();
		// Skips the header when no user is loaded yet; onResume also calls getUserInfo each time
		// the screen returns.
		if(GlobalParams.user != null){
			showUserDetail(GlobalParams.user);
		}
		initRecyclerView();
		getDoorList();
		context = this;
	}
	
	public void initRecyclerView(){
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
		doorRlv.setLayoutManager(linearLayoutManager);
		// Load-more is turned off, so only pull-to-refresh is used, and it reaches onRefresh.
		swipeLayout.setLoadingMore(false);
		swipeLayout.setOnRefreshListener(this);
		doorAdapter = new DoorAdapter(mDoorList);
		doorRlv.setAdapter(doorAdapter);
	}
	
	@Override
	public void showUserDetail(UserDetail user) {
		try{
			userNameTv.setText(TextUtils.isEmpty(GlobalParams.user.getName()) ? "" : GlobalParams.user.getName());
			userUnitTv.setText(TextUtils.isEmpty(GlobalParams.user.getDepartment()) ? "" : GlobalParams.user.getDepartment());
		if ("女".equals(GlobalParams.user.getSex())) {
			avatarRmv.setImageResource(R.drawable.img_nv);
		} else {
			avatarRmv.setImageResource(R.drawable.img_nan);
		}
		if (!TextUtils.isEmpty(GlobalParams.user.getAvatar())) {
			UILApplication.LoadImage(GlobalParams.user.getAvatar(), avatarRmv);
		}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		this.getUserInfo();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Stops the refresh spinner when the screen is left, so it is not still spinning on
		// return.
		if (swipeLayout.isRefreshing()) {
			swipeLayout.setRefreshing(false);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		OkGo.getInstance().cancelTag(this);
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	public void onRefresh() {
		getDoorList();
	}
	
	/**
	 * Ignores positions outside the current list; for example, index 5 with five doors loaded does
	 * nothing.
	 */
	public void onEvent(OpenDoorEvent event){
		if(event == null){
			return;
		}
		
		int index = event.getPosition();
		if((index >= 0) && (index < mDoorList.size())){
			Door door = mDoorList.get(index);
			openDoor(door.getDev_mac());
		}
	}
	
	/**
	 * Posts the token and hands the returned door list to updateDoorList. The finally block stops
	 * the spinner once the request is queued rather than when the answer arrives, since execute
	 * returns before the callback runs.
	 */
	public void getDoorList() {
		try {
			String url = "https://oa-server.example/Webmall/Api/Door/getDoorList";
			JSONObject paramObj = new JSONObject();
			try {
				paramObj.put("token", App.token);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			OkGo.<BaseResponse<List<Door>>>post(url)
					.upJson(paramObj)
					.tag(this)
					.execute(new JsonCallback<BaseResponse<List<Door>>>() {
						@Override
						public void onBefore(BaseRequest request) {
							super.onBefore(request);
						}
						
						@Override
						public void onSuccess(BaseResponse<List<Door>> responseObj, Call call, Response response) {
							Log.i(TAG, "onSuccess");
							updateDoorList(responseObj.data,call,response);
						}
						
						@Override
						public void onError(Call call, Response response, Exception e) {
							super.onError(call, response, e);
							Log.i(TAG, "onError");
							handleRequestError(call,response,e);
						}
						
						@Override
						public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
							System.out.println("upProgress -- " + totalSize + "  " + currentSize + "  " + progress + "  " + networkSpeed);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			swipeLayout.setRefreshing(false);
		}
	}
	
	/**
	 * Sends the token and the door's dev_mac. handleOpenDoorResult shows the outcome, and it runs
	 * before the MAC is stored.
	 */
	public void openDoor(final String devMac) {
		String url = "https://oa-server.example/Webmall/Api/Door/openDoor";
		Log.i(TAG, "url= " + url);
		Log.i(TAG, "devMac= " + devMac);
		JSONObject paramObj = new JSONObject();
		try {
			paramObj.put("token", App.token);
			paramObj.put("dev_mac", devMac);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		OkGo.<BaseResponse<Map<String,String>>>post(url)
				.upJson(paramObj)
				.tag(this)
				.execute(new JsonCallback<BaseResponse<Map<String,String>>>() {
					@Override
					public void onBefore(BaseRequest request) {
						super.onBefore(request);
					}
					
					@Override
					public void onSuccess(BaseResponse<Map<String,String>> responseObj, Call call, Response response) {
						Log.i(TAG, "onSuccess");
						handleOpenDoorResult(responseObj,call,response);
						// Saves the MAC of the last door opened successfully, so not when the
						// response state is "fail".
						if (!"fail".equals(responseObj.state)) {
							PreferencesUtils.putString(context, "door_mac", devMac);
						}
					}
					
					@Override
					public void onError(Call call, Response response, Exception e) {
						super.onError(call, response, e);
						Log.i(TAG, "onError");
						handleRequestError(call,response,e);
					}
					
					@Override
					public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
						System.out.println("upProgress -- " + totalSize + "  " + currentSize + "  " + progress + "  " + networkSpeed);
					}
				});
	}
	
	/**
	 * A null list keeps the rows already shown, and an empty list clears them.
	 */
	protected void updateDoorList(List<Door> list,Call call, Response response){
		if(list == null){
			return;
		}
		mDoorList.clear();
		mDoorList.addAll(list);
		doorAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Any state other than fail counts as success and fetches the door list again; a null response
	 * shows nothing.
	 */
	protected void handleOpenDoorResult(BaseResponse response,Call call, Response r){
		if(response == null){
			return;
		}
		if(response.state.equals("fail")){
			ToastUtil.ShowText(getApplicationContext(), "操作失败");
		}else{
			ToastUtil.ShowText(getApplicationContext(), "操作成功");
			getDoorList();
		}
	}
	
	@Override
	protected void handleRequestError(Call call, Response response, Exception e) {
		String msgStr = "提交数据失败，请重新尝试";
		if (e != null && e instanceof ServerException) {
			ServerException serverEx = (ServerException) e;
			if (!TextUtils.isEmpty(serverEx.getMsg())) {
				msgStr = serverEx.getMsg();
				Log.i(TAG, "e.msg=" + msgStr);
			}
		} else if (e != null && e instanceof ConnectException) {
			msgStr = "提交数据失败，连接不到服务器";
		}
		ToastUtil.ShowText(getApplicationContext(), msgStr);
		Log.i(TAG, "e.msg=" + msgStr);
	}
}
