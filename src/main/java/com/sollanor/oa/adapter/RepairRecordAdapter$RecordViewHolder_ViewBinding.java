/*
 * Fills the five text fields of a RepairRecordAdapter.RecordViewHolder from the tv_message_* views
 * of a row, and unbind sets them to null so the holder no longer refers to the views.
 */
package com.sollanor.oa.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollanor.oa.R;

public class RepairRecordAdapter$RecordViewHolder_ViewBinding implements Unbinder {
  private RepairRecordAdapter.RecordViewHolder target;

  @UiThread
  public RepairRecordAdapter$RecordViewHolder_ViewBinding(RepairRecordAdapter.RecordViewHolder target,
      View source) {
    this.target = target;

    // Each lookup requires a TextView under that id; otherwise ButterKnife throws with the quoted
    // field description.
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.tv_message_time, "field 'timeTv'", TextView.class);
    target.stateTv = Utils.findRequiredViewAsType(source, R.id.tv_message_state, "field 'stateTv'", TextView.class);
    target.typeTv = Utils.findRequiredViewAsType(source, R.id.tv_message_type, "field 'typeTv'", TextView.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.tv_message_address, "field 'addressTv'", TextView.class);
    target.describeTv = Utils.findRequiredViewAsType(source, R.id.tv_message_describe, "field 'describeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RepairRecordAdapter.RecordViewHolder target = this.target;
    // The target is cleared before the fields, so a second unbind call fails here instead of
    // repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeTv = null;
    target.stateTv = null;
    target.typeTv = null;
    target.addressTv = null;
    target.describeTv = null;
  }
}
