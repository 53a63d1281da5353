/*
 * Lets the user enter a new phone number, checks it locally, then posts it with the session token
 * as a JSON body. The reply is routed by its code to onChangeResult, and transport or server
 * failures go to onChangeError. On success the number is handed back to the calling screen through
 * setResult and this screen closes. The field telephoneNumber links the two halves:
 * changePhoneNumber stores it before sending, and onChangeResult reads it afterwards. Requests are
 * tagged with the activity so that onDestroy can cancel any still in flight.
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
import com.sollanor.oa.util.MatchPattern;
import com.sollanor.oa.util.ToastUtil;
import com.sollanor.oa.view.IconDelEditText;

import java.net.ConnectException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class UserChangeTelActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Log tag shared by the request callbacks and the error handler below.
     */
    public static String TAG=UserChangeTelActivity.class.getSimpleName();
    @BindView(R.id.usercenter_changeTelephone_gobackIbtn)
    ImageButton goBackIbtn;
    @BindView(R.id.usercenter_changeTelephone_input_edt)
    IconDelEditText telEdt;
    @BindView(R.id.usercenter_changeTelephone_confirm_btn)
    Button confirmBtn;
    /**
     * Holds the last number submitted, which onChangeResult returns to the caller, so it must be
     * set before the request goes out.
     */
    private String telephoneNumber;
    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_usercenter_changetel);
        // Must follow setContentView so the bound fields can find their views; the listener calls
        // below would hit null buttons otherwise.
        ButterKnife.bind(this);
        confirmBtn.setOnClickListener(this);
        goBackIbtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }
    @Override
    protected void initListeners() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this activity, so no callback shows a toast, touches
        // telEdt or calls finish after the screen is gone.
        OkGo.getInstance().cancelTag(this);
    }
    @Override
    public void onClick(View v) {
        // Both buttons share this listener; any other id falls through and does nothing.
        switch (v.getId()){
            case R.id.usercenter_changeTelephone_confirm_btn:{
                changePhoneNumber();
            }break;
            case R.id.usercenter_changeTelephone_gobackIbtn:{
                finish();
            }break;
        }
    }
    public void changePhoneNumber(){
        // Empty input is rejected first and then the format check runs; either failure shows an
        // error on the field and returns before any network call.
        telephoneNumber=telEdt.getText().toString();
        if(TextUtils.isEmpty(telephoneNumber)){
            telEdt.setError("请输入手机号码");
            return;
        }
        if(!MatchPattern.verifyPhoneNumber(telephoneNumber)){
            telEdt.setError("请输入有效的手机号码");
            return;
        }
        String url = "https://api.example/Webmall/Api/User/changeUserInfo";
        Log.i(TAG, "url= " + url);
        // The request body has two keys, token from App and homePhone from the input. The map is
        // wrapped in a JSONObject and sent with upJson.
        Map<String,Object> map=new HashMap<String, Object>();
        map.put("token", App.token);
        map.put("homePhone",telephoneNumber);
        JSONObject jsonObject=new JSONObject(map);

        // The type argument fixes the shape of the parsed reply that reaches onSuccess.
        OkGo.<BaseResponse<Map<String,String>>>post(url)
                .upJson(jsonObject)
                .tag(this)
                .execute(new JsonCallback<BaseResponse<Map<String,String>>>() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                    }
                    @Override
                    public void onSuccess(BaseResponse<Map<String,String>> baseResponse, Call call, Response response) {
                        Log.i(TAG,"onSuccess");
                        onChangeResult(baseResponse,call,response);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Log.i(TAG,"onError");
                        onChangeError(call,response,e);
                    }
                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        System.out.println("upProgress -- "  + totalSize + "  " + currentSize + "  " + progress + "  " + networkSpeed);
                    }
                });
    }
    /**
     * Branches on the reply code. 200 returns the number with RESULT_PHONE_OK and closes. 302
     * keeps the screen open, and 305 also clears the field. 304 closes without setting a result.
     * Any other code shows the server message, or the generic failure text when that message is
     * empty.
     */
    protected void onChangeResult(BaseResponse<Map<String,String>> body, Call call, Response response) {
        switch (body.code){
            case 200:{
                ToastUtil.ShowText(getApplicationContext(),"修改手机号成功");
                Intent intent=new Intent();
                intent.putExtra("phoneNumber",telephoneNumber);
                setResult(UserCenterActivity.RESULT_PHONE_OK,intent);
                finish();
            }break;
            case 302:{
                ToastUtil.ShowText(getApplicationContext(),"无法连接到服务器");
            }break;
            case 304:{
                ToastUtil.ShowText(getApplicationContext(),"验证码输入错误");
                finish();
            }break;
            case 305:{
                ToastUtil.ShowText(getApplicationContext(),"手机号格式不正确，请重新输入");
                telEdt.setText("");
            }break;
            default:{
                if (!TextUtils.isEmpty(body.message)) {
                    ToastUtil.ShowText(getApplicationContext(), body.message);
                } else {
                    ToastUtil.ShowText(getApplicationContext(), "修改手机号失败，请重新尝试");
                }
            }break;
        }
    }
    /**
     * A ServerException is split by its code. 303 clears App.token, calls App.exit and opens
     * LoginActivity. 304 closes the screen. Other codes show the exception's message, or the
     * default text. A ConnectException gets a connection-failure toast, and any other or null
     * exception gets the generic text.
     */
    protected void onChangeError(Call call, Response response, Exception e) {
        // Default text; the ServerException branch replaces it only when the exception carries a
        // non-empty message.
        String msg="修改手机号失败，请重新尝试";

        if (e != null && (e instanceof ServerException)) {
            ServerException serverEx = (ServerException)e;
            switch (serverEx.getCode()){
                case 303:{
                    ToastUtil.ShowText(getApplicationContext(),getResources().getString(R.string.title_token_invalid));
                    App.token = "";
                    App.exit();
                    Intent intent = new Intent(UserChangeTelActivity.this, LoginActivity.class);
                    startActivity(intent);
                }break;
                case 304:{
                    ToastUtil.ShowText(getApplicationContext(),"验证码输入错误");
                    finish();
                }break;
                default:{
                    if (!TextUtils.isEmpty(serverEx.getMsg())) {
                        msg = serverEx.getMsg();
                    }
                    ToastUtil.ShowText(getApplicationContext(), msg);
                    Log.i(TAG, "e.msg=" + msg);
                }break;
            }
        }else if (e != null && e instanceof ConnectException){
            msg="修改手机号失败，连接不到服务器";
            ToastUtil.ShowText(getApplicationContext(),msg);
            Log.i(TAG, "e.msg=" + msg);
        }else {
            msg="修改手机号失败，请重新尝试";
            ToastUtil.ShowText(getApplicationContext(),msg);
            Log.i(TAG, "e.msg=" + msg);
        }
    }
}
