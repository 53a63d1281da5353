/*
 * Base activity for screens that show the current user. It posts the saved token as JSON, stores
 * the returned user in GlobalParams.user and passes it to the showUserDetail hook, which
 * subclasses override. Request failures go to handleRequestError. It shows a toast and, for server
 * code 303, clears the token and sends the user to login.
 */
package com.sollanor.oa.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.sollanor.oa.Exception.ServerException;
import com.sollanor.oa.R;
import com.sollanor.oa.application.App;
import com.sollanor.oa.callback.JsonCallback;
import com.sollanor.oa.entity.BaseResponse;
import com.sollanor.oa.entity.GlobalParams;
import com.sollanor.oa.entity.ServerTime;
import com.sollanor.oa.entity.UserDetail;
import com.sollanor.oa.util.ToastUtil;

import java.net.ConnectException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描 述:
 * 读取用户基本信息
 */
public class BaseInfoActivity extends CheckPermissionsActivity {
	
	/**
	 * Built from BaseInfoActivity.class, not getClass(), so every subclass logs and tags its
	 * requests with the same name.
	 */
	public String TAG = BaseInfoActivity.class.getSimpleName();
	
	/*
	 * 获取用户信息
	 */
	public void getUserInfo(){
		String url = "https://oa.example/Webmall/Api/User/getUserInfo";
		Log.i(TAG, "url= "+url);
		
		//轻松传递JSON对象
		JSONObject jo = new JSONObject();
		// If put fails, the error is only printed and the request still goes out.
		try {
			jo.put("token", App.token);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		
		// The request is tagged with TAG, so one tag covers these requests from every subclass.
		OkGo.post(url)
				.upJson(jo)
				.tag(this.TAG)
				.execute(new JsonCallback<BaseResponse<UserDetail>>() {
					@Override
					public void onBefore(BaseRequest request) {
						super.onBefore(request);
					}
					
					@Override
					public void onSuccess(BaseResponse<UserDetail> result,
										  Call call, Response response) {
						Log.i(TAG, "onSuccess");
						// Only the data part of the response is passed on. The call and response
						// are unused.
						loadUserDetail(result.data,call, response);
					}
					
					@Override
					public void onError(Call call, okhttp3.Response response, Exception e) {
						super.onError(call, response, e);
						Log.i(TAG, "onError");
						// The default error handling runs first, then this toast and logout logic.
						handleRequestError(call, response, e);
					}
					
					@Override
					public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
						//这里回调上传进度
						System.out.println("upProgress -- " + totalSize + "  " + currentSize + "  " + progress + "  " + networkSpeed);
					}
				});
		
	}
	
	
	/**
	 * 获取最新的用户信息
	 * @param <T>
	 * @param userObj
	 * @param call
	 * @param response
	 */
	protected <T> void loadUserDetail(UserDetail userObj, okhttp3.Call call, okhttp3.Response response) {
		try {
			// The global is set before the hook runs. Any exception from an overriding
			// showUserDetail is printed and swallowed, not passed to the callback.
			GlobalParams.user=userObj;	
			showUserDetail(GlobalParams.user);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 显示服务器时间
	 * @param serverTime
	 */
	public  void showServerTime(ServerTime serverTime) {
	}
	
	/**
	 * 显示用户信息
	 * @param user
	 */
	public  void showUserDetail(UserDetail user) {
	}

	/*
	 * 网络请求各种错误处理
	 */
	protected void handleRequestError(Call call, okhttp3.Response response, Exception e) {
		String msg= "";
		// The instanceof check already rules out null.
		if(e!=null && e instanceof ServerException){
			ServerException serverException = (ServerException) e;
			// Code 303 means the token is invalid. Any other server code shows the server's
			// message, or a generic one if it is empty.
			if(serverException.getCode() != 303){
				//如果服务器端返回了详细的错误描述
				if(!TextUtils.isEmpty(serverException.getMsg())){
					msg = serverException.getMsg();
					Log.i(TAG, "e.msg="+msg);
				}else{
					msg = "请求数据失败,请重新尝试";
				}
				ToastUtil.ShowText(getApplicationContext(), msg);
				Log.i(TAG, "e.msg="+msg);
			}else{
				ToastUtil.ShowText(getApplicationContext(), getResources().getString(R.string.title_token_invalid));
				// The token is blanked before App.exit and the login screen, so a stale token is
				// not reused.
				App.token ="";
				App.exit();
				startActivity(new Intent(BaseInfoActivity.this, LoginActivity.class));
			}
		}else if(e!=null && e instanceof ConnectException){
			msg = "连接不到服务器";
			ToastUtil.ShowText(getApplicationContext(), msg);
			Log.i(TAG, "e.msg="+msg);
		}else{
			msg = "请求数据失败,请重新尝试";
			ToastUtil.ShowText(getApplicationContext(), msg);
			Log.i(TAG, "e.msg="+msg);
		}
	}

}
