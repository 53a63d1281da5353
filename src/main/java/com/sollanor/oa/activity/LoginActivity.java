/*
 * Shows the sign-in screen: it reads an employee number and password, posts them as JSON to the
 * login endpoint, and on a reply holding a token stores the credentials and token and opens
 * MainActivity. initViews binds the views, wires the clicks and, when App already holds a token,
 * logs in again at once with the name and password in App, then starts the slide-in animation.
 * initData fills both fields from App. Credentials and token go both to preferences and to App's
 * static fields, and onDestroy cancels requests tagged with this activity.
 */
package com.sollanor.oa.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.sollanor.oa.Exception.ServerException;
import com.sollanor.oa.R;
import com.sollanor.oa.application.App;
import com.sollanor.oa.callback.JsonCallback;
import com.sollanor.oa.entity.BaseResponse;
import com.sollanor.oa.entity.GlobalParams;
import com.sollanor.oa.util.PreferencesUtils;
import com.sollanor.oa.util.ToastUtil;
import com.sollanor.oa.view.IconDelEditText;

import java.net.ConnectException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    public static String TAG=LoginActivity.class.getSimpleName();
    //账号
    @BindView(R.id.login_cardNum_edt)
    IconDelEditText mCardNumTv;

    //密码
    @BindView(R.id.login_pwd_edt)
    IconDelEditText mPwdTv;

    //登录按钮
    @BindView(R.id.login_btn)
    Button mLoginBtn;
    /**
     * Login area that the listener in showLoginBtn makes visible when the slide animation ends.
     */
    @BindView(R.id.login_layout)
    LinearLayout mLoginLayout;
    @BindView(R.id.login_logo_iv)
    ImageView mLogoIv;
    @BindView(R.id.login_forgetpwd_txt)
    TextView mForgetPwdTv;
    @BindView(R.id.login_scrollView)
    ScrollView mScrollView;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        mLoginBtn.setOnClickListener(this);
        mForgetPwdTv.setOnClickListener(this);
        // A non-empty token in App starts a login with the name and password held in App, so the
        // user does not have to type them.
        if (!TextUtils.isEmpty(App.token)) {
            Login(App.userName,App.userPwd);
        }
        // The animation runs whether or not the automatic login was started.
        showLoginBtn();
    }

    @Override
    protected void initData() {
        mCardNumTv.setText(App.userName);
        mPwdTv.setText(App.userPwd);
        Intent intent = getIntent();
        //正处于登录的状态false
        App.hasGoLogin=false;
        // An intent extra "from" equal to "exit" marks an arrival after the token became invalid;
        // calling equals on the literal means a missing extra (null) just skips the toast.
        if ("exit".equals(intent.getStringExtra("from"))) {
            //token过期或者失效
            ToastUtil.ShowText(this, getResources().getString(R.string.title_token_invalid));

        }
    }

    @Override
    protected void initEvents() {

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //退出时取消本页面的请求
        OkGo.getInstance().cancelTag(this);

    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_btn://登录按钮
                String cardNum = mCardNumTv.getText().toString();
                String pwd = mPwdTv.getText().toString();
                // The checks run in order and stop at the first failure, so only one field shows
                // an error; for example an empty number with a 3-character password flags only the
                // number.
                if (TextUtils.isEmpty(cardNum)) {
                    mCardNumTv.setError("请输入员工号");
                    return;
                }
                if (TextUtils.isEmpty(pwd)) {
                    mPwdTv.setError("请输入密码");
                    return;
                }
                // Counts characters, so "12345" (5) is rejected and "123456" (6) passes.
                if(pwd.length()<6){
                    mPwdTv.setError("密码长度至少6位");
                    return;
                }
                Login(cardNum,pwd);
                break;
            case R.id.login_forgetpwd_txt:
                startActivity(new Intent(this, ForgetPwdActivity.class));
                break;
            default:
                break;

        }
    }

    /**
     * Sends the number, password and push client id in one JSON body. The request is tagged with
     * this activity so that onDestroy can cancel it. Each outcome goes to onLoginSuccess,
     * onLoginFailure or a toast, and the credentials are saved only on a success callback.
     */
    public void Login(final String cardNum,final String pwd){
        JSONObject params = new JSONObject();
        try {
            params.put("employeeNumber", cardNum);
            params.put("userPassword", pwd);
            // Falls back to a fixed default when no client id has been saved under "clientid".
            params.put("clientId", PreferencesUtils.getString(this,"clientid","123456"));
        } catch (JSONException e) {
            // A failed put is only logged, and the request still goes out with whatever fields
            // were set.
            e.printStackTrace();
        }
        Log.i(TAG,"url= "+"https://oa-server.example/Webmall/Api/Index/login");
        OkGo.post("https://oa-server.example/Webmall/Api/Index/login").upJson(params).tag(this)
                .execute(new JsonCallback<BaseResponse<Map<String, String>>>() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                    }
                    @Override
                    public void onSuccess(BaseResponse<Map<String, String>> body, Call call, Response response) {
                        // 存储账户密码
                        Log.e(TAG,"onSuccess");
                        // Runs before onLoginSuccess checks for a token, so a success reply
                        // without a token still overwrites the stored credentials.
                        SaveUser(cardNum, pwd);
                        onLoginSuccess(body.data, call, response);
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    Log.e(TAG,"onError");
                        onLoginFailure(call, response, e);
                    }
                    @Override
                    public void onFailed(final String msg) {
                        Log.e(TAG,"======onFailed======="+msg);
                        // runOnUiThread makes the toast show on the main thread, whichever thread
                        // calls onFailed.
                        LoginActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.ShowText(getApplicationContext(), msg);
                            }
                        });

                    }
                });

    }

    /**
     * Only a map holding a "token" key counts as success. The cached user objects in GlobalParams
     * are cleared, the token is persisted, and this screen is replaced by MainActivity. Anything
     * else only logs and leaves the user here.
     */
    protected void onLoginSuccess(Map<String, String> map, Call call, Response response) {
        if (map != null && map.containsKey("token")) {
//token验证成功后再重新获取用户信息
            GlobalParams.user=null;
            GlobalParams.userInfo=null;
            String token = map.get("token");
            SaveToken(token);
            startActivity(new Intent(this, MainActivity.class));
            // Removes the login screen from the back stack, so Back from MainActivity does not
            // return here.
            finish();

        }else{
            Log.e(TAG, "==登录失败==");
        }
    }

    /**
     * Picks the reaction by exception type. ServerException codes 300 and 301 clear the password
     * field without a toast, and 302 does nothing. Any other code shows the server's message, or
     * the default text when that message is empty. A ConnectException shows a no-connection toast,
     * and anything else, null included, shows the default.
     */
    protected void onLoginFailure(Call call, Response response, Exception ex) {
        String toastMsg = "登录失败，请重新尝试";
        if (ex != null && (ex instanceof ServerException)) {
            ServerException e = (ServerException) ex;
            Log.e(TAG,"ex="+e);
            switch (e.getCode()) {
                case 300:
                    mPwdTv.setText("");
                    break;
                case 301:
                    mPwdTv.setText("");
                    break;
                case 302:
                    break;
                default:
                    if (!TextUtils.isEmpty(e.getMsg())) {
                        toastMsg = e.getMsg();
                    }
                    ToastUtil.ShowText(getApplicationContext(), toastMsg);
                    Log.i(TAG,"e.msg="+toastMsg);
                    break;
            }
        } else if (ex != null && (ex instanceof ConnectException)) {
            ToastUtil.ShowText(getApplicationContext(), "请求数据失败，连接不到服务器");
        } else {
            ToastUtil.ShowText(getApplicationContext(), "登录失败，请重新尝试");
        }
    }

    /**
     * Stores the credentials under "userName" and "password" and copies them into App, which
     * initData and the automatic login in initViews read.
     */
    public void SaveUser(String userName, String password) {
        PreferencesUtils.putString(getApplicationContext(), "userName", userName);
        PreferencesUtils.putString(getApplicationContext(), "password", password);
        App.userName = userName;
        App.userPwd = password;
    }

    /**
     * The non-empty App.token set here is what makes initViews log in automatically next time.
     */
    public void SaveToken(String token) {
        PreferencesUtils.putString(getApplicationContext(), "token", token);
        App.token = token;
    }
    /**
     * 显示登录区域：先把ScrollView上移，动画结束后再显示登录布局
     */
    public void showLoginBtn() {
        mScrollView.setVisibility(View.VISIBLE);
        // Converts dp to px with rounding: at density 2.0, 222 dp gives (int) 444.5 = 444 px and
        // 80 dp gives (int) 160.5 = 160 px.
        float mDensity = getResources().getDisplayMetrics().density;
        int moveInt = (int) (222 * mDensity  + 0.5);
        int endInt = (int) (80 * mDensity + 0.5);

        // The scroll view's top margin shrinks from 222 dp to 80 dp, which moves it up the screen.
        ValueAnimator anim = createPopAnimator(mScrollView, moveInt, endInt);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The field can be null if the bindings were cleared before the 1.5 s animation
                // ends.
                if (mLoginLayout != null) {
                    mLoginLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.start();
    }


    /**
     * 动画 通过修改RelativeLayout的topMargin实现View向上或向下移动
     *
     * @param view    传入的view
     * @param start   初始的top
     * @param target  目标位置的top
     */
    public ValueAnimator createPopAnimator(final View view, final int start, final int target) {


        // ofInt steps through integers from start to target over 1500 ms. Each frame writes the
        // current value into topMargin and sets the params again so that layout runs.
        ValueAnimator anim = ValueAnimator.ofInt(start, target);
        anim.setDuration(1500);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int curValue = (Integer) animation.getAnimatedValue();
                // The cast needs the view's parent to be a RelativeLayout; any other parent throws
                // ClassCastException on the first frame.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                params.topMargin = curValue;
                view.setLayoutParams(params);

            }
        });

        return anim;
    }

    private GoogleApiClient client;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Builds an App Indexing client for this activity without connecting it.
        client=new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    /**
     * Describes a completed view of this page as an App Indexing action.
     */
    public Action getIndexApiAction(){
        Thing thing=new Thing.Builder().setName("Login Page").setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW).setObject(thing)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED).build();
    }
    @Override
    public void onStart(){
        super.onStart();
    }
    @Override
    public void onStop(){
        super.onStop();
    }
}
