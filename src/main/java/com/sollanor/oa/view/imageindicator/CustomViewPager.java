/*
 * A ViewPager with nothing of its own; both constructors pass straight to ViewPager.
 */
package com.sollanor.oa.view.imageindicator;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 主页面的ViewPager（activity_main中的home_viewpager）
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
