/*
 * Binds UserChangeTelActivity's three view fields to views found by id, and unbind clears them
 * again. The one-argument constructor searches the activity window's decor view. Each lookup fails
 * at bind time if the id is missing or the view has a different type.
 */
package com.sollanor.oa.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollanor.oa.R;
import com.sollanor.oa.view.IconDelEditText;

public class UserChangeTelActivity_ViewBinding implements Unbinder {
  private UserChangeTelActivity target;

  public UserChangeTelActivity_ViewBinding(UserChangeTelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserChangeTelActivity_ViewBinding(UserChangeTelActivity target, View source) {
    this.target = target;

    target.goBackIbtn = Utils.findRequiredViewAsType(source, R.id.usercenter_changeTelephone_gobackIbtn, "field 'goBackIbtn'", ImageButton.class);
    target.telEdt = Utils.findRequiredViewAsType(source, R.id.usercenter_changeTelephone_input_edt, "field 'telEdt'", IconDelEditText.class);
    target.confirmBtn = Utils.findRequiredViewAsType(source, R.id.usercenter_changeTelephone_confirm_btn, "field 'confirmBtn'", Button.class);
  }

  @Override
  public void unbind() {
    UserChangeTelActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goBackIbtn = null;
    target.telEdt = null;
    target.confirmBtn = null;
  }
}
