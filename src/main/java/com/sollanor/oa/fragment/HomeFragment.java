/*
 * Builds the home screen: an auto-playing ad carousel above a grid of feature tiles, most of which
 * open another screen. onCreateView binds the views and first shows the ads cached in
 * GlobalParams.adList. It then wires the tile clicks and starts two requests: one for a fresh ad
 * list and one for the manager flags. A fresh ad list replaces the cache and rebuilds the carousel
 * only when it differs from the cache. The manager reply is used two ways: type 0 shows either the
 * approval tile or a placeholder, and type 1 opens the meal approve or apply screen. The
 * mAutoPlayManager field is shared: the lifecycle methods pause, resume and stop the carousel
 * through it, and initView replaces it.
 */
package com.sollanor.oa.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.sollanor.oa.Exception.ServerException;
import com.sollanor.oa.R;
import com.sollanor.oa.activity.ApplyBusinessActivity;
import com.sollanor.oa.activity.ApprovalActivity;
import com.sollanor.oa.activity.AttendancePunchActivity;
import com.sollanor.oa.activity.EntranceGuardActivity;
import com.sollanor.oa.activity.InputVisitorActivity;
import com.sollanor.oa.activity.LeaveActivity;
import com.sollanor.oa.activity.MealsApplyActivity;
import com.sollanor.oa.activity.MealsApproveActivity;
import com.sollanor.oa.activity.OrderDinnerActivity;
import com.sollanor.oa.activity.ParkInfoActivity;
import com.sollanor.oa.activity.ParkingActivity;
import com.sollanor.oa.activity.RepairActivity;
import com.sollanor.oa.activity.StatisticsActivity;
import com.sollanor.oa.application.App;
import com.sollanor.oa.callback.JsonCallback;
import com.sollanor.oa.entity.Ad;
import com.sollanor.oa.entity.BaseManagerBean;
import com.sollanor.oa.entity.BaseResponse;
import com.sollanor.oa.entity.GlobalParams;
import com.sollanor.oa.event.InitedEvent;
import com.sollanor.oa.util.ToastUtil;
import com.sollanor.oa.view.imageindicator.AutoPlayManager;
import com.sollanor.oa.view.imageindicator.ImageIndicatorView;
import com.sollanor.oa.view.imageindicator.NetworkImageIndicatorView;

import de.greenrobot.event.EventBus;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/////////////////////////////////////////////////////////////////////////////////////////////
/////////////////////          首页数据模块
/////////////////////////////////////////////////////////////////////////////////////////////
public class HomeFragment extends Fragment implements View.OnClickListener {

    /**
     * Carousel view; each initView call resets its images and click listener and wraps it in a new
     * AutoPlayManager.
     */
    @BindView(R.id.fg_home_imageIndicator)
    NetworkImageIndicatorView mAutoImageIndicatorView;
    @BindView(R.id.home_icon_attendance_ll)
    LinearLayout mAttendanceLl;
    @BindView(R.id.home_icon_apply_business_ll)
    LinearLayout mBusinessLl;
    @BindView(R.id.home_icon_off_ll)
    LinearLayout mOffLl;
    @BindView(R.id.home_icon_statistics_ll)
    LinearLayout mStatisticsLl;
    @BindView(R.id.home_icon_apply_card_ll)
    LinearLayout mApplyCardLl;
    @BindView(R.id.home_icon_parking_ll)
    LinearLayout mParkingLl;
    @BindView(R.id.home_icon_order_dinner_ll)
    LinearLayout mOrderDinnerLl;

    @BindView(R.id.home_icon_visitor_list_ll)
    LinearLayout mVisitorListLl;
    @BindView(R.id.home_icon_meals_ll)
    LinearLayout mMealsApplyLl;
    @BindView(R.id.home_icon_entrance_guard_ll)
    LinearLayout mEntranceGuardLl;
    @BindView(R.id.home_icon_repair_ll)
    LinearLayout mRepairLl;
    @BindView(R.id.home_icon_more_ll)
    LinearLayout mMoreLl;
    @BindView(R.id.home_icon_check_ll)
    LinearLayout mCheckLl;
    /**
     * Placeholder that handleCheckManager always toggles opposite to mCheckLl, so exactly one of
     * the two is visible after a type 0 reply.
     */
    @BindView(R.id.no_useful_ll)
    LinearLayout mEmptyLL;

    private String TAG = "HomeFragment";
    /**
     * Null until the first initView call and replaced by each later call; onResume, onPause,
     * onBackPressed, onDestroyView and the carousel click handler all check it for null first.
     */
    private AutoPlayManager mAutoPlayManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView");
		View view = inflater.inflate(R.layout.fragment_home, container, false);

        // Must come before SetListener and every field access below, because the @BindView fields
        // stay null until this call fills them.
        ButterKnife.bind(this, view);
        // onDestroyView unregisters, so a later onCreateView on the same instance registers again;
        // the check skips registration when this fragment is already subscribed.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        // Cached ads go up first so the carousel has content before any network reply arrives;
        // LoadAdList later swaps them out only if the server list differs.
        loadCachedAds();
        SetListener();
        // This request and checkManager(0) are asynchronous, so their replies arrive later through
        // JsonCallback and may come in either order.
        LoadAdList();
        //刷新审批入口的显示
        checkManager(0);

		return view;
	}

	@Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        Log.i(TAG, "onViewCreated");
    }

    /**
     * Registers this fragment as the one listener for all thirteen tiles; onClick tells them apart
     * by view id, so a new tile needs both a line here and a case there.
     */
    public void SetListener() {
        /**=====================首页功能模块点击事件================*/
        //考勤
        mAttendanceLl.setOnClickListener(this);
        //公出
        mBusinessLl.setOnClickListener(this);
        //请假
        mOffLl.setOnClickListener(this);
        //统计
        mStatisticsLl.setOnClickListener(this);
        mApplyCardLl.setOnClickListener(this);
        //停车
        mParkingLl.setOnClickListener(this);
        //订餐
        mOrderDinnerLl.setOnClickListener(this);
        //访客
        mVisitorListLl.setOnClickListener(this);
        mMealsApplyLl.setOnClickListener(this);
        //门禁
        mEntranceGuardLl.setOnClickListener(this);
        //维修
        mRepairLl.setOnClickListener(this);
        //更多
        mMoreLl.setOnClickListener(this);
        //审批
        mCheckLl.setOnClickListener(this);
    }

    /**
     * EventBus calls this for each InitedEvent posted while the fragment is registered, that is
     * between onCreateView and onDestroyView, and it turns the listed tiles back on.
     */
    public void onEvent(InitedEvent event) {
        setBtnEnabled(true);
    }

    /**
     * setOnClickListener already makes each tile clickable, so only a call with false actually
     * blocks taps on the tiles listed here.
     */
    public void setBtnEnabled(boolean enable){
        mAttendanceLl.setClickable(enable);
        mBusinessLl.setClickable(enable);
        mOffLl.setClickable(enable);
        mStatisticsLl.setClickable(enable);
        mEntranceGuardLl.setClickable(enable);
        mApplyCardLl.setClickable(enable);
        mOrderDinnerLl.setClickable(enable);
        mVisitorListLl.setClickable(enable);
        mMealsApplyLl.setClickable(enable);
        mMoreLl.setClickable(enable);
        mCheckLl.setClickable(enable);
    }

    @Override
	public void onDestroyView() {
		super.onDestroyView();

		Log.i(TAG, "onDestroyView");
        // The carousel loop drives views that go away with this call, so it is stopped here rather
        // than only paused.
        if (mAutoPlayManager != null) {
			mAutoPlayManager.stop();
		}
        // Cancels the requests tagged with this fragment, so no reply reaches it once detached.
        OkGo.getInstance().cancelTag(this);
        // Pairs with the registration in onCreateView, so InitedEvent no longer reaches tiles of a
        // destroyed view.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.i(TAG, "onStart");
	}

    @Override
    public void onResume() {
        super.onResume();

        Log.i(TAG, "onResume");

			//resume时重新开启自动轮播
		if (mAutoPlayManager != null) {
			// Applies the same settings as initView, so coming back to the screen restarts the
			// carousel that onPause disabled.
			mAutoPlayManager.setBroadcastEnable(true);
			mAutoPlayManager.setBroadCastTimes(5);// 循环播放五次
			mAutoPlayManager.setBroadcastTimeIntevel(2000, 2000);// 设置间隔时间
			mAutoPlayManager.loop();
		}
    }

    @Override
    public void onPause() {
		super.onPause();

		Log.i(TAG, "onPause");

		// Only disables broadcasting; the manager object is kept so that onResume can loop it
		// again.
		if(mAutoPlayManager != null )
		{
			mAutoPlayManager.setBroadcastEnable(false);
		}

	}

    @Override
    public void onStop() {
        super.onStop();
        Log.i(TAG, "onStop");
    }

    /**
     * Not a Fragment callback (no override); it runs only when the host calls it, and it stops the
     * carousel without clearing the field.
     */
    public void onBackPressed() {
        if (mAutoPlayManager != null) {
            mAutoPlayManager.stop();
        }
    }

	@Override
	public void onClick(View v) {
		// Most cases open a screen at once; the meals tile instead calls checkManager(1), so which
		// screen it opens depends on the server's subsidy flag and appears only after the reply
		// arrives.
		switch (v.getId()) {
        /**=====================首页功能模块点击事件等================*/
		case R.id.home_icon_attendance_ll:// 考勤
            Intent intent1 = new Intent(getActivity(), AttendancePunchActivity.class);
			startActivity(intent1);
			break;
		case R.id.home_icon_apply_business_ll:// 公出
            Intent intent2 = new Intent(getActivity(), ApplyBusinessActivity.class);
			startActivity(intent2);
			break;
		case R.id.home_icon_off_ll:// 请假
            Intent intent3 = new Intent(getActivity(), LeaveActivity.class);
			startActivity(intent3);
			break;
		case R.id.home_icon_statistics_ll:// 统计
            Intent intent4 = new Intent(getActivity(), StatisticsActivity.class);
			startActivity(intent4);
			break;
		case R.id.home_icon_apply_card_ll:
			break;
		case R.id.home_icon_parking_ll:// 停车
            Intent intent6 = new Intent(getActivity(), ParkingActivity.class);
			startActivity(intent6);
			break;
		case R.id.home_icon_order_dinner_ll:// 订餐
            Intent intent7 = new Intent(getActivity(), OrderDinnerActivity.class);
			startActivity(intent7);
			break;
		case R.id.home_icon_visitor_list_ll:// 访客邀请
            Intent intent8 = new Intent(getActivity(), InputVisitorActivity.class);
            startActivity(intent8);
			break;
		case R.id.home_icon_meals_ll:
            checkManager(1);
			break;
		case R.id.home_icon_entrance_guard_ll://门禁开锁
		    Intent intent10  = new Intent(getActivity(), EntranceGuardActivity.class);
		    startActivity(intent10);
		    break;
        case R.id.home_icon_repair_ll://维修
            Log.i(TAG, "goto repair activity");
            startActivity(new Intent(getActivity(), RepairActivity.class));
            break;
        case R.id.home_icon_more_ll:// 更多
                break;
        case R.id.home_icon_check_ll://审批
		{
                Intent intent9 = new Intent(getActivity(), ApprovalActivity.class);
                startActivity(intent9);
		}
                break;
		default:
			break;
		}
	}

    // 查询审批/补贴权限；type为1时进入用餐申请或审批页面，否则刷新审批入口
    private void checkManager(final int type){
        String url = "https://portal.example/Webmall/Api/Subsidy/checkManager";
        Log.e(TAG,"url= "+url);

        // The JSON body carries only the session token read from App.token at the moment of the
        // call.
        JSONObject obj = new JSONObject();
        try {
            obj.put("token", App.token);

        }catch (Exception e1){
            e1.printStackTrace();
        }
        // Tagged with this fragment, so the cancelTag call in onDestroyView drops a reply still
        // pending when the view goes away.
        PostRequest request = OkGo.post(url)
           .tag(this).upJson(obj);

        request.execute(new JsonCallback<BaseResponse<BaseManagerBean>>() {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);

            }

            @Override
            public void onSuccess(BaseResponse<BaseManagerBean> baseBeanBaseResponse, Call call, Response response) {
                // Passes subsidy, examine and the caller's type through, so handleCheckManager
                // knows whether this reply should open a meals screen or set up the approval tile.
                handleCheckManager(baseBeanBaseResponse.data.getSubsidy(), baseBeanBaseResponse.data.getExamine(), call,response, type);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);

                // Failures of either use of this request go to the shared error handler; the
                // approval tile and placeholder keep whatever visibility they already had.
                handleRequestError(call, response, e);
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                System.out.println("upProgress -- " + totalSize + "  " + currentSize + "  " + progress + "  " + networkSpeed);
            }
        });
    }


    public void LoadAdList(){
        String url = "https://portal.example/Webmall/api/index/getAdvList";
        Log.i(TAG, "url= "+url);

        GetRequest request = OkGo.get(url)
                .tag(getActivity());

        request.execute(new JsonCallback<BaseResponse<List<Ad>>>() {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);

             }

            @Override
            public void onSuccess(BaseResponse<List<Ad>> listBaseResponse, Call call, Response response) {
                Log.i(TAG, "onSuccess");
                // updateAdList ignores a null or empty list, so an empty reply leaves the cached
                // carousel as it is.
                updateAdList( listBaseResponse.data, call, response);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // On error it only logs, and the carousel keeps the cached ads that loadCachedAds
                // showed.
                super.onError(call, response, e);

                Log.i(TAG, "onError");
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                System.out.println("upProgress -- " + totalSize + "  " + currentSize + "  " + progress + "  " + networkSpeed);
            }
        });
    }

    /*
    * 审批核对
    * */
    protected void handleCheckManager(int subsidy, int exmine, Call call, Response response, int type) {
        // type 1 comes from the meals tile: subsidy 1 opens the approve screen, any other value
        // opens the apply screen, and the return leaves the approval tile unchanged.
        if (type == 1)
        {
            if(subsidy == 1)
            {
                startActivity(new Intent(getActivity(), MealsApproveActivity.class));
            } else {
                startActivity(new Intent(getActivity(), MealsApplyActivity.class));
            }

            return;
        }

        // examine 1 shows the approval tile and hides the placeholder; any other value, for
        // example 0, does the reverse.
        mCheckLl.setVisibility(exmine == 1 ? View.VISIBLE : View.GONE);
        mEmptyLL.setVisibility(exmine == 1 ? View.GONE :View.VISIBLE);
    }

    //更新广告数据
    protected void updateAdList( List<Ad> adList, Call call, Response response) {
        List<String> mImageUrlList = new ArrayList<>();

        if ((adList == null) || (adList.size() == 0))
            return;

        boolean bSame = false;
        // On the first reply no cache exists yet, so the list is created and bSame stays false,
        // which forces the carousel to be built.
        if (GlobalParams.adList == null){
            GlobalParams.adList = new ArrayList<>();

        } else {
            int Count = GlobalParams.adList.size();
            // The lists count as the same only when their sizes match and every position has equal
            // title, url and image_path; for example, swapping the first two ads makes index 0
            // differ and triggers a rebuild.
            if(Count == adList.size())
            {
                bSame = true;
                for(int i =0; i < Count; i++)
                {
                    if(!GlobalParams.adList.get(i).getTitle().equals(adList.get(i).getTitle()) ||
                            !GlobalParams.adList.get(i).getUrl().equals(adList.get(i).getUrl())  ||
                            !GlobalParams.adList.get(i).getImage_path().equals(adList.get(i).getImage_path())
                            ){
                        bSame = false;
                        break;
                    }
                }
            }
        }


        if(!bSame){
            // The cache list is kept and refilled in the server's order, the same order as the URL
            // list built below; the carousel click handler depends on this, because it indexes the
            // cache by the clicked position.
            GlobalParams.adList.clear();
            GlobalParams.adList.addAll(adList);

            // 轮播图片地址
            int Count = adList.size();
            for ( int i=0; i<Count; i++  ){
                mImageUrlList.add(adList.get(i).getImage_path());
            }

            initView(mImageUrlList);//刷新
        }

    }

    //错误码处理
    protected void handleRequestError( Call call, Response response, Exception e) {
            String msg ="请求数据失败,请重新尝试";
            // A ServerException with code 302 returns without a toast; other server errors show
            // the server's message when it is not empty, and the default text when it is.
            if ( (e != null) && (e instanceof ServerException) ) {
                ServerException ee = (ServerException)e;
                if(ee.getCode() == 302)
                    return;

                if(!TextUtils.isEmpty(ee.getMsg())) {
                    msg = ee.getMsg();
                    Log.i(TAG, "e.msg=" + msg);
                }
            }
            else if (e != null && (e instanceof ConnectException)){
                // A connection failure shows a fixed message and returns early; any other
                // exception, and a null one, falls through to the default message below.
                msg = "连接不到服务器";
                // The application's context: a reply queued before onDestroyView cancelled this
                // fragment's requests can still arrive once it is detached.
                ToastUtil.ShowText( App.getContext(), msg);
                Log.i(TAG, "e.msg=" + msg);
                return;
            }

            ToastUtil.ShowText( App.getContext(), msg);
            Log.i(TAG, "e.msg=" + msg);
    }

//////////////////////////////////////////////////////////////////////////////
////////////////////////////////////  界面数据表现
//////////////////////////////////////////////////////////////////////////////
    protected void loadCachedAds(){
        // With no cache the list stays empty, but initView still runs, so the click listener and
        // auto-play manager exist even before any ad has loaded.
        List<String> mImageUrlList = new ArrayList<>();

        if ((GlobalParams.adList != null)) {
            int Count = GlobalParams.adList.size();
            for (int i = 0; i < Count; i++)
                mImageUrlList.add(GlobalParams.adList.get(i).getImage_path());
        }
        initView(mImageUrlList);
    }

    private void initView( final List<String> imageUrls){
        try {
                // The listener keeps imageUrls only to check that it is not empty; it reads title
                // and url from GlobalParams.adList at the clicked position, so a click follows the
                // current cache.
                mAutoImageIndicatorView.setOnItemClickListener(new ImageIndicatorView.OnItemClickListener() {
  				@Override
                  public void OnItemClick(View view, int position) {
                      // Clicks do nothing while the URL list or the cache is empty.
                      if( (imageUrls.size() !=0) &&
                              (GlobalParams.adList != null) &&
                              (GlobalParams.adList.size() != 0) ) {
                          try{

                              if(mAutoPlayManager != null)
                              {
                                  // The carousel stops advancing before the detail screen opens;
                                  // onResume turns it back on when the user returns.
                                  mAutoPlayManager.setBroadcastEnable(false);
                              }


                              //parkInfo
                              String strUrl = GlobalParams.adList.get(position).getUrl();
                              String title = GlobalParams.adList.get(position).getTitle();
                              // ParkInfoActivity receives the ad's link and title as the URL and
                              // TITLE extras.
                              Intent intentTmp = new Intent(getActivity(), ParkInfoActivity.class);
                              intentTmp.putExtra("URL", strUrl);
                              intentTmp.putExtra("TITLE", title);
                              startActivity( intentTmp);

                              } catch (Exception e) {
                                  e.printStackTrace();
                              }
                          }
                      }
                  });

                // The images are laid out from this URL list; each position here matches the same
                // position in the cache that the click handler reads.
                mAutoImageIndicatorView.setupLayoutByImageUrl(imageUrls);
                mAutoImageIndicatorView.show();
                // A fresh manager replaces any earlier one on every call; the earlier one is
                // stopped first, so only one carousel loop runs.
                if (mAutoPlayManager != null)
                    mAutoPlayManager.stop();
                mAutoPlayManager = new AutoPlayManager(mAutoImageIndicatorView);

                //开启自动轮播
                mAutoPlayManager.setBroadcastEnable(true);

                mAutoPlayManager.setBroadCastTimes(5);// 循环播放五次
                mAutoPlayManager.setBroadcastTimeIntevel(2000, 2000);// 设置间隔时间

                mAutoPlayManager.loop();

                if ((GlobalParams.adList != null) && (GlobalParams.adList.size() != 0))
                    Log.i(TAG, "GlobalParams.adList size=" + GlobalParams.adList.size());

            } catch (Exception ex) {
                // Any exception while building the carousel is logged and not rethrown, so
                // onCreateView or updateAdList goes on after it.
                ex.printStackTrace();
                Log.i("HomeFragment","ex="+ex.getMessage());
            }

    }




}
