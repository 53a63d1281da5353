/*
 * Fills the six view fields of a MealsRecordAdapter.ViewHolder, the submit button among them, from
 * its row by id and type, and nulls them in unbind. Lookups throw an exception naming the field if
 * a view is missing or of another class. unbind throws on a second call because the stored holder
 * is cleared first.
 */
package com.sollanor.oa.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollanor.oa.R;

public class MealsRecordAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; checked to refuse a second unbind.
   */
  private MealsRecordAdapter.ViewHolder target;

  public MealsRecordAdapter$ViewHolder_ViewBinding(MealsRecordAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mRecordTimeTv = Utils.findRequiredViewAsType(source, R.id.mRecordTimeTv, "field 'mRecordTimeTv'", TextView.class);
    target.mStateTv = Utils.findRequiredViewAsType(source, R.id.mStateTv, "field 'mStateTv'", TextView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.mNameTv, "field 'mNameTv'", TextView.class);
    target.mOvertimeTv = Utils.findRequiredViewAsType(source, R.id.mOvertimeTv, "field 'mOvertimeTv'", TextView.class);
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.mContentTv, "field 'mContentTv'", TextView.class);
    target.mSubmitBtn = Utils.findRequiredViewAsType(source, R.id.mSubmitBtn, "field 'mSubmitBtn'", Button.class);
  }

  @Override
  public void unbind() {
    MealsRecordAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecordTimeTv = null;
    target.mStateTv = null;
    target.mNameTv = null;
    target.mOvertimeTv = null;
    target.mContentTv = null;
    target.mSubmitBtn = null;
  }
}
