/*
 * Finds the five views of one attendance record row by id in the inflated item view and stores
 * them in the given ViewHolder's fields, failing if any is missing or of another type; unbind sets
 * them back to null.
 */
package com.sollanor.oa.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollanor.oa.R;

public class AttendanceRecordAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AttendanceRecordAdapter.ViewHolder target;

  public AttendanceRecordAdapter$ViewHolder_ViewBinding(AttendanceRecordAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mRecordDotsTv = Utils.findRequiredViewAsType(source, R.id.mRecordDotsTv, "field 'mRecordDotsTv'", TextView.class);
    target.mRecordTimeTv = Utils.findRequiredViewAsType(source, R.id.mRecordTimeTv, "field 'mRecordTimeTv'", TextView.class);
    target.mRecordLocationTv = Utils.findRequiredViewAsType(source, R.id.mRecordLocationtv, "field 'mRecordLocationTv'", TextView.class);
    target.mRecordLocationLayout = Utils.findRequiredViewAsType(source, R.id.mRecordLocationLayout, "field 'mRecordLocationLayout'", LinearLayout.class);
    target.mRecordStateTv = Utils.findRequiredViewAsType(source, R.id.mRecordStateTv, "field 'mRecordStateTv'", TextView.class);
  }

  @Override
  public void unbind() {
    AttendanceRecordAdapter.ViewHolder target = this.target;
    // Nulling target before the fields means a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the holder keeps no reference to its views.
    target.mRecordDotsTv = null;
    target.mRecordTimeTv = null;
    target.mRecordLocationTv = null;
    target.mRecordLocationLayout = null;
    target.mRecordStateTv = null;
  }
}
