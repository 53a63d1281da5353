/*
 * Binds RecordViewHolder's text fields to their views by id for ButterKnife, and clears them again
 * on unbind.
 */
package com.sollanor.oa.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollanor.oa.R;

public class OrderRecordAdapter$RecordViewHolder_ViewBinding implements Unbinder {
  private OrderRecordAdapter.RecordViewHolder target;

  /**
   * Each lookup requires the view to exist with the given type; the quoted field name goes into
   * the error when it does not.
   */
  public OrderRecordAdapter$RecordViewHolder_ViewBinding(OrderRecordAdapter.RecordViewHolder target, View source) {
    this.target = target;

    target.timeTv = Utils.findRequiredViewAsType(source, R.id.tv_message_time, "field 'timeTv'", TextView.class);
    target.stateTv = Utils.findRequiredViewAsType(source, R.id.tv_message_state, "field 'stateTv'", TextView.class);
    target.dinnerTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_message_dinner_time, "field 'dinnerTimeTv'", TextView.class);
    target.dinnerNumberTv = Utils.findRequiredViewAsType(source, R.id.tv_message_dinner_number, "field 'dinnerNumberTv'", TextView.class);
    target.typeTv = Utils.findRequiredViewAsType(source, R.id.tv_message_type, "field 'typeTv'", TextView.class);
    target.remarkTv = Utils.findRequiredViewAsType(source, R.id.tv_message_remark, "field 'remarkTv'", TextView.class);
  }

  /**
   * Works only once: target is cleared first, so a second call finds null and throws. The view
   * fields are nulled so the holder no longer references them.
   */
  @Override
  public void unbind() {
    OrderRecordAdapter.RecordViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeTv = null;
    target.stateTv = null;
    target.dinnerTimeTv = null;
    target.dinnerNumberTv = null;
    target.typeTv = null;
    target.remarkTv = null;
  }
}
