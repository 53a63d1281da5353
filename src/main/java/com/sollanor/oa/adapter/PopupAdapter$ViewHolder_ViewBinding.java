/*
 * Binds the name text and stroke view of a PopupAdapter.ViewHolder from the row view by id, and
 * unbind clears them again. A second unbind throws, because the target is set to null first.
 */
package com.sollanor.oa.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollanor.oa.R;

public class PopupAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PopupAdapter.ViewHolder target;

  @UiThread
  public PopupAdapter$ViewHolder_ViewBinding(PopupAdapter.ViewHolder target, View source) {
    this.target = target;

    // Both lookups require the view to exist, so a row layout without these ids fails here with a
    // message naming the field.
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.mNameTv, "field 'mNameTv'", TextView.class);
    target.stroke = Utils.findRequiredView(source, R.id.stroke, "field 'stroke'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PopupAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameTv = null;
    target.stroke = null;
  }
}
