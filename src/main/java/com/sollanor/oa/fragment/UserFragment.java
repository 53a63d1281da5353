/*
 * Shows the signed-in user's profile, links to record and feedback screens, and a logout action.
 * If no user is cached in GlobalParams.user, onResume cancels all OkGo requests and fetches the
 * user from the server; otherwise it renders the cached user. On every resume it then asks the
 * server whether the meals row should show. Both requests post the App.token session token as
 * JSON, and both send failures to showRequestError. onActivityResult copies an avatar or phone
 * number returned by the profile screen into the cached user, and quit clears the stored session
 * before opening the login screen.
 */
package com.sollanor.oa.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.PostRequest;
import com.sollanor.oa.Exception.ServerException;
import com.sollanor.oa.R;
import com.sollanor.oa.activity.LoginActivity;
import com.sollanor.oa.activity.MealsRecordActivity;
import com.sollanor.oa.activity.OrderRecordActivity;
import com.sollanor.oa.activity.RepairRecordActivity;
import com.sollanor.oa.activity.UserAdviseActivity;
import com.sollanor.oa.activity.UserCenterActivity;
import com.sollanor.oa.application.App;
import com.sollanor.oa.application.UILApplication;
import com.sollanor.oa.callback.JsonCallback;
import com.sollanor.oa.entity.BaseManagerBean;
import com.sollanor.oa.entity.BaseResponse;
import com.sollanor.oa.entity.GlobalParams;
import com.sollanor.oa.entity.UserDetail;
import com.sollanor.oa.util.BtnClickUtil;
import com.sollanor.oa.util.PreferencesUtils;
import com.sollanor.oa.util.ToastUtil;
import com.sollanor.oa.view.RoundedImageView;

import java.net.ConnectException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class UserFragment extends Fragment implements View.OnClickListener {

    /**
     * Every bound view stays null until ButterKnife.bind runs in onCreateView.
     */
    @BindView(R.id.fragment_user_exitTv)
    TextView exitTv;
    @BindView(R.id.fragment_user_nameTv)
    TextView userNameTv;
    @BindView(R.id.fragment_user_departmentTv)
    TextView departmentTv;
    @BindView(R.id.fragment_user_jobTitleTv)
    TextView jobTitleTv;
    @BindView(R.id.fragment_user_genderImv)
    ImageView genderImv;
    @BindView(R.id.fragment_user_avatarLl)
    LinearLayout userLl;
    @BindView(R.id.fragement_user_avatar_rmv)
    RoundedImageView avatarRmv;
    @BindView(R.id.fragment_user_adviceRl)
    RelativeLayout adviceRl;
    @BindView(R.id.fragment_user_repairRl)
    RelativeLayout repairRl;
    @BindView(R.id.fragment_user_orderRl)
    RelativeLayout orderRl;
    @BindView(R.id.fragment_user_mealsRl)
    RelativeLayout mealsRl;
    @BindView(R.id.tv_version)
    TextView tvVersion;

    /**
     * Serves as the request code for the profile screen and also as the result code for a new
     * avatar; RESULT_PHONE_OK is the result code for a changed phone number.
     */
    private static int RESULT_PICTURE_OK = 10001;
    private static int RESULT_PHONE_OK = 10002;

    private String TAG = "UserFragment";
    /**
     * Application context taken in onCreateView; preferences and toasts use it, including toasts
     * raised from network callbacks.
     */
    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user, container, false);

        ButterKnife.bind(this, view);

        exitTv.setOnClickListener(this);
        avatarRmv.setOnClickListener(this);
        userLl.setOnClickListener(this);
        adviceRl.setOnClickListener(this);
        repairRl.setOnClickListener(this);
        orderRl.setOnClickListener(this);
        mealsRl.setOnClickListener(this);
        context = getActivity().getApplicationContext();
        // The version label is a fixed string and is not read from the package.
        tvVersion.setText("V 2.2.2");

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only requests tagged with this fragment are cancelled; checkManager tags its request
        // this way, while getUserInfo tags its request with the activity.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onClick(View v) {
        // The avatar row, the avatar button id and the avatar image share one case. Each
        // navigation case drops throttled taps and opens its screen only when a user is cached.
        // Logout runs without either check.
        switch (v.getId()) {
            case R.id.fragment_user_avatarLl:
            case R.id.fragment_user_avatarIbtn:
            case R.id.fragement_user_avatar_rmv: {
                if (BtnClickUtil.IsFastClick()) {
                    return;
                }

                if(GlobalParams.user != null) {
                    Intent intent = new Intent(getActivity(), UserCenterActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("user", GlobalParams.user);
                    intent.putExtras(bundle);
                    // Started for a result so that onActivityResult can pick up an edited avatar
                    // or phone number.
                    startActivityForResult(intent, RESULT_PICTURE_OK);
                }
            }
            break;
            case R.id.fragment_user_adviceRl: {
                if (BtnClickUtil.IsFastClick()) {
                    return;
                }

                if(GlobalParams.user != null) {
                    startActivity(new Intent(getActivity(), UserAdviseActivity.class));
                }
            }
            break;
            case R.id.fragment_user_exitTv: {
                quit();
            }
            break;
            case R.id.fragment_user_repairRl: {
                if (BtnClickUtil.IsFastClick()) {
                    return;
                }
                if(GlobalParams.user != null) {
                    startActivity(new Intent(getActivity(), RepairRecordActivity.class));
                }
            }
            break;
            case R.id.fragment_user_orderRl: {
                if (BtnClickUtil.IsFastClick()) {
                    return;
                }
                if(GlobalParams.user != null) {
                    startActivity(new Intent(getActivity(), OrderRecordActivity.class));
                }
            }
            break;
            case R.id.fragment_user_mealsRl: {
                if (BtnClickUtil.IsFastClick()) {
                    return;
                }
                if(GlobalParams.user != null) {
                    startActivity(new Intent(getActivity(), MealsRecordActivity.class));
                }
            }
            break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // Without a cached user, all OkGo requests are cancelled before the fetch; a cached
            // user is rendered without any request.
            if(GlobalParams.user == null) {
                OkGo.getInstance().cancelAll();
                getUserInfo();
            }else{
                showUserDetail(GlobalParams.user);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs on every resume, whichever branch above ran and even if that branch threw.
        checkManager();
    }

    /**
     * Clears the token, user name and password in App's static fields and in preferences, drops
     * the cached user and calls App.exit. Only after that does it open LoginActivity through the
     * host activity.
     */
    public void quit() {
        App.token = "";
        App.userName = "";
        App.userPwd = "";
        PreferencesUtils.putString(context, "token", "");
        PreferencesUtils.putString(context, "userName", "");
        PreferencesUtils.putString(context, "password", "");
        GlobalParams.user = null;
        App.exit();

        Intent intent = new Intent(getActivity(), LoginActivity.class);
        getActivity().startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code, the result code and non-null data must all match; any other
        // combination leaves the cached user untouched. For example, request 10001 with result
        // 10001 updates the avatar, and request 10001 with result 10002 updates the home phone.
        if (requestCode == RESULT_PICTURE_OK && resultCode == RESULT_PICTURE_OK && data != null) {
            Log.i(TAG, "getData");

            String imgUrl = data.getStringExtra("imgUrl");
            // Updating the cached user keeps the new avatar for later renders; the image is then
            // loaded straight into the view.
            GlobalParams.user.setAvatar(imgUrl);

            UILApplication.LoadImage(imgUrl, avatarRmv);
        }else if (requestCode == RESULT_PICTURE_OK && resultCode == RESULT_PHONE_OK && data != null) {

            String phoneNumber = data.getStringExtra("phoneNumber");
            GlobalParams.user.setHomePhone(phoneNumber);
        }
    }

    /**
     * 请求当前用户的信息
     */
    public void getUserInfo() {
        String url = "https://oa-server.example/Webmall/Api/User/getUserInfo";
        Log.i(TAG, "url= " + url);

        JSONObject jsonObject = new JSONObject();
        try {
            // The token is the only field in the body.
            jsonObject.put("token", App.token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e(TAG, "********************");

        PostRequest postRequest = OkGo.post(url).upJson(jsonObject);

        // The request is tagged with the host activity. onSuccess hands the payload to
        // applyUserDetail, and onError hands the failure to showRequestError.
        postRequest.tag(getActivity()).execute(new JsonCallback<BaseResponse<UserDetail>>() {
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onSuccess(BaseResponse<UserDetail> data, Call call, Response response) {
                Log.i(TAG, "onSuccess");
                applyUserDetail(data.data, call, response);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Log.i(TAG, "getUserInfo == onError");
                showRequestError(call, response, e);
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                System.out.println("upProgress -- " + totalSize + "  " + currentSize + "  " + progress + "  " + networkSpeed);
            }
        });

    }

    protected void applyUserDetail(UserDetail data, Call call, Response response) {
        // A response without a payload leaves both the cached user and the views unchanged.
        if (data == null) {
            return;
        }
        GlobalParams.user = data;

        showUserDetail(GlobalParams.user);
    }

    protected void showRequestError(Call call, Response response, Exception e) {
        // The default message stays unless the exception is a ServerException carrying a non-empty
        // message or a ConnectException.
        String error = "请求数据失败,请重新尝试";
        if (e != null && e instanceof ServerException) {
            ServerException se = (ServerException) e;
            // A ServerException with code 302 produces no toast at all. Any other code shows the
            // server's message, or the default message when the server's is empty.
            if (se.getCode() != 302) {
                if (!TextUtils.isEmpty(se.getMsg())) {
                    error = se.getMsg();
                    Log.i(TAG, "e.msg=" + error);
                }
                ToastUtil.ShowText(context, error);
                Log.i(TAG, "e.msg=" + error);
            }
        } else if (e != null && e instanceof ConnectException) {
            error = "连接不到服务器";
            ToastUtil.ShowText(context, error);
            Log.i(TAG, "e.msg=" + error);
        } else {
            ToastUtil.ShowText(context, error);
            Log.i(TAG, "e.msg=" + error);
        }
    }

    /**
     * Reads every field from GlobalParams.user, not from the argument, so the cached user must be
     * set first; a null user throws inside the try and is only printed.
     */
    public void showUserDetail(UserDetail data) {
        try {
            userNameTv
                    .setText(TextUtils.isEmpty(GlobalParams.user.getName()) ? "" : GlobalParams.user.getName());
            departmentTv.setText(TextUtils.isEmpty(GlobalParams.user.getDepartment()) ? ""
                    : GlobalParams.user.getDepartment());
            jobTitleTv.setText(TextUtils.isEmpty(GlobalParams.user.getTitle()) ? "" : GlobalParams.user.getTitle());

            // Only an exact match on the female marker picks the female icon and placeholder
            // avatar; any other value, including null, gets the male ones.
            if ("女".equals(GlobalParams.user.getSex())) {
                genderImv.setImageResource(R.drawable.icon_nv);
                avatarRmv.setImageResource(R.drawable.img_nv);
            } else {
                genderImv.setImageResource(R.drawable.icon_nan);
                avatarRmv.setImageResource(R.drawable.img_nan);
            }
            // The remote avatar replaces the placeholder set above only when an avatar URL is
            // present.
            if (!TextUtils.isEmpty(GlobalParams.user.getAvatar())) {
                UILApplication.LoadImage(GlobalParams.user.getAvatar(), avatarRmv);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkManager(){
        String url = "https://oa-server.example/Webmall/Api/Subsidy/checkManager";
        Log.e(TAG, "url= " + url);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", App.token);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Tagged with this fragment, so onDestroyView cancels it.
        PostRequest postRequest = OkGo.post(url).tag(this).upJson(jsonObject);

        postRequest.execute(new JsonCallback<BaseResponse<BaseManagerBean>>() {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onSuccess(BaseResponse<BaseManagerBean> data, Call call, Response response) {
                Log.e(TAG, "==checkManager成功==");
                // Passes the subsidy flag from the response payload to updateMealsVisibility.
                updateMealsVisibility(data.data.getSubsidy(), call, response);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Log.e(TAG, "==checkManager错误==" + e.getMessage());
                showRequestError(call, response, e);
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                System.out.println("upProgress -- " + totalSize + "  " + currentSize + "  " + progress + "  " + networkSpeed);
            }
        });
    }

    protected void updateMealsVisibility(int subsidy, Call call, Response response) {
        // A subsidy of 1 hides the meals row; any other value, for example 0, shows it.
        if(subsidy == 1){
            mealsRl.setVisibility(View.GONE);
        }else{
            mealsRl.setVisibility(View.VISIBLE);
        }
    }
}
