/*
 * Collects the old password, a new one and its confirmation, checks them locally, then posts them
 * as JSON together with App.token to the server through OkGo. The request is tagged with the
 * activity so that onDestroy can cancel it. A parsed reply goes to handleResponse, which branches
 * on body.code. Failures go to handleError, which branches on a ServerException code or detects a
 * connection failure. On success the password returned by the server is kept in App.userPwd and in
 * preferences under "password", and the screen closes. An expired token (303) clears App.token,
 * calls App.exit and opens LoginActivity.
 */
package com.sollanor.oa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.sollanor.oa.Exception.ServerException;
import com.sollanor.oa.R;
import com.sollanor.oa.application.App;
import com.sollanor.oa.callback.JsonCallback;
import com.sollanor.oa.entity.BaseResponse;
import com.sollanor.oa.entity.PwdRespond;
import com.sollanor.oa.util.PreferencesUtils;
import com.sollanor.oa.util.ToastUtil;
import com.sollanor.oa.view.IconDelEditText;

import java.net.ConnectException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class UserChangePwdActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Log tag for the request, callback and error lines below.
     */
    public static String TAG = UserChangePwdActivity.class.getSimpleName();
    @BindView(R.id.usercenter_changepwd_gobackIbtn)
    ImageButton goBackIbtn;
    @BindView(R.id.usercenter_originalpwd_input_edt)
    IconDelEditText originalEdt;
    @BindView(R.id.usercenter_changepwd_input_edt)
    IconDelEditText inputEdt;
    @BindView(R.id.usercenter_changepwd_inputAgain_edt)
    IconDelEditText inputAgainEdt;
    @BindView(R.id.usercenter_changepwd_confirm_btn)
    Button confirmBtn;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_usercenter_changepwd);
        ButterKnife.bind(this);
        confirmBtn.setOnClickListener(this);
        goBackIbtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void showUserInfo() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this activity in changePwd, so no callback touches
        // these views after the screen is gone.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onClick(View view) {
        // Ids other than the two listed are ignored.
        switch (view.getId()){
            case R.id.usercenter_changepwd_confirm_btn:changePwd();break;
            case R.id.usercenter_changepwd_gobackIbtn:finish();break;
        }
    }
    /**
     * 修改密码
     */
    public void changePwd(){
        //网络请求
        String originalPwd=originalEdt.getText().toString();
        // The fields are checked in the order old, new, confirm, and the first failure marks only
        // that field and returns; for example, old "abc12" (5 chars) gets the length error and the
        // new fields are not checked.
        String newPwd=inputEdt.getText().toString();
        String confirmPwd=inputAgainEdt.getText().toString();
        if(TextUtils.isEmpty(originalPwd)){
            originalEdt.setError("请输入旧密码");
            return;
        }else if(originalPwd.length()<6){
            originalEdt.setError("密码长度至少6位");
            return;
        }
        if(TextUtils.isEmpty(newPwd)){
            inputEdt.setError("请输入新密码");
            return;
        }else if(newPwd.length()<6){
            inputEdt.setError("密码长度至少6位");
            return;
        }
        if(TextUtils.isEmpty(confirmPwd)){
            inputAgainEdt.setError("请输入确认密码");
            return;
        }else if(confirmPwd.length()<6){
            inputAgainEdt.setError("密码长度至少6位");
            return;
        }
        // Equality is checked only after all lengths pass: "123456" and "1234567" both pass the
        // length check but fail here.
        if(!newPwd.equals(confirmPwd)){
            inputAgainEdt.setError("两次输入密码不一致");
            return;
        }
        String url="https://oa.example/Webmall/Api/User/changePsw";
        // Logs the target address before the request is built.
        Log.i(TAG,"url= "+url);
        //参数
        JSONObject json = new JSONObject();
        // If a put fails, the trace is printed and the request is still sent with whatever keys
        // were added before the failure.
        try {
            json.put("token", App.token);
            json.put("oldPsw", originalPwd);
            json.put("newPsw",newPwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON goes as the request body; the tag ties the call to this activity for the
        // cancelTag in onDestroy.
        OkGo.post(url)
                .upJson(json)
                .tag(this)
                .execute(new JsonCallback<BaseResponse<PwdRespond>>() {

                    @Override
                    public void onBefore(BaseRequest request) {
                        // Nothing is added before sending; only the base behaviour runs.
                        super.onBefore(request);
                    }

                    @Override
                    public void onSuccess(BaseResponse<PwdRespond> body, Call call, Response response) {
                        Log.i(TAG,"onSuccess");
                        // Reached once the JsonCallback has parsed the body; the outcome still
                        // depends on body.code.
                        handleResponse(body,call,response);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // The base handler runs first, then the code- and exception-specific
                        // handling below.
                        super.onError(call, response, e);
                        Log.i(TAG,"onError");
                        handleError(call,response,e);
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        // Upload progress goes only to standard output.
                        System.out.println("upProgress -- "+totalSize+"  "+currentSize+"  "+progress+"  "+networkSpeed);
                    }
                });
    }

    /**
     * 处理响应成功
     */
    protected void handleResponse(BaseResponse<PwdRespond> body, Call call, Response response){
        // Branches on the server's code even though the transport succeeded; only 200 counts as a
        // changed password.
        switch (body.code){
            case 200:
                ToastUtil.ShowText(getApplicationContext(),"修改密码成功");
                // The stored password is the value the server returns in data, not the locally
                // typed newPwd.
                App.userPwd=body.data.getUserPassword();
                PreferencesUtils.putString(getApplicationContext(),"password",App.userPwd);
                finish();
                break;
            // A wrong old password clears that field and keeps the screen open for another try.
            case 305://设置密码错误
                ToastUtil.ShowText(getApplicationContext(),"旧密码输入错误");
                originalEdt.setText("");
                break;
            // Closes the screen, unlike 305 and 302, which leave it open.
            case 304:
                ToastUtil.ShowText(getApplicationContext(),"验证码输入错误");
                finish();
                break;
            // Only shows the message; the inputs are kept so the user can resend.
            case 302:
                ToastUtil.ShowText(getApplicationContext(),"无法连接到服务器");
                break;
            default:
                // A non-empty server message wins over the generic failure text.
                if(!TextUtils.isEmpty(body.message)){
                    ToastUtil.ShowText(getApplicationContext(),body.message);
                }else{
                    ToastUtil.ShowText(getApplicationContext(),"修改密码失败，请重新尝试");
                }
                break;

        }
    }

    /**
     * 处理请求失败
     */
    protected void handleError(Call call, Response response, Exception e){
        // Default text, replaced below by the server's message or by the connection-failure text.
        String msg="修改密码失败，请重新尝试";
        if(e!=null&&(e instanceof ServerException)){
            ServerException serverEx=(ServerException)e;
            //服务器处理失败放回码
            switch (serverEx.getCode()){
                // The cleared token and App.exit end the session before the login screen opens.
                case 303://token失效,need重新登录
                    ToastUtil.ShowText(getApplicationContext(),getResources().getString(R.string.title_token_invalid));
                    App.token="";
                    App.exit();
                    Intent intent=new Intent(this,LoginActivity.class);
                    startActivity(intent);
                    break;
                // Same handling as code 304 in handleResponse: message, then close.
                case 304://验证码错误
                    ToastUtil.ShowText(getApplicationContext(),"验证码输入错误");
                    finish();
                    break;
                default:
                    // The server message is used only when non-empty; otherwise the default text
                    // set above is shown.
                    if(!TextUtils.isEmpty(serverEx.getMsg())){
                        msg=serverEx.getMsg();
                    }
                    ToastUtil.ShowText(getApplicationContext(),msg);
                    Log.i(TAG,"e.msg="+msg);
                    break;

            }
        }else{
            // Only ConnectException gets the connection-failure text; other exceptions, such as
            // timeouts or unknown hosts, show the default text.
            if(e!=null&&(e instanceof ConnectException))
                msg="修改密码失败，连接不到服务器";
            ToastUtil.ShowText(getApplicationContext(),msg);
            Log.i(TAG,"e.msg="+msg);
        }
    }

}
