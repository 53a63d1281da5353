/*
 * A full-screen picker for the one-character region prefix of a licence plate. It lists 31
 * characters, shows each as a tag in a flow layout, and on a tap posts a CarFirstNameEvent with
 * that character on the default EventBus, then closes. Pressing back posts the event with an empty
 * string, so a listener also hears when nothing was chosen.
 */
package com.sollanor.oa.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollanor.oa.R;
import com.sollanor.oa.event.CarFirstNameEvent;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class CarFirstNameActivity extends Activity {

    /**
     * Null until ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.activity_car_firstName_tagFl)
    TagFlowLayout tagFlowLayout;

    /**
     * Tag positions index this list, so its order is the display order.
     */
    List<String> plateLetters = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_firstname);
        // Applied after setContentView so the window fills the screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Must follow setContentView and come before initTag, which uses tagFlowLayout.
        ButterKnife.bind(this);
        // Fills the list before the adapter is built. Calling it again would append duplicates.
        initLitter();
        initTag();
    }

    public void initLitter() {
        plateLetters.add("京");
        plateLetters.add("浙");
        plateLetters.add("苏");
        plateLetters.add("粤");
        plateLetters.add("鲁");
        plateLetters.add("晋");
        plateLetters.add("冀");
        plateLetters.add("豫");
        plateLetters.add("川");
        plateLetters.add("渝");
        plateLetters.add("辽");
        plateLetters.add("吉");
        plateLetters.add("黑");
        plateLetters.add("皖");
        plateLetters.add("鄂");
        plateLetters.add("湘");
        plateLetters.add("沪");
        plateLetters.add("赣");
        plateLetters.add("闽");
        plateLetters.add("陕");
        plateLetters.add("甘");
        plateLetters.add("宁");
        plateLetters.add("蒙");
        plateLetters.add("津");
        plateLetters.add("贵");
        plateLetters.add("云");
        plateLetters.add("桂");
        plateLetters.add("琼");
        plateLetters.add("青");
        plateLetters.add("新");
        plateLetters.add("藏");

    }

    public void initTag() {
        tagFlowLayout.setAdapter(new TagAdapter<String>(plateLetters) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // attachToRoot is false, so the flow layout adds the view itself while the
                // parent's layout params still apply.
                TextView textView = (TextView) LayoutInflater.from(CarFirstNameActivity.this).inflate(R.layout.layout_tagname, parent, false);
                textView.setText(plateLetters.get(position));
                return textView;
            }

        });
        // Left empty. Picking is handled by the tag-click listener below.
        tagFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {

            }
        });
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // For example, tapping position 0 posts "京" and closes the picker.
                EventBus.getDefault().post(new CarFirstNameEvent(plateLetters.get(position)));
                finish();
                return false;
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Not consumed here, so the default back handling still runs after the empty event.
            EventBus.getDefault().post(new CarFirstNameEvent(""));
        }
        return super.onKeyDown(keyCode, event);
    }
}
