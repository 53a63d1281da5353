/*
 * Connects VisitorListActivity to its layout. The constructor looks up the QR image, visit time
 * and floor views in the source view and assigns them to the activity's fields. It then gives the
 * back image and the share text click listeners that call onViewClicked with the clicked view.
 * Every lookup is required, so a layout that lacks any of these ids fails when binding. unbind
 * undoes this exactly once, clearing the fields and removing both listeners.
 */
package com.sollanor.oa.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollanor.oa.R;

public class VisitorListActivity_ViewBinding implements Unbinder {
    private VisitorListActivity target;

    /**
     * These are kept only so that unbind can remove their click listeners.
     */
    private View viewBackImg;
    private View viewWechatTv;

    public VisitorListActivity_ViewBinding(VisitorListActivity target) {
        // Binding against the window's decor view lets the lookups search the activity's whole
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    public VisitorListActivity_ViewBinding(final VisitorListActivity target, View source) {
        this.target = target;

        View view;
        target.mQrcodeImg = Utils.findRequiredViewAsType(source, R.id.mQrcodeImg, "field 'mQrcodeImg'", ImageView.class);
        target.mVisitTimeTv = Utils.findRequiredViewAsType(source, R.id.mVisitTimeTv, "field 'mVisitTimeTv'", TextView.class);
        target.mVisitFloorTv = Utils.findRequiredViewAsType(source, R.id.mVisitFloorTv, "field 'mVisitFloorTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.mBackImg, "method 'onViewClicked'");
        viewBackImg = view;
        // The clicked view is passed through so that onViewClicked can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mWechatTv, "method 'onViewClicked'");
        viewWechatTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        VisitorListActivity target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mQrcodeImg = null;
        target.mVisitTimeTv = null;
        target.mVisitFloorTv = null;

        viewBackImg.setOnClickListener(null);
        viewBackImg = null;
        viewWechatTv.setOnClickListener(null);
        viewWechatTv = null;
    }
}
