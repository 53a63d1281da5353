/*
 * Collects a repair request, made up of a location, a type picked from an action sheet, a reason
 * and up to three photos, and posts it as JSON. Photos live in picList, which AdvicePicAdapter
 * shows in a horizontal RecyclerView. A state-0 item is a placeholder whose tap opens
 * ChangeAvatarActivity, and a state-1 item holds a bitmap and is removed when tapped. Taps and new
 * bitmaps arrive as EventBus events, so the activity registers in initView and unregisters in
 * onDestroy. Submit checks the inputs, base64-encodes the photos and sends them, then routes the
 * reply to handleSubmitResult or to handleRequestError.
 */
package com.sollanor.oa.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baoyz.actionsheet.ActionSheet;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.sollanor.oa.Exception.ServerException;
import com.sollanor.oa.R;
import com.sollanor.oa.adapter.AdvicePicAdapter;
import com.sollanor.oa.application.App;
import com.sollanor.oa.application.UILApplication;
import com.sollanor.oa.entity.AdvicePic;
import com.sollanor.oa.entity.GlobalParams;
import com.sollanor.oa.entity.UserDetail;
import com.sollanor.oa.event.GetPicEvent;
import com.sollanor.oa.event.PicClickEvent;
import com.sollanor.oa.util.BitmapUtils;
import com.sollanor.oa.util.JsonUtil;
import com.sollanor.oa.util.ToastUtil;
import com.sollanor.oa.view.IconDelEditText;
import com.sollanor.oa.view.RoundedImageView;

import de.greenrobot.event.EventBus;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RepairActivity extends BaseInfoActivity{

    @BindView(R.id.activity_repair_rmv)
    RoundedImageView avatarRmv;
    @BindView(R.id.activity_repair_userName_tv)
    TextView userNameTv;
    @BindView(R.id.activity_repair_userUnit_tv)
    TextView userUnitTv;



    @BindView(R.id.activity_repair_typeLy)LinearLayout activityRepairTypeLy;
    @BindView(R.id.activity_repair_typeTv)TextView typeTv;
    @BindView(R.id.activity_repair_typeImv)ImageView typeImv;

    @BindView(R.id.activity_repair_locationIEdt)
    IconDelEditText locationIEdt;

    @BindView(R.id.activity_repair_reasonIEdt)
    IconDelEditText reasonIEdt;

    @BindView(R.id.activity_repair_recyclerView)
    RecyclerView picRLv;

    @BindView(R.id.activity_repair_commit_btn)
    Button submitBtn;

    /**
     * Shared with mAdapter. Unless three photos are filled, the list ends with a single state-0
     * placeholder.
     */
    private List<AdvicePic> picList = new ArrayList<AdvicePic>();
    private List<AdvicePic> clearPicList = new ArrayList<AdvicePic>();

    private Activity activity=this;


    private AdvicePicAdapter mAdapter;

    /**
     * The sheet's button index stored in selectedType is sent as selectedType+1, so the first
     * entry goes out as 1 and the third as 3.
     */
    private String [] types= {"IT","物业","其他"};

    private int  selectedType=-1;


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState){
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_repair);
        // Binding after setContentView lets the ids resolve against activity_repair.
        ButterKnife.bind(this);
        // Needed for the onEvent methods to receive PicClickEvent and GetPicEvent. onDestroy
        // undoes it.
        EventBus.getDefault().register(this);

        TAG = RepairActivity.class.getSimpleName();

        // With no user loaded, the header views keep their layout defaults.
        if(GlobalParams.user!=null){
            showUserDetail(GlobalParams.user);
        }
        initRecyclerView();
    }

    public void initRecyclerView(){

        LinearLayoutManager ms = new LinearLayoutManager( RepairActivity.this );
        ms.setOrientation( LinearLayoutManager.HORIZONTAL);
        picRLv.setLayoutManager(ms);
        mAdapter=new AdvicePicAdapter( RepairActivity.this, picList);
        picRLv.setAdapter(mAdapter);

        addDefaultItem();
    }

    /**
     * Appends a placeholder (state 0) and redraws the whole list.
     */
    public void addDefaultItem(){
        AdvicePic advicePic=new AdvicePic();
        advicePic.setState(0);
        picList.add(advicePic);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showUserDetail(UserDetail user){
        try {
            userNameTv.setText(TextUtils.isEmpty(GlobalParams.user.getName()) ? "" : GlobalParams.user.getName());
            userUnitTv.setText(TextUtils.isEmpty(GlobalParams.user.getDepartment()) ? "" : GlobalParams.user.getDepartment());

            if("女".equals(GlobalParams.user.getSex())){
                avatarRmv.setImageResource(R.drawable.img_nv);
            }else{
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
        getUserInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Null events and positions outside picList are ignored. State 0 asks for a new photo, state 1
     * deletes that photo, and any other state does nothing.
     */
    public void onEvent(PicClickEvent picClickEvent) {
        if(picClickEvent==null){
            return;
        }
        if(picList==null||picClickEvent.getPosition()<0||picClickEvent.getPosition()>=picList.size()){
            return;
        }
        switch (picList.get(picClickEvent.getPosition()).getState()){
            case 0:
                addPic();
                break;
            case 1:
                removeItem(picClickEvent.getPosition());
                break;
        }
    }

    /**
     * Puts the bitmap into the last item, where addDefaultItem places the placeholder, and marks
     * it as a photo.
     */
    public void onEvent(GetPicEvent picEvent) {
        if(picEvent==null){
            return;
        }
        Bitmap bmp=picEvent.getBitmap();
        int size = picList.size();
        AdvicePic advicePic=picList.get(size-1);
        advicePic.setBmp(bmp);
        advicePic.setState(1);
        picList.set(size-1,advicePic);

        mAdapter.notifyDataSetChanged();

        // size is taken before filling. Starting from only a placeholder (size 1), the list
        // becomes photo plus placeholder. At size 2 it becomes two photos plus a placeholder. At
        // size 3 the third photo fills the last slot and no placeholder is added, which caps the
        // list at three photos.
        if(size<3){
            addDefaultItem();
        }
    }

    /**
     * Opens ChangeAvatarActivity with TAKEADVICE true. The picture does not come back as an
     * activity result, only through a GetPicEvent.
     */
    public void addPic() {
        Intent intent = new Intent();
        intent.setClass(this, ChangeAvatarActivity.class);
        Bundle bundle=new Bundle();
        bundle.putBoolean("TAKEADVICE",true);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void removeItem(int position){
        picList.remove(position);
        mAdapter.notifyItemRemoved(position);
        // Adds a new placeholder when the list no longer ends with one (it was emptied, or it was
        // full with three photos), so the user always has a slot to tap.
        if(picList.size()==0||picList.get(picList.size()-1).getState()==1){
            addDefaultItem();
        }
    }

    /**
     * Clicking the type row opens a cancelable sheet of types. Picking one stores its index and
     * shows its label in typeTv.
     */
    @OnClick(R.id.activity_repair_typeLy)
    public void showType(){
        ActionSheet.Builder builder = ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setCancelableOnTouchOutside(true);

        builder.setOtherButtonTitles(types);
        builder.setListener(new ActionSheet.ActionSheetListener() {
            @Override
            public void onDismiss(ActionSheet arg0, boolean arg1) {

            }

            @Override
            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                selectedType=index;
                typeTv.setText(types[index]);
            }

        }).show();
    }

    @OnClick(R.id.activity_repair_commit_btn)
    public void submit(){

        uploadAdvise();


    }

    /**
     * Checks location, type label, reason and photos in that order. The first failure shows a
     * toast and stops.
     */
    public void uploadAdvise(){
        final String location = locationIEdt.getText().toString();
        final String repairType = typeTv.getText().toString();
        final String detailReason = reasonIEdt.getText().toString();

        if( TextUtils.isEmpty(location) ) {
            ToastUtil.ShowText(getApplicationContext(), "请输入位置");
            return;
        }

        if( TextUtils.isEmpty(repairType) ) {
            ToastUtil.ShowText(getApplicationContext(), "请选择类型");
            return;
        }

        if( TextUtils.isEmpty(detailReason) ) {
            ToastUtil.ShowText(getApplicationContext(), "请输入原因");
            return;
        }

        // A list holding only the placeholder has size 1 and is rejected. One photo plus a
        // placeholder has size 2 and passes.
        if(picList.size()<=1){
            ToastUtil.ShowText(getApplicationContext(), "请拍摄照片");
            return;
        }

        JSONArray jsonArray=new JSONArray();

        // Skips the placeholder, so only filled photos are encoded.
        for (AdvicePic pic : picList) {
            if(pic.getState()==1){
                jsonArray.put(BitmapUtils.bitmapToBase64(pic.getBmp()));
        }
        }

        JSONObject jsonObject=new JSONObject();
        // A JSONException is only printed, and the request is still sent with whatever was put.
        try {
            jsonObject.put("token", App.token);
            jsonObject.put("repairLocation",location);
            jsonObject.put("repairtype",selectedType+1);
            jsonObject.put("repairRemark",detailReason);
            jsonObject.put("repairPhoto", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "url= " + "https://api.example/Webmall/Api/Repair/tellRepair");
        // Tagging with this lets onDestroy cancel the request through cancelTag.
        PostRequest postRequest = OkGo.post("https://api.example/Webmall/Api/Repair/tellRepair")
                .upJson(jsonObject)
                .tag(this);
        postRequest.execute(new StringCallback(){
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Log.i(TAG, "onSuccess");
                handleSubmitResult(s);
            }

            @Override
            public void onError(Call call, Response response, Exception e){
                super.onError(call, response, e);
                Log.i(TAG, "onError");
                RepairActivity.this.handleRequestError(call, response, e);
            }
        });
    }

    protected void clearPictures(Map<String, String> params, Call call, Response response) {
        if(params==null){
            return;
        }
        picList.clear();
        mAdapter.notifyDataSetChanged();
    }
    /**
     * 200 shows success and closes the screen. 303 clears App.token, calls App.exit and opens
     * LoginActivity. Any other code shows the message taken from the response.
     */
    protected void handleSubmitResult(String resultStr){
        int code = JsonUtil.codeResult(resultStr);
        switch(code){
            case 200 : {
                ToastUtil.ShowText(getApplicationContext(), "提交成功");
                finish();
                break;
            }
            case 303 : {
                ToastUtil.ShowText(getApplicationContext(), getResources().getString(R.string.title_token_invalid));
                App.token = "";
                App.exit();
                startActivity(new Intent(this, LoginActivity.class));
                break;
            }
            default : {
                String msg = JsonUtil.messageResult(resultStr);
                ToastUtil.ShowText(getApplicationContext(), msg);
                break;
            }
        }

    }

    /**
     * Starts from a generic failure message. A ServerException with a non-empty message replaces
     * it, and a ConnectException gets a no-connection message.
     */
    @Override
    protected void handleRequestError(Call call, Response response, Exception e){
        String msg ="提交数据失败，请重新尝试";
        if (e != null && e instanceof ServerException){
            ServerException ex = (ServerException)e;
            int errorCode = ex.getCode();
            if (!TextUtils.isEmpty(ex.getMsg())){
                msg = ex.getMsg();
                Log.i(TAG, "e.msg=" + msg);
            }
        } else if (e != null && e instanceof ConnectException){
            msg = "提交数据失败，连接不到服务器";
        }

        ToastUtil.ShowText(getApplicationContext(),msg);
        Log.i(TAG, "e.msg=" + msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRegistered check keeps unregister from running when registration never happened.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Cancels any request still tagged with this activity, so its callbacks stop once the
        // screen is gone.
        OkGo.getInstance().cancelTag(this);
    }
}
