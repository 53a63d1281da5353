/*
 * Fills PunchcardDialog's five text view fields from views found under a source view and clears
 * them again in unbind. No click listeners are set here, because the dialog attaches its own, so
 * unbind only nulls the fields.
 */
package com.sollanor.oa.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollanor.oa.R;

public class PunchcardDialog_ViewBinding implements Unbinder {
  private PunchcardDialog target;

  public PunchcardDialog_ViewBinding(PunchcardDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public PunchcardDialog_ViewBinding(PunchcardDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not a TextView, and the message names
    // the field.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_punchcard_dialog_title, "field 'mTitleTv'", TextView.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_punchcard_dialog_time, "field 'mTimeTv'", TextView.class);
    target.mLocationTv = Utils.findRequiredViewAsType(source, R.id.tv_punchcard_dialog_location, "field 'mLocationTv'", TextView.class);
    target.mNoTv = Utils.findRequiredViewAsType(source, R.id.tv_punchcard_dialog_no, "field 'mNoTv'", TextView.class);
    target.mOkTv = Utils.findRequiredViewAsType(source, R.id.tv_punchcard_dialog_yes, "field 'mOkTv'", TextView.class);
  }

  @Override
  public void unbind() {
    PunchcardDialog target = this.target;
    // A second unbind throws here, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mTimeTv = null;
    target.mLocationTv = null;
    target.mNoTv = null;
    target.mOkTv = null;
  }
}
