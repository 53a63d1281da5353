/*
 * Fills the five view fields of UserChangePwdActivity from a root view, using the window's decor
 * view by default, and nulls them in unbind. A missing or wrongly typed id makes construction
 * throw, and a second unbind throws because the target is already cleared.
 */
package com.sollanor.oa.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollanor.oa.R;
import com.sollanor.oa.view.IconDelEditText;

public class UserChangePwdActivity_ViewBinding implements Unbinder {
  private UserChangePwdActivity target;

  public UserChangePwdActivity_ViewBinding(UserChangePwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserChangePwdActivity_ViewBinding(UserChangePwdActivity target, View source) {
    this.target = target;

    target.goBackIbtn = Utils.findRequiredViewAsType(source, R.id.usercenter_changepwd_gobackIbtn, "field 'goBackIbtn'", ImageButton.class);
    target.originalEdt = Utils.findRequiredViewAsType(source, R.id.usercenter_originalpwd_input_edt, "field 'originalEdt'", IconDelEditText.class);
    target.inputEdt = Utils.findRequiredViewAsType(source, R.id.usercenter_changepwd_input_edt, "field 'inputEdt'", IconDelEditText.class);
    target.inputAgainEdt = Utils.findRequiredViewAsType(source, R.id.usercenter_changepwd_inputAgain_edt, "field 'inputAgainEdt'", IconDelEditText.class);
    // The button's listener is set only after this binding, in initView.
    target.confirmBtn = Utils.findRequiredViewAsType(source, R.id.usercenter_changepwd_confirm_btn, "field 'confirmBtn'", Button.class);
  }

  @Override
  public void unbind() {
    UserChangePwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind call fail the check above.
    this.target = null;

    target.goBackIbtn = null;
    target.originalEdt = null;
    target.inputEdt = null;
    target.inputAgainEdt = null;
    target.confirmBtn = null;
  }
}
