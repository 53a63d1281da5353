/*
 * Lets a user set a new password after a verification step, using the employee number and security
 * code passed in the starting intent. A click on the confirm button validates both entries, then
 * posts the number, code and new password as JSON. A success code stores the returned password in
 * App and preferences, sets a result for the caller and closes the screen. Other codes and errors
 * map to toasts, and some of them also close the screen or send the user to login. Requests are
 * tagged with the activity and cancelled in onDestroy.
 */
package com.sollanor.oa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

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

/**
 * 重置密码
 */
public class ResetPwdActivity extends BaseActivity implements View.OnClickListener {

    public static String TAG = ResetPwdActivity.class.getSimpleName();
    /**
     * Read from the intent extras in initContent; a missing extra is null, and JSONObject.put with
     * a null value removes the key, so that field is left out of the request.
     */
    private String empolyeeNum;
    private String securityCode;

    @BindView(R.id.resetpwd_input_edt)
    IconDelEditText inputEdt;
    @BindView(R.id.resetpwd_inputAgain_edt)
    IconDelEditText inputAgainEdt;
    @BindView(R.id.resetpwd_confirm_btn)
    Button confirmBtn;

    /**
     * Holds the first entry from the latest confirm attempt.
     */
    private String pwd;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_resetpwd);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        empolyeeNum = intent.getStringExtra("employeeNum");
        securityCode = intent.getStringExtra("securityCode");
        // The activity itself is the listener; onClick dispatches on the view id.
        confirmBtn.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //移除所有请求
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.resetpwd_confirm_btn:
                resetPwd();
                break;
        }
    }

    /**
     * 重置密码
     */
    public void resetPwd() {

        // Checks run in order and stop at the first failure, marking the field at fault: empty
        // first entry, first entry shorter than 6, empty second entry, second entry shorter than
        // 6, then mismatch. For example, "abc12" and "abc123" fail at the first length check,
        // while "abc123" and "abc124" pass both length checks and fail only on mismatch.
        pwd = inputEdt.getText().toString();
        String pwdAgain = inputAgainEdt.getText().toString();

        if (TextUtils.isEmpty(pwd)) {
            inputEdt.setError("请输入密码");
            return;
        } else if (pwd.length() < 6) {
            inputEdt.setError("密码长度至少6位");
            return;
        }

        if (TextUtils.isEmpty(pwdAgain)) {
            inputAgainEdt.setError("请输入确认密码");
            return;
        } else if (pwdAgain.length() < 6) {
            inputAgainEdt.setError("密码长度至少6位");
            return;
        }
        // Compared only after both lengths pass, so a mismatch error always lands on the second
        // field.
        if (!pwd.equals(pwdAgain)) {
            inputAgainEdt.setError("两次输入密码不一致");
            return;
        }

        Log.i(TAG, "url= " + "https://oa-server.example/Webmall/Api/Index/changePsw");

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("employeeNumber", empolyeeNum);
            jsonObject.put("code", securityCode);
            // pwdAgain equals pwd at this point, so either value would give the same request.
            jsonObject.put("userPassword", pwdAgain);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // JsonCallback parses the reply into a BaseResponse carrying a PwdRespond; results go to
        // handleResetResult and failures to handleResetError.
        OkGo.<BaseResponse<PwdRespond>>post("https://oa-server.example/Webmall/Api/Index/changePsw")
                .upJson(jsonObject)
                .tag(this)//
                .execute(new JsonCallback<BaseResponse<PwdRespond>>() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);

                    }

                    @Override
                    public void onSuccess(BaseResponse<PwdRespond> pwdRespondBaseResponse, Call call, Response response) {
                        Log.i(TAG, "onSuccess");
                        handleResetResult(pwdRespondBaseResponse, call, response);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Log.i(TAG, "onError");
                        handleResetError(call, response, e);
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        System.out.println("upProgress -- " + totalSize + "  " + currentSize + "  " + progress + "  " + networkSpeed);
                    }
                });
    }

    protected void handleResetResult(BaseResponse<PwdRespond> body, Call call, Response response) {

        // Dispatches on the code inside the response body, not on the HTTP status.
        int code = body.code;
        switch (code) {
            case 200:
                ToastUtil.ShowText(getApplicationContext(), "修改密码成功");
                // The stored password is the one returned in data, not the local entry; it is kept
                // both in App and in preferences under "password".
                App.userPwd = body.data.getUserPassword();
                PreferencesUtils.putString(getApplicationContext(), "password", App.userPwd);
                Intent intent = new Intent();
                // Hands ForgetPwdActivity.REQUEST_CHANGEPWD_OK to the activity that started this
                // one for a result, then closes.
                setResult(ForgetPwdActivity.REQUEST_CHANGEPWD_OK, intent);
                finish();
                break;

            case 302:
                ToastUtil.ShowText(getApplicationContext(), "无法连接到服务器");
                break;

            // A failed verification closes the screen so the user restarts from the previous step.
            case 304:
                ToastUtil.ShowText(getApplicationContext(), "短信验证错误,请重新操作");
                finish();
                break;

            default:
                // Any other code shows the server's message, or a generic failure text when that
                // message is empty.
                if (!TextUtils.isEmpty(body.message)) {
                    ToastUtil.ShowText(getApplicationContext(), body.message);
                } else {
                    ToastUtil.ShowText(getApplicationContext(), "修改密码失败，请重新尝试");
                }
                break;
        }
    }


    protected void handleResetError(Call call, Response response, Exception e) {
        // Used only in the ServerException default branch, when the exception carries no message.
        String msg = "修改密码失败，请重新尝试";
        if (e != null && (e instanceof ServerException)) {
            ServerException exception = (ServerException) e;
            int code = exception.getCode();
            switch (code) {
                // 303 shows the token-invalid text, clears the token, calls App.exit and opens the
                // login screen; this activity is not finished in this branch.
                case 303:
                    ToastUtil.ShowText(getApplicationContext(), getResources().getString(R.string.title_token_invalid));
                    App.token = "";
                    App.exit();
                    startActivity(new Intent(this, LoginActivity.class));
                    break;
                // 304 is handled as in handleResetResult: a toast, then the screen closes.
                case 304:
                    ToastUtil.ShowText(getApplicationContext(), "短信验证错误,请重新操作");
                    finish();
                    break;
                default:
                    if (!TextUtils.isEmpty(exception.getMsg())) {
                        msg = exception.getMsg();
                    }
                    ToastUtil.ShowText(getApplicationContext(), msg);
                    Log.i(TAG, "e.msg=" + msg);
                    break;
            }
        } else if (e != null && (e instanceof ConnectException)) {
            // Connection failures get their own text; anything else, including a null exception,
            // falls through to the generic message below.
            ToastUtil.ShowText(getApplicationContext(), "修改密码失败，连接不到服务器");
            Log.i(TAG, "e.msg=" + "修改密码失败，连接不到服务器");
        } else {
            ToastUtil.ShowText(getApplicationContext(), "修改密码失败，请重新尝试");
            Log.i(TAG, "e.msg=" + "修改密码失败，请重新尝试");
        }
    }

}
