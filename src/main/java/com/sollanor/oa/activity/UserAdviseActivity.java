/*
 * Feedback screen: the user types a title and content, and confirm posts them as JSON together
 * with the session token. The request is tagged with the activity so that onDestroy can cancel it.
 * The callback sends body codes to handleSubmitResult and exceptions to handleSubmitError. A
 * server code of 303 counts as an expired session: it blanks the token and returns the user to
 * login.
 */
package com.sollanor.oa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.sollanor.oa.util.ToastUtil;

import java.net.ConnectException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 意见反馈
 */

public class UserAdviseActivity extends BaseActivity implements View.OnClickListener {
    public static String TAG = UserAdviseActivity.class.getSimpleName();
    @BindView(R.id.activity_advise_gobackIbtn)
    ImageButton goBackIbtn;
    @BindView(R.id.activity_advise_title_edt)
    EditText titleEdt;
    @BindView(R.id.activity_advise_content_edt)
    EditText inputEdt;
    @BindView(R.id.activity_advise_confirm_btn)
    Button confirmBtn;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_usercenter_advise);
        ButterKnife.bind(this);

        // Both buttons are wired here, after binding, while setListeners is left empty.
        confirmBtn.setOnClickListener(this);
        goBackIbtn.setOnClickListener(this);
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still in flight that is tagged with this activity, so its callback
        // does not touch the views of a destroyed screen.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_advise_confirm_btn:
                pushAdvise();
                break;
            case R.id.activity_advise_gobackIbtn:
                finish();
                break;
        }
    }

    public void pushAdvise() {
        String titleStr = titleEdt.getText().toString();
        String contentStr = inputEdt.getText().toString();

        // An empty field stops the submit and shows an inline error on that field. Whitespace-only
        // text counts as filled, because TextUtils.isEmpty checks only the length.
        if (TextUtils.isEmpty(titleStr)) {
            titleEdt.setError("请输入标题");
            return;
        }
        if (TextUtils.isEmpty(contentStr)) {
            inputEdt.setError("请输入反馈意见");
            return;
        }
        String url = "https://office.example/Webmall/Api/User/addAdvise";
        Log.i(TAG, "url= " + url);
        // Every value in this map is a String; is_anonymous is sent as the text "false", not as a
        // JSON boolean.
        Map params = new HashMap();
        // Logs only whether a token exists, never its value.
        Log.i(TAG, "userAdvise token set=" + !TextUtils.isEmpty(App.token));
        params.put("token", App.token);
        params.put("headline", titleStr);
        params.put("content", contentStr);
        params.put("is_anonymous", "false");

        JSONObject jsonObject = new JSONObject(params);
        // Body is sent as JSON text, and tag(this) ties the call to the cancelTag in onDestroy.
        OkGo.post(url)
                .upJson(jsonObject.toString())
                .tag(this)
                .execute(new JsonCallback<BaseResponse<Boolean>>() {

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onSuccess(BaseResponse<Boolean> body, Call call, Response response) {
                        Log.i(TAG, "onSuccess");
                        handleSubmitResult(body, call, response);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Log.i(TAG, "onError");
                        handleSubmitError(call, response, e);
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        System.out.println("upProgress -- " + totalSize + "  " + currentSize + "  " + progress + "  " + networkSpeed);
                    }
                });
    }

    /**
     * Dispatches on the code inside the response body, not the HTTP status. Code 200 clears both
     * fields for a new entry, 302 means the server could not be reached, and any other code shows
     * the server's message or a generic failure text.
     */
    protected void handleSubmitResult(BaseResponse<Boolean> body, Call call, Response response) {

        switch (body.code) {
            //请求成功，校验通过
            case 200:
                ToastUtil.ShowText(getApplicationContext(), "意见反馈成功");
                titleEdt.setText("");
                inputEdt.setText("");
                break;
            //无法连接服务器
            case 302:
                ToastUtil.ShowText(getApplicationContext(), "无法连接到服务器");
                break;
            default:
                if (!TextUtils.isEmpty(body.message)) {
                    ToastUtil.ShowText(getApplicationContext(), body.message);
                } else {
                    ToastUtil.ShowText(getApplicationContext(), "意见反馈失败，请重新尝试");
                }
                break;
        }
    }

    /**
     * Handles failures that arrive as exceptions. A ServerException with code 303 means the token
     * is no longer valid: the token is blanked, App.exit() is called and LoginActivity starts.
     * Other server errors show their own message when it is non-empty. A ConnectException gets a
     * connection-specific text, and anything else, including a null exception, gets the generic
     * text.
     */
    protected void handleSubmitError(Call call, Response response, Exception e) {
        String msg = "意见反馈失败，请重新尝试";
        if (e != null && e instanceof ServerException) {
            ServerException te = (ServerException) e;
            if (te.getCode() == 303) {
                ToastUtil.ShowText(getApplicationContext(), getResources().getString(R.string.title_token_invalid));
                App.token = "";
                App.exit();
                Intent intent = new Intent(UserAdviseActivity.this, LoginActivity.class);
                startActivity(intent);
            } else {
                if (!TextUtils.isEmpty(te.getMsg())) {
                    msg = te.getMsg();
                }
                ToastUtil.ShowText(getApplicationContext(), msg);
                Log.i(TAG, "e.msg=" + msg);
            }
        } else if (e != null && e instanceof ConnectException) {
            msg = "意见反馈失败，连接不到服务器";
            ToastUtil.ShowText(getApplicationContext(), msg);
            Log.i(TAG, "e.msg=" + msg);
        } else {
            ToastUtil.ShowText(getApplicationContext(), msg);
            Log.i(TAG, "e.msg=" + msg);
        }
    }
}
