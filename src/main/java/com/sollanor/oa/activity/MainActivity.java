/*
 * Hosts three tab fragments that radio-button clicks swap into one frame, and polls the network
 * until the address list has been fetched. initLayout posts runnable on mHandler, and each tick
 * reports the network state. A normal state makes handleMessage call loadData, which posts the
 * token and DB version. A parsed reply sends INITED_DATA, so loadFinish calls loadView, which sets
 * blLoading, stops the poll and posts InitedEvent. Failed requests leave polling running unless
 * this is not the first launch. blChangeInfor is a static flag set by changeInfoEvent and cleared
 * on start and when the user tab opens.
 */
package com.sollanor.oa.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;
import com.pgyersdk.update.javabean.AppBean;
import com.sollanor.oa.Exception.ServerException;
import com.sollanor.oa.R;
import com.sollanor.oa.application.App;
import com.sollanor.oa.callback.JsonCallback;
import com.sollanor.oa.entity.AddressData;
import com.sollanor.oa.entity.BaseResponse;
import com.sollanor.oa.event.InitedEvent;
import com.sollanor.oa.event.changeInfoEvent;
import com.sollanor.oa.fragment.HomeFragment;
import com.sollanor.oa.fragment.ProjectFragment;
import com.sollanor.oa.fragment.UserFragment;
import com.sollanor.oa.pageAdapter.MainPageAdapter;
import com.sollanor.oa.util.CommonUtil;
import com.sollanor.oa.util.ParsePhonebookUtils;
import com.sollanor.oa.util.Permissions;
import com.sollanor.oa.util.ToastUtil;
import com.sollanor.oa.view.imageindicator.CustomViewPager;
import com.sollanor.oa.view.wheelView.LoadDialog;

import de.greenrobot.event.EventBus;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends CheckPermissionsActivity implements View.OnClickListener {
    /**
     * Message codes for mHandler. NET_STATE_ERR has no case in handleMessage, so it falls to
     * default and nothing happens.
     */
    private static final int NET_STATE_NORMAL = 1;
    private static final int NET_STATE_ERR = 2;
    private static final int INITED_DATA = 3;

    @BindView(R.id.home_viewpager)
    CustomViewPager mViewPager;
    @BindView(R.id.home_viewpager_fl)
    FrameLayout mFrameLayout;
    @BindView(R.id.rb_home)
    RadioButton mRbHome;
    @BindView(R.id.rb_phonebook)
    RadioButton mRbPhoneBook;
    @BindView(R.id.rb_user)
    RadioButton mRbUser;


    private List<Fragment> mFragments = new ArrayList<>();


    private MainPageAdapter mainPageAdapter;

    /**
     * Index 0 to 2 of the shown tab, shared by onClick, the pager listener and replaceFrameLayout.
     * onClick compares against it to skip re-selecting the current tab.
     */
    private int currentPage = 0;
    /**
     * Holds only DRAGGING or SETTLING, because IDLE is never stored.
     */
    private int lastState = 0;
    private String TAG = MainActivity.class.getSimpleName();
    private LoadDialog loadDialog;

    private HomeFragment homeFragment;
    private ProjectFragment projectFragment;
    private UserFragment userFragment;
    /**
     * Static, so the value is shared by every instance. It is set by onEvent and cleared in
     * initLayout and when the user tab is opened.
     */
    public static boolean blChangeInfor = false;

    @Override
    protected void startUpdateCheck() {
        registerPgyUpdate();
        Log.i(TAG, "test upgrade");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the GPS prompt appears again each time the activity returns
        // while location is off.
        if (!Permissions.isLocationEnabled(this)) {
            Permissions.toOpenGPS(this);
        }
    }


    @Override
    protected void initLayout(Bundle savedInstanceState) {
        // The content view must be set before ButterKnife.bind, because binding looks the fields
        // up in that layout.
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Starts the network poll at once; the runnable then reschedules itself every 10 seconds.
        mHandler.post(runnable);
        homeFragment = new HomeFragment();
        projectFragment = new ProjectFragment();
        userFragment = new UserFragment();
        currentPage = 0;
        blChangeInfor = false;
        // The fragments must exist before this call, because replaceFrameLayout puts homeFragment
        // into the frame for page 0.
        replaceFrameLayout(0);
        // The guard matters because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        ToastUtil.checkNotificationEnabled(this);
    }


    public void registerPgyUpdate() {
        Log.e(TAG, "registerPgyUpdate");
        ProgressDialog progressDialog = new ProgressDialog(this);
        // The update is forced with no user retry, and downloaded APKs are kept.
        new PgyUpdateManager.Builder()
                .setForced(true)
                .setUserCanRetry(false)
                .setDeleteHistroyApk(false)
                .setUpdateManagerListener(new UpdateManagerListener() {
                    @Override
                    public void onNoUpdateAvailable() {
                        Log.d("pgyer", "there is no new version");
                    }

                    @Override
                    public void onUpdateAvailable(final AppBean appBean) {
                        Log.d("pgyer", "there is new version can update"
                                + "new versionCode is " + appBean.getVersionCode());

                        // Offers the new version by name; cancel only closes the dialog.
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        builder.setTitle("新版本");
                        builder.setMessage("检测到新版本"+appBean.getVersionName()+"，立即前往下载");
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Starts the APK download from the URL in the update info.
                                PgyUpdateManager.downLoadApk(appBean.getDownloadURL());
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();

                    }

                    @Override
                    public void checkUpdateFailed(Exception e) {
                        // A failed check is only logged, so startup goes on.
                        Log.e("pgyer", "check update failed ", e);
                    }
                })
                .register();
    }

    private void launchUri(String uri) {
        Uri packageURI = Uri.parse(uri);
        Intent intent = new Intent(Intent.ACTION_VIEW, packageURI);
        startActivity(intent);
    }

    @Override
    public void setListener() {
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Fires repeatedly during a scroll, so currentPage and the checked radio follow
                // the pager. A position outside 0 to 2 leaves the radios unchanged.
                currentPage = position;
                switch (position) {
                    case 0:
                        mRbHome.setChecked(true);
                        break;
                    case 1:
                        mRbPhoneBook.setChecked(true);
                        break;
                    case 2:
                        mRbUser.setChecked(true);
                        break;
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The wrap needs IDLE to follow DRAGGING directly. A drag that settles leaves
                // lastState at SETTLING, so it does not wrap.
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        // after a drag ends, wrap around between the first and last page
                        if (lastState == ViewPager.SCROLL_STATE_DRAGGING) {
                            // size() - 1 is the last index: a drag ending on that page jumps to
                            // index 0, and one ending on index 0 jumps to the last page.
                            if (currentPage == mFragments.size() - 1) {
                                currentPage = 0;
                                mViewPager.setCurrentItem(currentPage, true);
                            } else if (currentPage == 0) {
                                currentPage = mFragments.size() - 1;
                                mViewPager.setCurrentItem(currentPage, true);
                            }
                        }
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                    case ViewPager.SCROLL_STATE_SETTLING:
                        // Both moving states are stored so that IDLE can tell whether the previous
                        // state was a drag.
                        lastState = state;
                        break;
                }
            }
        });
        mRbHome.setOnClickListener(this);
        mRbPhoneBook.setOnClickListener(this);
        mRbUser.setOnClickListener(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests are tagged with this activity in getContancts, so this cancels any that are
        // still in flight.
        OkGo.getInstance().cancelTag(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mHandler != null) {
            // The runnable re-posts itself each run, so it and the queued messages and tasks must be
            // removed before mHandler is nulled. A run that fires afterwards would throw on the null handler.
            mHandler.removeCallbacks(runnable);
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        // Closes the dialog so it does not outlive the destroyed window.
        if (loadDialog != null) {
            loadDialog.dismiss();
            loadDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_home:
                // Each case returns early when the tab is already shown, which avoids replacing a
                // fragment with itself.
                if (currentPage == 0)
                    return;
                currentPage = 0;
                Log.i(TAG, "click rb_home");
                replaceFrameLayout(currentPage);
                break;
            case R.id.rb_phonebook:
                if (currentPage == 1)
                    return;
                currentPage = 1;
                replaceFrameLayout(currentPage);
                Log.i(TAG, "click rb_phonebook");
                break;
            case R.id.rb_user:
                if (currentPage == 2)
                    return;
                // Opening the user tab clears the flag that onEvent sets.
                blChangeInfor = false;
                currentPage = 2;

                Log.i(TAG, "click rb_user");
                replaceFrameLayout(currentPage);
                break;
            default:
                break;
        }
    }

    public void replaceFrameLayout(int position) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // commitAllowingStateLoss lets the swap run even after the state is saved, at the cost of
        // losing it on restore. Any position other than 0 to 2 leaves the transaction uncommitted,
        // so nothing changes.
        switch (position) {
            case 0:
                transaction.replace(R.id.home_viewpager_fl, homeFragment);
                transaction.commitAllowingStateLoss();
                break;
            case 1:
                transaction.replace(R.id.home_viewpager_fl, projectFragment);
                transaction.commitAllowingStateLoss();
                break;
            case 2:
                transaction.replace(R.id.home_viewpager_fl, userFragment);
                transaction.commitAllowingStateLoss();
                break;
        }
    }

    @Override
    protected void initData() {

    }

    // checks the network state every 10 seconds and reports it to mHandler
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // Rescheduling first keeps the poll alive even if the check below throws. It also
            // leaves a pending post that loadView's removeCallbacks then cancels.
            mHandler.postDelayed(this, 10000);

            boolean flag = CommonUtil.isNetworkAvailable(getApplicationContext());

            if (!flag) {
                Message message = new Message();
                message.what = NET_STATE_ERR;
                mHandler.sendMessage(message);


            } else {
                Message message = new Message();
                message.what = NET_STATE_NORMAL;
                mHandler.sendMessage(message);
            }

        }

    };

    private boolean blLoading = false;

    /**
     * Created on the main thread without a looper argument, so messages and the runnable run on
     * the UI thread.
     */
    public Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case NET_STATE_NORMAL:
                    // blLoading is set by loadView, so once the data has loaded, later NORMAL
                    // ticks are ignored.
                    if (blLoading) return;
                    loadData();
                    break;
                case INITED_DATA:
                    loadFinish();
                    break;
                default:
                    break;
            }
        }
    };


    public void loadData() {
        getContancts();
    }

    public void getContancts() {
        // A JSONException is only printed, and the request is still sent with whatever fields were
        // added.
        JSONObject obj = new JSONObject();
        try {
            obj.put("token", App.token);
            obj.put("version", App.DBVERSION);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "https://oa.example/Webmall/Api/AddressList/getAddressList";
        Log.e("TAG", "url= " + url);
        Log.e(TAG, "obj= " + obj.toString());

        // The tag lets onDestroy cancel this request through OkGo.cancelTag.
        OkGo.post(url)
                .tag(this)
                .upJson(obj)
                .execute(new JsonCallback<BaseResponse<AddressData>>() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onSuccess(BaseResponse<AddressData> body, Call call, Response response) {
                        // Only the data part of the response body is passed on.
                        onAddressSuccess(body.data, call, response);
                    }

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        super.onError(call, response, e);
                        onAddressError(call, response, e);
                    }
                });

    }

    protected void onAddressSuccess(AddressData data, Call call, Response response) {
        // Null data sends nothing, so blLoading stays false and the next NORMAL tick requests
        // again.
        if (data != null) {
            try {
                ParsePhonebookUtils parsePhonebookUtils = new ParsePhonebookUtils();
                parsePhonebookUtils.ParseAddressBookResult(getBaseContext(), data, App.DBVERSION);
                Message msg = new Message();
                msg.what = INITED_DATA;
                // Delivered through mHandler, so loadFinish runs on the UI thread. If the parse
                // throws, this step is skipped and polling goes on.
                mHandler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void onAddressError(Call call, Response response, Exception e) {
        try {
            String msg = "请求数据失败，请重新尝试";
            // A ServerException shows its own message, or the default when that message is empty.
            // A ConnectException gets a connection message, and anything else gets the default.
            if (e != null && e instanceof ServerException) {

                ServerException se = (ServerException) e;
                int resultCode = se.getCode();
                msg = (!(TextUtils.isEmpty(se.getMsg())) ? se.getMsg() : msg);
                ToastUtil.ShowText(getApplicationContext(), msg);
            } else if (e != null && e instanceof ConnectException) {

                ToastUtil.ShowText(getApplicationContext(), "请求数据失败，连接不到服务器");
            } else {

                ToastUtil.ShowText(getApplicationContext(), "请求数据失败，请重新尝试");
            }

            // On a first launch the view stays locked and polling continues, so the next tick
            // retries. Otherwise the view is released and the dialog closed.
            blLoading = false;
            if (!ParsePhonebookUtils.IsFirstLauncher(getApplicationContext())) {
                loadView();
                if (loadDialog != null) {
                    loadDialog.dismiss();
                    loadDialog = null;
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Does the same as the tail of onAddressError, without showing a toast.
     */
    public void loadErrorFinish() {
        blLoading = false;
        if (!ParsePhonebookUtils.IsFirstLauncher(getApplicationContext())) {
            loadView();
            if (loadDialog != null) {
                loadDialog.dismiss();
                loadDialog = null;
            }
        }
    }

    public void loadFinish() {
        try {
            loadView();

            // The dialog closes 2 seconds after the view is released. onDestroy's
            // removeCallbacksAndMessages also drops this task if it has not run yet.
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (loadDialog != null) {
                        loadDialog.dismiss();
                        loadDialog = null;
                    }
                }

            }, 2000);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadView() {
        blLoading = true;
        // Stops the poll; because run() reschedules first, this removes the pending next tick.
        mHandler.removeCallbacks(runnable);
        mRbHome.setOnClickListener(this);
        mRbPhoneBook.setOnClickListener(this);
        mRbUser.setOnClickListener(this);
        mRbHome.setClickable(true);
        mRbPhoneBook.setClickable(true);
        mRbUser.setClickable(true);
        // Tells EventBus subscribers that the data is ready.
        EventBus.getDefault().post(new InitedEvent());
    }


    /**
     * Follows EventBus's onEvent naming, which is how this subscriber receives changeInfoEvent.
     */
    public void onEvent(changeInfoEvent event) {
        blChangeInfor = true;
    }
}
