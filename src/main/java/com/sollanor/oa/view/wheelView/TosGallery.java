package com.sollanor.oa.view.wheelView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Scroller;

/**
 * Shows the adapter's rows one under another with the selected row in the middle. A drag moves
 * the rows, a fling throws them, and when they come to rest the row nearest the middle is
 * selected and the listener told. Each child is tagged with its index among the children
 * (top child 0), which the listeners use to reach the selected row's neighbours.
 */
public class TosGallery extends TosAdapterView<Adapter> {

    /**
     * Layout parameters of a row; its height is the height of every row.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    private Adapter mAdapter;
    /**
     * Row height in pixels, from the first row's LayoutParams; 0 until the rows are laid out.
     */
    protected int mItemHeight;
    /**
     * Scroll position in rows: at 2 row 2 is in the middle, at 2.5 the middle is half-way to row 3.
     * With scroll cycle it can leave 0..count-1 and is taken modulo count.
     */
    private float mRows;
    private boolean mScrollCycle;
    private float mUnselectedAlpha = 1f;
    private boolean mTouching;
    /**
     * The child views of the last layout by adapter position, reused while their row stays.
     */
    private SparseArray<View> mRowViews = new SparseArray<>();
    private final Scroller mScroller;
    private final GestureDetector mGestureDetector;

    private final Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                scrollToRows(mScroller.getCurrY() / (float) mItemHeight);
                if (!mScroller.isFinished()) {
                    postOnAnimation(this);
                }
            }
        }
    };

    public TosGallery(Context context) {
        this(context, null);
    }

    public TosGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrollToRows(mRows + distanceY / mItemHeight);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                int maxY = (mAdapter.getCount() - 1) * mItemHeight;
                mScroller.fling(0, Math.round(mRows * mItemHeight), 0, (int) -velocityY, 0, 0,
                        mScrollCycle ? Integer.MIN_VALUE : 0, mScrollCycle ? Integer.MAX_VALUE : maxY);
                mScroller.setFinalY(Math.round(mScroller.getFinalY() / (float) mItemHeight) * mItemHeight);
                postOnAnimation(mScrollRunnable);
                return true;
            }
        });
        mGestureDetector.setIsLongpressEnabled(false);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        mItemHeight = 0;
        mSelectedPosition = -1;
        mRowViews.clear();
        requestLayout();
    }

    /**
     * With scroll cycle the first row follows the last and the wheel turns without end.
     */
    public void setScrollCycle(boolean scrollCycle) {
        mScrollCycle = scrollCycle;
    }

    /**
     * Alpha of the rows other than the selected one.
     */
    public void setUnselectedAlpha(float unselectedAlpha) {
        mUnselectedAlpha = unselectedAlpha;
    }

    /**
     * Selects the row; once the rows are laid out the listener is told at once, or, with animate,
     * when the rows have turned to it.
     */
    public void setSelection(int position, boolean animate) {
        if (animate && mItemHeight > 0) {
            animateTo(position);
        } else {
            scrollToRows(position);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        fillRows();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mItemHeight == 0) {
            return false;
        }
        int action = event.getActionMasked();
        mTouching = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
        mGestureDetector.onTouchEvent(event);
        // A release without a fling turns to the nearest row.
        if (!mTouching && mScroller.isFinished()) {
            animateTo(Math.round(mRows));
        }
        return true;
    }

    private void animateTo(int row) {
        int y = Math.round(mRows * mItemHeight);
        mScroller.startScroll(0, y, 0, row * mItemHeight - y);
        postOnAnimation(mScrollRunnable);
    }

    private void scrollToRows(float rows) {
        mRows = rows;
        if (isLaidOut()) {
            fillRows();
        }
    }

    /**
     * Lays out the rows that the current scroll position shows, tags each child with its index,
     * and when the rows are at rest selects the middle one.
     */
    private void fillRows() {
        removeAllViewsInLayout();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        if (count == 0) {
            return;
        }
        if (mItemHeight == 0) {
            mItemHeight = mAdapter.getView(0, null, this).getLayoutParams().height;
        }
        if (!mScrollCycle) {
            mRows = Math.max(0, Math.min(count - 1, mRows));
        }
        int middle = Math.round(mRows);
        int middleTop = (getHeight() - mItemHeight) / 2;
        int rowsAround = middleTop / mItemHeight + 1;
        SparseArray<View> oldViews = mRowViews;
        mRowViews = new SparseArray<>();
        View selected = null;
        for (int row = middle - rowsAround; row <= middle + rowsAround; row++) {
            if (!mScrollCycle && (row < 0 || row >= count)) {
                continue;
            }
            int position = (row % count + count) % count;
            View child = oldViews.get(position);
            if (child == null) {
                child = mAdapter.getView(position, null, this);
            } else {
                oldViews.remove(position);
            }
            mRowViews.put(position, child);
            child.setTag(getChildCount());
            child.setAlpha(row == middle ? 1f : mUnselectedAlpha);
            addViewInLayout(child, -1, child.getLayoutParams(), true);
            int top = middleTop + Math.round((row - mRows) * mItemHeight);
            child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mItemHeight, MeasureSpec.EXACTLY));
            child.layout(0, top, getWidth(), top + mItemHeight);
            if (row == middle) {
                selected = child;
            }
        }
        invalidate();
        if (!mTouching && mScroller.isFinished()) {
            int position = (middle % count + count) % count;
            mRows = position;
            if (position != mSelectedPosition) {
                mSelectedPosition = position;
                if (mOnItemSelectedListener != null) {
                    mOnItemSelectedListener.onItemSelected(this, selected, position, mAdapter.getItemId(position));
                }
            }
        }
    }
}
