/*
 * Looks up UserAdviseActivity's four views by id, assigns them to its fields, and clears them on
 * unbind. The one-argument constructor binds against the decor view, so setContentView must run
 * first. Each lookup throws if its id is missing or holds a different view type. A second unbind
 * throws IllegalStateException because target is already null.
 */
package com.sollanor.oa.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollanor.oa.R;

public class UserAdviseActivity_ViewBinding implements Unbinder {
  private UserAdviseActivity target;

  @UiThread
  public UserAdviseActivity_ViewBinding(UserAdviseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserAdviseActivity_ViewBinding(UserAdviseActivity target, View source) {
    this.target = target;

    target.goBackIbtn = Utils.findRequiredViewAsType(source, R.id.activity_advise_gobackIbtn, "field 'goBackIbtn'", ImageButton.class);
    target.titleEdt = Utils.findRequiredViewAsType(source, R.id.activity_advise_title_edt, "field 'titleEdt'", EditText.class);
    target.inputEdt = Utils.findRequiredViewAsType(source, R.id.activity_advise_content_edt, "field 'inputEdt'", EditText.class);
    target.confirmBtn = Utils.findRequiredViewAsType(source, R.id.activity_advise_confirm_btn, "field 'confirmBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserAdviseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goBackIbtn = null;
    target.titleEdt = null;
    target.inputEdt = null;
    target.confirmBtn = null;
  }
}
