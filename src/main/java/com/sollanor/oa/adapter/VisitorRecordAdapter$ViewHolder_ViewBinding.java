/*
 * Fills the five TextView fields of a VisitorRecordAdapter.ViewHolder from the views with matching
 * ids in a row, and unbind sets them back to null.
 */
package com.sollanor.oa.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollanor.oa.R;

public class VisitorRecordAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VisitorRecordAdapter.ViewHolder target;

  @UiThread
  public VisitorRecordAdapter$ViewHolder_ViewBinding(VisitorRecordAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A view that is missing or is not a TextView makes the lookup throw with the quoted field
    // description, so the row layout must keep all five ids.
    target.mRecordTimeTv = Utils.findRequiredViewAsType(source, R.id.mRecordTimeTv, "field 'mRecordTimeTv'", TextView.class);
    target.mStateTv = Utils.findRequiredViewAsType(source, R.id.mStateTv, "field 'mStateTv'", TextView.class);
    target.mCompanyNameTv = Utils.findRequiredViewAsType(source, R.id.mCompanyNameTv, "field 'mCompanyNameTv'", TextView.class);
    target.mVisitorTv = Utils.findRequiredViewAsType(source, R.id.mVisitorTv, "field 'mVisitorTv'", TextView.class);
    target.mVisitDateTv = Utils.findRequiredViewAsType(source, R.id.mVisitDateTv, "field 'mVisitDateTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VisitorRecordAdapter.ViewHolder target = this.target;
    // The target is set to null before the fields, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecordTimeTv = null;
    target.mStateTv = null;
    target.mCompanyNameTv = null;
    target.mVisitorTv = null;
    target.mVisitDateTv = null;
  }
}
