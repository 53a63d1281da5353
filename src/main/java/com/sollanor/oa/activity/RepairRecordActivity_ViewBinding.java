/*
 * Binds the back button, record list and swipe layout of a RepairRecordActivity and routes
 * back-button clicks to onViewClicked; unbind clears the fields and the listener. The one-argument
 * constructor resolves the views from the window's decor view. unbind may run once, since target
 * is set to null on the first call and a second call throws.
 */
package com.sollanor.oa.activity;

import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.sollanor.oa.R;

public class RepairRecordActivity_ViewBinding implements Unbinder {
    private RepairRecordActivity target;

    /**
     * Held so unbind can remove the click listener from the back button.
     */
    private View goBackClickView;

    public RepairRecordActivity_ViewBinding(RepairRecordActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    public RepairRecordActivity_ViewBinding(final RepairRecordActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.activity_repair_record_gobackIbtn, "field 'activityRepairRecordGobackIbtn' and method 'onViewClicked'");
        target.activityRepairRecordGobackIbtn = Utils.castView(view, R.id.activity_repair_record_gobackIbtn, "field 'activityRepairRecordGobackIbtn'", ImageButton.class);
        goBackClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });

        // The list uses the id swipe_target, which SwipeToLoadLayout looks up as its content view,
        // so this id must stay as it is in the layout.
        target.repairRecordRlv = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'repairRecordRlv'", RecyclerView.class);
        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.activity_repair_record_sLl, "field 'swipeLayout'", SwipeToLoadLayout.class);
    }

    @Override
    public void unbind() {
        RepairRecordActivity activity = this.target;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        activity.activityRepairRecordGobackIbtn = null;
        activity.repairRecordRlv = null;
        activity.swipeLayout = null;

        // Detaching the listener drops the anonymous class that refers back to the activity.
        goBackClickView.setOnClickListener(null);
        goBackClickView = null;
    }
}
