/*
 * Binds the views of a RepairActivity to its fields and wires two click handlers, then undoes all
 * of it in unbind. The one-argument constructor looks the views up in the activity window's decor
 * view and delegates to the two-argument one. That constructor fills each field by id and keeps
 * the submit and type views so their listeners can be removed later. unbind may run once after
 * construction; a second call throws because target has already been cleared.
 */
package com.sollanor.oa.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollanor.oa.R;
import com.sollanor.oa.view.IconDelEditText;
import com.sollanor.oa.view.RoundedImageView;

public class RepairActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; unbind sets it to null, and that null is how a repeated
     * unbind is detected.
     */
    private RepairActivity target;

    /**
     * Kept only so unbind can detach the submit click listener; the activity's own field is
     * cleared separately.
     */
    private View submitBtnClickView;
    private View typeLyClickView;

    public RepairActivity_ViewBinding(RepairActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    public RepairActivity_ViewBinding(final RepairActivity activity, View source) {
        this.target = activity;

        // Each lookup throws if the id is absent or the view has another type, quoting the field
        // name in the message, so a layout missing any of these ids fails at bind time instead of
        // on first use.
        activity.avatarRmv = Utils.findRequiredViewAsType(source, R.id.activity_repair_rmv, "field 'avatarRmv'", RoundedImageView.class);
        activity.userNameTv = Utils.findRequiredViewAsType(source, R.id.activity_repair_userName_tv, "field 'userNameTv'", TextView.class);
        activity.userUnitTv = Utils.findRequiredViewAsType(source, R.id.activity_repair_userUnit_tv, "field 'userUnitTv'", TextView.class);
        activity.locationIEdt = Utils.findRequiredViewAsType(source, R.id.activity_repair_locationIEdt, "field 'locationIEdt'", IconDelEditText.class);
        activity.typeTv = Utils.findRequiredViewAsType(source, R.id.activity_repair_typeTv, "field 'typeTv'", TextView.class);
        activity.typeImv = Utils.findRequiredViewAsType(source, R.id.activity_repair_typeImv, "field 'typeImv'", ImageView.class);
        activity.reasonIEdt = Utils.findRequiredViewAsType(source, R.id.activity_repair_reasonIEdt, "field 'reasonIEdt'", IconDelEditText.class);
        activity.picRLv = Utils.findRequiredViewAsType(source, R.id.activity_repair_recyclerView, "field 'picRLv'", RecyclerView.class);
        View view;
        // One lookup serves both the field and the click listener, so the description names both
        // uses in case the view is missing.
        view = Utils.findRequiredView(source, R.id.activity_repair_commit_btn, "field 'submitBtn' and method 'submit'");
        activity.submitBtn = Utils.castView(view, R.id.activity_repair_commit_btn, "field 'submitBtn'", Button.class);
        submitBtnClickView = view;
        // DebouncingOnClickListener ignores a second click that arrives before the first has been
        // handled, so a quick double tap calls submit once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.submit();
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_repair_typeLy, "field 'activityRepairTypeLy' and method 'showType'");
        activity.activityRepairTypeLy = Utils.castView(view, R.id.activity_repair_typeLy, "field 'activityRepairTypeLy'", LinearLayout.class);
        typeLyClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.showType();
            }
        });
    }

    @Override
    public void unbind() {
        RepairActivity activity = this.target;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so the null check above rejects any later call.
        this.target = null;

        activity.avatarRmv = null;
        activity.userNameTv = null;
        activity.userUnitTv = null;
        activity.locationIEdt = null;
        activity.typeTv = null;
        activity.typeImv = null;
        activity.reasonIEdt = null;
        activity.picRLv = null;
        activity.submitBtn = null;
        activity.activityRepairTypeLy = null;

        // Removing the listeners drops the anonymous classes that refer back to the activity.
        submitBtnClickView.setOnClickListener(null);
        submitBtnClickView = null;
        typeLyClickView.setOnClickListener(null);
        typeLyClickView = null;
    }
}
