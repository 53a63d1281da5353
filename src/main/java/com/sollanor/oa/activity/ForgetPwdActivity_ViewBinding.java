/*
 * Finds the employee-number field, the code field and the two buttons of a ForgetPwdActivity by
 * resource id and writes them into its fields. unbind clears those fields and detaches the binding
 * so it cannot be used twice.
 */
package com.sollanor.oa.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollanor.oa.R;
import com.sollanor.oa.view.IconDelEditText;

public class ForgetPwdActivity_ViewBinding implements Unbinder {
  private ForgetPwdActivity target;

  /**
   * Searches from the window's decor view, so the ids must belong to the activity's layout.
   */
  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when its id is absent or bound to a view of another
    // type.
    target.inputEdt = Utils.findRequiredViewAsType(source, R.id.forgetpwd_inputENum_edt, "field 'inputEdt'", IconDelEditText.class);
    target.inputCodeEdt = Utils.findRequiredViewAsType(source, R.id.forgetpwd_inputSecurityCode_edt, "field 'inputCodeEdt'", IconDelEditText.class);
    target.getSecurityCodeBtn = Utils.findRequiredViewAsType(source, R.id.forgetpwd_getSecurityCode_btn, "field 'getSecurityCodeBtn'", Button.class);
    target.nextStepBtn = Utils.findRequiredViewAsType(source, R.id.forgetpwd_nextStep_btn, "field 'nextStepBtn'", Button.class);
  }

  @Override
  public void unbind() {
    ForgetPwdActivity target = this.target;
    // A second unbind throws, because the first one has already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputEdt = null;
    target.inputCodeEdt = null;
    target.getSecurityCodeBtn = null;
    target.nextStepBtn = null;
  }
}
