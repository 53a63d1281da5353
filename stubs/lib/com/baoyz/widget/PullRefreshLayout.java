// Local stand-in for com.baoyz.widget.PullRefreshLayout (not served by any registry here).
// Pulling its first child down while that child is at its top calls onRefresh; while refreshing a ring
// (an indeterminate ProgressBar in the first colour of the scheme) shows at the top until
// setRefreshing(false). Only the ring style is drawn.
package com.baoyz.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class PullRefreshLayout extends FrameLayout {
    public static final int STYLE_RING = 3;

    private final int touchSlop;
    private final float triggerDistance;
    private final ProgressBar ring;
    private View target;
    private float downY;
    private boolean refreshing;
    private OnRefreshListener listener;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 64 * getResources().getDisplayMetrics().density;
        ring = new ProgressBar(context);
        ring.setIndeterminate(true);
        ring.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        target = getChildAt(0);
        addView(ring, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setColorSchemeColors(int... colors) {
        ring.setIndeterminateTintList(ColorStateList.valueOf(colors[0]));
    }

    /**
     * The style is ignored in this stub, so the ring always shows; in the library, setRefreshStyle
     * swaps the refresh drawable for the chosen style.
     */
    public void setRefreshStyle(int style) {
    }

    /** true shows the ring and calls onRefresh (if not already refreshing); false hides the ring. */
    public void setRefreshing(boolean refreshing) {
        boolean start = refreshing && !this.refreshing;
        this.refreshing = refreshing;
        ring.setVisibility(refreshing ? VISIBLE : GONE);
        if (start && listener != null) listener.onRefresh();
    }

    private boolean isPull(float dy) {
        return !refreshing && target != null && dy > touchSlop && !target.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downY = ev.getY();
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && isPull(ev.getY() - downY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (target != null) target.setTranslationY(isPull(dy) ? dy / 2 : 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (target != null) target.setTranslationY(0);
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && isPull(dy) && dy >= triggerDistance) {
                    setRefreshing(true);
                }
                break;
        }
        return true;
    }
}
