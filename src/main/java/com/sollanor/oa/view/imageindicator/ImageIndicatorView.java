/*
 * Stacks a ViewPager filling the frame over a row of dots centred along the bottom. Callers
 * collect pages with addViewItem, then show() puts a copy of them into a new adapter and builds
 * one square dot per page. Each page selection and each show() repaint the dots: white for the
 * current page, grey for the others. Pages added after show() reach the pager only at the next
 * show().
 */
package com.sollanor.oa.view.imageindicator;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片指示器：ViewPager 翻页，底部一排圆点指示当前页
 */
public class ImageIndicatorView extends FrameLayout {

    private ViewPager mViewPager;
    private LinearLayout mIndicatorLayout;
    private final List<View> mViewList = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public ImageIndicatorView(Context context) {
        this(context, null);
    }

    public ImageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorLayout = new LinearLayout(context);
        addView(mIndicatorLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // Registered once, this keeps the dots in step with swipes and with setCurrentItem calls
        // such as the auto-play's.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                refreshIndicator(position);
            }
        });
    }

    /**
     * 子类按图片地址生成页面
     */
    public void setupLayoutByImageUrl(List<String> list) {
    }

    public void addViewItem(View view) {
        mViewList.add(view);
    }

    // 清空页面和圆点，重复加载时不会叠加
    public void removeViewItem() {
        mViewList.clear();
        mIndicatorLayout.removeAllViews();
    }

    // 按当前页面列表显示，并重新生成圆点
    public void show() {
        // The copy keeps later addViewItem or removeViewItem calls from changing the adapter's
        // count under the pager.
        final List<View> pages = new ArrayList<>(mViewList);
        mIndicatorLayout.removeAllViews();
        // 8 dp in pixels; at density 2 each dot is 16 px square, with 8 px on each side and 16 px
        // above and below.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pages.size(); i++) {
            // The click listener needs a final copy of the loop index; the position it reports is
            // the page's index in this list.
            final int position = i;
            pages.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null)
                        mOnItemClickListener.OnItemClick(v, position);
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 2, size, size / 2, size);
            mIndicatorLayout.addView(new View(getContext()), lp);
        }
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Each page view is its own key object, which is what the identity check in
                // isViewFromObject matches.
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // The new dots have no colour until this runs, so the current page is painted here.
        refreshIndicator(mViewPager.getCurrentItem());
    }

    /**
     * A position outside the dot range leaves every dot grey.
     */
    private void refreshIndicator(int position) {
        for (int i = 0; i < mIndicatorLayout.getChildCount(); i++) {
            mIndicatorLayout.getChildAt(i).setBackgroundColor(i == position ? Color.WHITE : Color.GRAY);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public int getCurrentIndex() {
        return mViewPager.getCurrentItem();
    }

    public int getTotalCount() {
        // Returns 0 until show() has set an adapter; the auto-play treats fewer than two as
        // nothing to play.
        return mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
    }

    public interface OnItemClickListener {
        void OnItemClick(View view, int position);
    }
}
