/*
 * Shows the signed-in user's profile, which it reads from the Serializable "user" extra of the
 * starting intent, and opens separate screens to change the avatar, phone number or password. The
 * avatar and phone screens are started for a result. When one returns with the expected code, the
 * activity updates its UserDetail copy and the visible view, sets its own result with the new
 * value for whoever started it, and posts a changeInfoEvent on the default EventBus. The password
 * screen is started without a result, so nothing comes back here from it.
 */
package com.sollanor.oa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollanor.oa.R;
import com.sollanor.oa.application.UILApplication;
import com.sollanor.oa.entity.UserDetail;
import com.sollanor.oa.event.changeInfoEvent;
import com.sollanor.oa.view.RoundedImageView;

import de.greenrobot.event.EventBus;

public class UserCenterActivity extends BaseActivity implements View.OnClickListener{
    //修改信息 基本资料
    public static int RESULT_PICTURE_OK = 10001;
    /**
     * Same double use for the phone screen: request and returned result must both be 10002.
     */
    public static int RESULT_PHONE_OK=10002;
    @BindView(R.id.userCenter_gobackIbtn)
    ImageButton backIbtn;
    @BindView(R.id.userCenter_avatar_rmv)
    RoundedImageView avatarImv;
    @BindView(R.id.userCenter_avatarIbtn)
    ImageButton avatarIbtn;
    @BindView(R.id.userCenter_avatarLl)
    LinearLayout avatarLl;
    @BindView(R.id.userCenter_nameTv)
    TextView nameTv;
    @BindView(R.id.userCenter_nameIbtn)
    ImageButton nameIbtn;
    @BindView(R.id.userCenter_nameLl)
    LinearLayout nameLl;
    @BindView(R.id.userCenter_employeeNumTv)
    TextView eNumTv;
    @BindView(R.id.userCenter_employeeNumIbtn)
    ImageButton eNumIbtn;
    @BindView(R.id.userCenter_employeeNumLl)
    LinearLayout employeeNumLl;
    @BindView(R.id.userCenter_emailTv)
    TextView emailTv;
    @BindView(R.id.userCenter_emailIbtn)
    ImageButton emailIbtn;
    @BindView(R.id.userCenter_emailLl)
    LinearLayout emailLl;
    @BindView(R.id.userCenter_phoneTv)
    TextView phoneTv;
    @BindView(R.id.userCenter_phoneIbtn)
    ImageButton phoneIbtn;
    @BindView(R.id.userCenter_phoneLl)
    LinearLayout phoneLl;
    @BindView(R.id.userCenter_pwdTv)
    TextView pwdTv;
    @BindView(R.id.userCenter_pwdIbtn)
    ImageButton pwdIbtn;
    @BindView(R.id.userCenter_pwdLl)
    LinearLayout pwdLl;

    /**
     * Profile copy taken from the intent extras; null when the extra holds no object, in which
     * case showUserInfo leaves every view at its layout default.
     */
    private UserDetail user;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_usercenter);
        // Binding must follow setContentView so the ids can be found; until it runs the fields are
        // null and the listener calls below would fail.
        ButterKnife.bind(this);
        // Only the avatar, back, password and phone views get this listener; the name, employee
        // number and email rows stay inert.
        avatarIbtn.setOnClickListener(this);
        avatarImv.setOnClickListener(this);
        avatarLl.setOnClickListener(this);
        backIbtn.setOnClickListener(this);
        pwdTv.setOnClickListener(this);
        pwdIbtn.setOnClickListener(this);
        pwdLl.setOnClickListener(this);
        phoneIbtn.setOnClickListener(this);
        phoneLl.setOnClickListener(this);
        phoneTv.setOnClickListener(this);
    }

    @Override
    protected void showUserInfo() {
        user=(UserDetail)getIntent().getExtras().getSerializable("user");
        if(user!=null){
            // TextUtils.isEmpty covers both null and "", so a missing field shows as blank text
            // instead of "null".
            nameTv.setText(TextUtils.isEmpty(user.getName())?"":user.getName());
            eNumTv.setText(TextUtils.isEmpty(user.getEmployeeNumber())?"":user.getEmployeeNumber());
            emailTv.setText(TextUtils.isEmpty(user.getEmail())?"":user.getEmail());
            phoneTv.setText(TextUtils.isEmpty(user.getHomePhone())?"":user.getHomePhone());
            // A sex value equal to "女" picks the img_nv placeholder; any other value, null
            // included, picks img_nan.
            if("女".equals(user.getSex())){
                avatarImv.setImageResource(R.drawable.img_nv);
            }else{
                avatarImv.setImageResource(R.drawable.img_nan);
            }
            //头像地址不为空赋值
            if(!TextUtils.isEmpty(user.getAvatar())) {
                UILApplication.LoadImage(user.getAvatar(),avatarImv);
            }
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View view) {
        // Each editable row has three views (icon, text or image, and row layout) mapped to one
        // action, so a tap anywhere in the row behaves the same.
        switch (view.getId()){
            case R.id.userCenter_gobackIbtn:finish();break;
            case R.id.userCenter_avatar_rmv:
            case R.id.userCenter_avatarIbtn:
            case R.id.userCenter_avatarLl:
                startActivityForResult(new Intent(this,ChangeAvatarActivity.class),RESULT_PICTURE_OK);
                break;
            case R.id.userCenter_phoneIbtn:
            case R.id.userCenter_phoneLl:
            case R.id.userCenter_phoneTv:
                startActivityForResult(new Intent(this,UserChangeTelActivity.class),RESULT_PHONE_OK);
                break;
            case R.id.userCenter_pwdTv:
            case R.id.userCenter_pwdIbtn:
            case R.id.userCenter_pwdLl:
                // Started without a result, so a password change never reaches onActivityResult
                // here.
                startActivity(new Intent(this, UserChangePwdActivity.class));
                break;
            default:break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {
        super.onActivityResult(requestCode, resultCode, returnIntent);
        // Both codes and a non-null intent must match; for example, request 10001 coming back with
        // RESULT_OK (-1) or RESULT_CANCELED is ignored.
        if(requestCode==RESULT_PICTURE_OK&&resultCode==RESULT_PICTURE_OK&&returnIntent!=null){
            String imgUrl=returnIntent.getStringExtra("imgUrl");
            user.setAvatar(imgUrl);
            UILApplication.LoadImage(imgUrl,avatarImv);
            Intent intent=new Intent();
            intent.putExtra("imgUrl",user.getAvatar());
            // This result only reaches the caller when this screen finishes; if both avatar and
            // phone are changed, the later setResult replaces the earlier one.
            setResult(RESULT_PICTURE_OK,intent);
            // The event carries no data, so subscribers have to reload the profile themselves.
            changeInfoEvent event=new changeInfoEvent();
            //发布信息修改事件
            EventBus.getDefault().post(event);
        }else if(requestCode==RESULT_PHONE_OK&&resultCode==RESULT_PHONE_OK&&returnIntent!=null){
            //修改手机号码success
            String phoneNumber=returnIntent.getStringExtra("phoneNumber");
            // The new number is stored in the homePhone field, the same field showUserInfo reads
            // for phoneTv.
            user.setHomePhone(phoneNumber);
            phoneTv.setText(phoneNumber);
            Intent intent=new Intent();
            intent.putExtra("phoneNumber",phoneNumber);
            setResult(RESULT_PHONE_OK,intent);
            changeInfoEvent event=new changeInfoEvent();
            //发布信息修改事件
            EventBus.getDefault().post(event);
        }
    }
}
