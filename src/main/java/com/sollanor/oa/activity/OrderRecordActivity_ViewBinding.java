/*
 * Connects OrderRecordActivity's back-button field and click handler, its list and its refresh
 * layout to views in its layout, and undoes this on unbind. The one-argument constructor searches
 * the window's decor view. Each lookup throws when a required id is missing, and the error message
 * names the field. unbind clears the fields and the click listener, and it may run only once.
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

public class OrderRecordActivity_ViewBinding implements Unbinder {
  private OrderRecordActivity target;

  private View gobackIbtnView;

  public OrderRecordActivity_ViewBinding(OrderRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OrderRecordActivity_ViewBinding(final OrderRecordActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.activity_order_record_gobackIbtn, "field 'activityOrderRecordGobackIbtn' and method 'onViewClicked'");
    target.activityOrderRecordGobackIbtn = Utils.castView(view, R.id.activity_order_record_gobackIbtn, "field 'activityOrderRecordGobackIbtn'", ImageButton.class);
    // Kept so that unbind can remove the click listener from this exact view.
    gobackIbtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.orderRecordRlv = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'orderRecordRlv'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.activity_order_record_sLl, "field 'swipeLayout'", SwipeToLoadLayout.class);
  }

  @Override
  public void unbind() {
    OrderRecordActivity target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activityOrderRecordGobackIbtn = null;
    target.orderRecordRlv = null;
    target.swipeLayout = null;

    gobackIbtnView.setOnClickListener(null);
    gobackIbtnView = null;
  }
}
