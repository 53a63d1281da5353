/*
 * First step of a password reset: the user enters an employee number, asks the server to send a
 * code, types that code, and moves on to ResetPwdActivity with both values. A shared text watcher
 * keeps the next-step button enabled only while both fields hold text. A ClearEvent received over
 * EventBus enables or resets the get-code button. Code requests are tagged with the activity and
 * cancelled in onDestroy. The activity closes itself when the reset screen returns the agreed
 * result code.
 */
package com.sollanor.oa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.PostRequest;
import com.sollanor.oa.Exception.ServerException;
import com.sollanor.oa.R;
import com.sollanor.oa.application.App;
import com.sollanor.oa.callback.JsonCallback;
import com.sollanor.oa.entity.BaseResponse;
import com.sollanor.oa.event.ClearEvent;
import com.sollanor.oa.util.ToastUtil;
import com.sollanor.oa.view.IconDelEditText;

import de.greenrobot.event.EventBus;

import java.net.ConnectException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Log tag used by the request and error handlers below.
     */
    public static String TAG = ForgetPwdActivity.class.getSimpleName();
    @BindView(R.id.forgetpwd_inputENum_edt)
    IconDelEditText inputEdt;
    @BindView(R.id.forgetpwd_inputSecurityCode_edt)
    IconDelEditText inputCodeEdt;
    @BindView(R.id.forgetpwd_getSecurityCode_btn)
    Button getSecurityCodeBtn;
    @BindView(R.id.forgetpwd_nextStep_btn)
    Button nextStepBtn;
    /**
     * Serves as both the request code and the expected result code, so onActivityResult finishes
     * only when both equal 10002.
     */
    public static int REQUEST_CHANGEPWD_OK = 10002;
    @Override
    protected void initView(Bundle extras){
        setContentView(R.layout.activity_forgetpwd);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        inputEdt.addTextChangedListener(mTextWatcher);
        inputCodeEdt.addTextChangedListener(mTextWatcher);
        getSecurityCodeBtn.setOnClickListener(this);
        nextStepBtn.setOnClickListener(this);
    }

    /**
     * Attached to both input fields, so a change to either one checks the state of the other.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Example: an employee number with an empty code field leaves next step disabled;
            // filling the code field enables it.
            if (!TextUtils.isEmpty(inputEdt.getText())&&!TextUtils.isEmpty(inputCodeEdt.getText())) {
                    nextStepBtn.setEnabled(true);
            }else{
                nextStepBtn.setEnabled(false);
            }
        }
    };

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any sendCode request still pending, because getSecurityCode tags each one with
        // this activity.
        OkGo.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers ClearEvent to this method by its onEvent name. With no clear flag and a
     * non-empty number, the get-code button is enabled. With an empty number, its label is reset
     * and it is disabled. A clear flag with a non-empty number changes nothing.
     */
    public void onEvent(ClearEvent event) {
        if (!event.isBlClear()&&!TextUtils.isEmpty(inputEdt.getText())) {
            getSecurityCodeBtn.setEnabled(true);
        } else if (TextUtils.isEmpty(inputEdt.getText())){
            getSecurityCodeBtn.setText(getResources().getString(R.string.getSecurityMsgCode2));
            getSecurityCodeBtn.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.forgetpwd_getSecurityCode_btn:
                getSecurityCode();
                break;
            case R.id.forgetpwd_nextStep_btn:
                // Checks both fields again before leaving, even though the watcher already gates
                // the button.
                String coworkId = inputEdt.getText().toString();
                String securityCode = inputCodeEdt.getText().toString();
                if(!TextUtils.isEmpty(coworkId)&&!TextUtils.isEmpty(securityCode)){
                    Intent data = new Intent(this, ResetPwdActivity.class);
                    data.putExtra("employeeNum", coworkId);
                    data.putExtra("securityCode", securityCode);
                    startActivityForResult(data, REQUEST_CHANGEPWD_OK);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Rejects an empty employee number with a field error. Otherwise it posts {"employeeNumber":
     * number} as JSON and passes the outcome to handleSendCodeResult or handleSendCodeError.
     */
    public void getSecurityCode() {
        String coWorkId = inputEdt.getText().toString();
        if (TextUtils.isEmpty(coWorkId)) {
            inputEdt.setError("请输入工号");
            return;
        }

        String url = "https://oa.example/Webmall/Api/Index/sendCode";
        Log.i(TAG, "url= "+url);

        JSONObject obj = new JSONObject();
        try {
            obj.put("employeeNumber", coWorkId);
        } catch (JSONException e){
            e.printStackTrace();
        }
        // The tag links this request to cancelTag in onDestroy.
        PostRequest postRequest = OkGo.post(url).upJson(obj).tag(this);
        postRequest.execute(new JsonCallback<BaseResponse<Boolean>>() {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
            }
            @Override
            public void onSuccess(BaseResponse<Boolean> body, Call call, Response response) {
                Log.i(TAG, "onSuccess");
                handleSendCodeResult(body , call , response);
            }
            @Override
            public void onError(Call call , Response response , Exception e){
                super.onError(call, response, e);
                Log.i(TAG, "onError");
                handleSendCodeError(call , response , e);
            }
            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                System.out.println("upProgress -- " + totalSize + "  " + currentSize + "  " + progress + "  " + networkSpeed);
            }
            });
    }

    /**
     * A body code of 200 means the code was sent: the button label changes and a success toast
     * shows. Any other code shows the server's message, or a generic retry message when that
     * message is empty.
     */
    protected void handleSendCodeResult(BaseResponse<Boolean> body , Call call , Response response){
        if(body.code == 200){
            getSecurityCodeBtn.setText(this.getResources().getString(R.string.getSecurityMsgCode1));
            ToastUtil.ShowText(getApplicationContext() , "发送验证码成功");
        }else{
            if(!TextUtils.isEmpty(body.message)) {
                ToastUtil.ShowText(getApplicationContext() , body.message);
            }else{
                ToastUtil.ShowText(getApplicationContext() , "获取验证码失败，请重新尝试");
            }
        }
    }

    protected void handleSendCodeError(Call call , Response response , Exception e) {
        String msg = "请求验证码失败，请重新尝试";
        // The error is handled by kind. A ServerException with code 303 clears App.token, calls
        // App.exit, opens LoginActivity and stops. Any other ServerException shows its message, or
        // the default text when the message is empty. A ConnectException shows a
        // could-not-reach-server message. Anything else, including null, shows the default text.
        if(e != null && e instanceof  ServerException){
            ServerException se = (ServerException)e;
            if(se.getCode() == 303){//token无效 ,重新登陆
                ToastUtil.ShowText(getApplicationContext(), getResources().getString(R.string.title_token_invalid));
                App.token ="";//无效的，删除token
                App.exit();
                Intent intent = new Intent(this , LoginActivity.class);
                startActivity(intent);
                return;
            }
            if (!TextUtils.isEmpty(se.getMsg())) {
                msg = se.getMsg();
            }
            ToastUtil.ShowText(getApplicationContext(), msg);
            Log.i(TAG, "e.msg=" + msg);
        }else if(e != null && e instanceof ConnectException){
            msg = "请求验证码失败，连接不到服务器";
            ToastUtil.ShowText(getApplicationContext(), msg);
            Log.i(TAG, "e.msg=" + msg);
            return;
        }else{
            ToastUtil.ShowText(getApplicationContext(), msg);
            Log.i(TAG, "e.msg=" + msg);
            return;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHANGEPWD_OK &&
            resultCode == REQUEST_CHANGEPWD_OK) {
            finish();
        }
    }
}
