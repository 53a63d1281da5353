/*
 * Shows a menu of project rows and a button, and opens a Flutter screen for most of them.
 * onCreateView inflates the layout, binds the fields through ButterKnife, and makes the fragment
 * the click listener of every bound view. onClick then dispatches on the view id. Each handled id
 * builds an intent for FlutterInjectActivity with a fresh engine and a route name, then starts it.
 * A shared click throttle drops taps that come too quickly.
 */
package com.sollanor.oa.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lzy.okgo.OkGo;
import com.sollanor.oa.R;
import com.sollanor.oa.activity.FlutterInjectActivity;
import com.sollanor.oa.util.BtnClickUtil;

public class ProjectFragment extends Fragment implements View.OnClickListener {
    /**
     * ButterKnife.bind fills each of these fields in onCreateView, and they stay null until then;
     * ProjectFragment_ViewBinding both assigns and clears them.
     */
    @BindView(R.id.llProjectBusiness)
    LinearLayout llProjectBusiness;
    @BindView(R.id.llProjectYf)
    LinearLayout llProjectYf;
    @BindView(R.id.llProjectSn)
    LinearLayout llProjectSn;
    @BindView(R.id.llProjectJs)
    LinearLayout llProjectJs;
    @BindView(R.id.llProjectException)
    LinearLayout llProjectException;
    @BindView(R.id.llProjectKh)
    LinearLayout llProjectKh;
    @BindView(R.id.llProjectBm)
    LinearLayout llProjectBm;
    @BindView(R.id.btProjectSp)
    Button btProjectSp;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_project, container, false);
        // Binding must come before the setOnClickListener calls below, which would otherwise run
        // on null fields.
        ButterKnife.bind(this, view);
        llProjectBusiness.setOnClickListener(this);
        llProjectSn.setOnClickListener(this);
        llProjectJs.setOnClickListener(this);
        llProjectException.setOnClickListener(this);
        llProjectKh.setOnClickListener(this);
        llProjectBm.setOnClickListener(this);
        llProjectYf.setOnClickListener(this);
        btProjectSp.setOnClickListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels pending OkGo requests tagged with this fragment once its view is destroyed.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onClick(View v) {
        // The throttle check runs before the switch, so a rejected tap opens no screen for any id.
        if (BtnClickUtil.IsFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.llProjectBusiness:
                // An instance is created only to reach the builder. withNewEngine gives this
                // launch its own Flutter engine, and initialRoute picks the page, here sjpgPage.
                FlutterInjectActivity flutterInjectActivity = new FlutterInjectActivity();
                Intent it1 = flutterInjectActivity.withNewEngine().initialRoute("sjpgPage").build(getActivity());
                // setClass names FlutterInjectActivity as the explicit target, and ACTION_RUN is
                // set before launch; the cases below repeat this exact pattern.
                it1.setClass(getActivity(), FlutterInjectActivity.class);
                it1.setAction(Intent.ACTION_RUN);
                startActivity(it1);
                break;
            case R.id.llProjectYf:
                break;
            case R.id.llProjectSn:
                // Same launch as the case above, with route cpxhPage; only the route string
                // differs from case to case.
                FlutterInjectActivity flutterInjectActivity3 = new FlutterInjectActivity();
                Intent it2 = flutterInjectActivity3.withNewEngine().initialRoute("cpxhPage").build(getActivity());
                it2.setClass(getActivity(), FlutterInjectActivity.class);
                it2.setAction(Intent.ACTION_RUN);
                startActivity(it2);
                break;
            case R.id.llProjectJs:
                FlutterInjectActivity flutterInjectActivity4 = new FlutterInjectActivity();
                Intent it3 = flutterInjectActivity4.withNewEngine().initialRoute("jszcPage").build(getActivity());
                it3.setClass(getActivity(), FlutterInjectActivity.class);
                it3.setAction(Intent.ACTION_RUN);
                startActivity(it3);
                break;
            case R.id.llProjectException:
                FlutterInjectActivity flutterInjectActivity5 = new FlutterInjectActivity();
                Intent it4 = flutterInjectActivity5.withNewEngine().initialRoute("ycclPage").build(getActivity());
                it4.setClass(getActivity(), FlutterInjectActivity.class);
                it4.setAction(Intent.ACTION_RUN);
                startActivity(it4);
                break;
            case R.id.llProjectKh:
                FlutterInjectActivity flutterInjectActivity2 = new FlutterInjectActivity();
                Intent it5 = flutterInjectActivity2.withNewEngine().initialRoute("khzcPage").build(getActivity());
                it5.setClass(getActivity(), FlutterInjectActivity.class);
                it5.setAction(Intent.ACTION_RUN);
                startActivity(it5);
                break;
            case R.id.llProjectBm:
                FlutterInjectActivity flutterInjectActivity6 = new FlutterInjectActivity();
                Intent it6 = flutterInjectActivity6.withNewEngine().initialRoute("bmxtPage").build(getActivity());
                it6.setClass(getActivity(), FlutterInjectActivity.class);
                it6.setAction(Intent.ACTION_RUN);
                startActivity(it6);
                break;
            // The button takes the same launch path as the rows, with route spglPage.
            case R.id.btProjectSp:
                FlutterInjectActivity flutterInjectActivity7 = new FlutterInjectActivity();
                Intent it7 = flutterInjectActivity7.withNewEngine().initialRoute("spglPage").build(getActivity());
                it7.setClass(getActivity(), FlutterInjectActivity.class);
                it7.setAction(Intent.ACTION_RUN);
                startActivity(it7);
                break;
        }
    }

}
