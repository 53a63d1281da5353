/*
 * Fills the two password inputs and the confirm button of a ResetPwdActivity from the given view,
 * or from the window's decor view with the one-argument constructor, and sets them back to null in
 * unbind. No listeners are set here because the activity attaches its own click listener to the
 * button. A second unbind throws, since target is cleared on the first.
 */
package com.sollanor.oa.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollanor.oa.R;
import com.sollanor.oa.view.IconDelEditText;

public class ResetPwdActivity_ViewBinding implements Unbinder {
    private ResetPwdActivity target;

    public ResetPwdActivity_ViewBinding(ResetPwdActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    public ResetPwdActivity_ViewBinding(ResetPwdActivity target, View source) {
        this.target = target;

        target.inputEdt = Utils.findRequiredViewAsType(source, R.id.resetpwd_input_edt, "field 'inputEdt'", IconDelEditText.class);
        target.inputAgainEdt = Utils.findRequiredViewAsType(source, R.id.resetpwd_inputAgain_edt, "field 'inputAgainEdt'", IconDelEditText.class);
        target.confirmBtn = Utils.findRequiredViewAsType(source, R.id.resetpwd_confirm_btn, "field 'confirmBtn'", Button.class);
    }

    @Override
    public void unbind() {
        ResetPwdActivity activity = this.target;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        activity.inputEdt = null;
        activity.inputAgainEdt = null;
        activity.confirmBtn = null;
    }
}
