/*
 * Fills the five view fields of a MealsApplyAdapter.ViewHolder from its row by id and type, and
 * nulls them in unbind. Each lookup throws an exception naming the field if the view is absent or
 * of another class. unbind throws if repeated, since it clears the stored holder before the
 * fields.
 */
package com.sollanor.oa.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollanor.oa.R;

public class MealsApplyAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind; this is what makes a repeated unbind throw.
   */
  private MealsApplyAdapter.ViewHolder target;

  public MealsApplyAdapter$ViewHolder_ViewBinding(MealsApplyAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.mTimeTv, "field 'mTimeTv'", TextView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.mNameTv, "field 'mNameTv'", TextView.class);
    target.mOvertimeTv = Utils.findRequiredViewAsType(source, R.id.mOvertimeTv, "field 'mOvertimeTv'", TextView.class);
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.mContentTv, "field 'mContentTv'", TextView.class);
    target.mSelectImg = Utils.findRequiredViewAsType(source, R.id.mSelectImg, "field 'mSelectImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    MealsApplyAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTimeTv = null;
    target.mNameTv = null;
    target.mOvertimeTv = null;
    target.mContentTv = null;
    target.mSelectImg = null;
  }
}
