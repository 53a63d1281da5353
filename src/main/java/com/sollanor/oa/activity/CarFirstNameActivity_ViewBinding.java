/*
 * Puts the tag flow layout of the plate-prefix picker into the activity's field, and clears it in
 * unbind.
 */
package com.sollanor.oa.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollanor.oa.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class CarFirstNameActivity_ViewBinding implements Unbinder {
  private CarFirstNameActivity target;

  public CarFirstNameActivity_ViewBinding(CarFirstNameActivity target) {
    // Defaults the search root to the window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public CarFirstNameActivity_ViewBinding(CarFirstNameActivity target, View source) {
    this.target = target;

    target.tagFlowLayout = Utils.findRequiredViewAsType(source, R.id.activity_car_firstName_tagFl, "field 'tagFlowLayout'", TagFlowLayout.class);
  }

  @Override
  public void unbind() {
    CarFirstNameActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagFlowLayout = null;
  }
}
