/*
 * Connects VisitorRecordActivity to its layout. The constructor finds the RecyclerView and the
 * swipe layout as required views, assigns them to the activity's fields, and makes a tap on the
 * back image call onViewClicked. unbind may run only once; it clears both fields and removes the
 * back listener.
 */
package com.sollanor.oa.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.sollanor.oa.R;

public class VisitorRecordActivity_ViewBinding implements Unbinder {
    private VisitorRecordActivity target;

    /**
     * Kept only so that unbind can remove its click listener.
     */
    private View viewBackImg;

    public VisitorRecordActivity_ViewBinding(VisitorRecordActivity target) {
        // Uses the window's decor view as the root, so the lookups cover the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    public VisitorRecordActivity_ViewBinding(final VisitorRecordActivity target, View source) {
        this.target = target;

        View view;
        target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
        view = Utils.findRequiredView(source, R.id.mBackImg, "method 'onViewClicked'");
        viewBackImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // onViewClicked takes no view here because the back image is the only bound click.
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        VisitorRecordActivity target = this.target;
        // Calling unbind again throws, because target was cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeTarget = null;
        target.swipeToLoadLayout = null;

        viewBackImg.setOnClickListener(null);
        viewBackImg = null;
    }
}
