/*
 * Assigns PunchcardFailedDialog's message and OK text views from a source view and nulls them on
 * unbind. It sets no listeners, because the dialog registers its own.
 */
package com.sollanor.oa.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollanor.oa.R;

public class PunchcardFailedDialog_ViewBinding implements Unbinder {
  private PunchcardFailedDialog target;

  /**
   * Uses the window's decor view, so the content view must be set before this runs.
   */
  public PunchcardFailedDialog_ViewBinding(PunchcardFailedDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public PunchcardFailedDialog_ViewBinding(PunchcardFailedDialog target, View source) {
    this.target = target;

    target.mMsgTv = Utils.findRequiredViewAsType(source, R.id.tv_punchcard_failed_dialog_msg, "field 'mMsgTv'", TextView.class);
    target.mOkTv = Utils.findRequiredViewAsType(source, R.id.tv_punchcard_failed_dialog_ok, "field 'mOkTv'", TextView.class);
  }

  @Override
  public void unbind() {
    PunchcardFailedDialog target = this.target;
    // Unbinding twice throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMsgTv = null;
    target.mOkTv = null;
  }
}
