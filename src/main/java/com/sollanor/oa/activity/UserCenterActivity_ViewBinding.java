/*
 * Fills the view fields of UserCenterActivity by looking up each id under a root view and casting
 * it to the field's declared type, and clears them again in unbind. The one-argument constructor
 * uses the window's decor view as that root, so it only works after the activity's content view is
 * set. Utils.findRequiredViewAsType throws when an id is missing or has another type, and the
 * quoted field text is used in that error. The target reference is the only state: it is set on
 * construction, and unbind nulls it, so a second unbind is rejected.
 */
package com.sollanor.oa.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollanor.oa.R;
import com.sollanor.oa.view.RoundedImageView;

public class UserCenterActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; null once unbind has run.
   */
  private UserCenterActivity target;

  public UserCenterActivity_ViewBinding(UserCenterActivity target) {
    // The decor view contains the whole window hierarchy, so every id from activity_usercenter is
    // found from there.
    this(target, target.getWindow().getDecorView());
  }

  public UserCenterActivity_ViewBinding(UserCenterActivity target, View source) {
    this.target = target;

    // The quoted text names the field in the exception raised when the view is absent or of
    // another class.
    target.backIbtn = Utils.findRequiredViewAsType(source, R.id.userCenter_gobackIbtn, "field 'backIbtn'", ImageButton.class);
    target.avatarImv = Utils.findRequiredViewAsType(source, R.id.userCenter_avatar_rmv, "field 'avatarImv'", RoundedImageView.class);
    target.avatarIbtn = Utils.findRequiredViewAsType(source, R.id.userCenter_avatarIbtn, "field 'avatarIbtn'", ImageButton.class);
    target.avatarLl = Utils.findRequiredViewAsType(source, R.id.userCenter_avatarLl, "field 'avatarLl'", LinearLayout.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.userCenter_nameTv, "field 'nameTv'", TextView.class);
    target.nameIbtn = Utils.findRequiredViewAsType(source, R.id.userCenter_nameIbtn, "field 'nameIbtn'", ImageButton.class);
    target.nameLl = Utils.findRequiredViewAsType(source, R.id.userCenter_nameLl, "field 'nameLl'", LinearLayout.class);
    target.eNumTv = Utils.findRequiredViewAsType(source, R.id.userCenter_employeeNumTv, "field 'eNumTv'", TextView.class);
    target.eNumIbtn = Utils.findRequiredViewAsType(source, R.id.userCenter_employeeNumIbtn, "field 'eNumIbtn'", ImageButton.class);
    target.employeeNumLl = Utils.findRequiredViewAsType(source, R.id.userCenter_employeeNumLl, "field 'employeeNumLl'", LinearLayout.class);
    target.emailTv = Utils.findRequiredViewAsType(source, R.id.userCenter_emailTv, "field 'emailTv'", TextView.class);
    target.emailIbtn = Utils.findRequiredViewAsType(source, R.id.userCenter_emailIbtn, "field 'emailIbtn'", ImageButton.class);
    target.emailLl = Utils.findRequiredViewAsType(source, R.id.userCenter_emailLl, "field 'emailLl'", LinearLayout.class);
    target.phoneTv = Utils.findRequiredViewAsType(source, R.id.userCenter_phoneTv, "field 'phoneTv'", TextView.class);
    target.phoneIbtn = Utils.findRequiredViewAsType(source, R.id.userCenter_phoneIbtn, "field 'phoneIbtn'", ImageButton.class);
    target.phoneLl = Utils.findRequiredViewAsType(source, R.id.userCenter_phoneLl, "field 'phoneLl'", LinearLayout.class);
    target.pwdTv = Utils.findRequiredViewAsType(source, R.id.userCenter_pwdTv, "field 'pwdTv'", TextView.class);
    target.pwdIbtn = Utils.findRequiredViewAsType(source, R.id.userCenter_pwdIbtn, "field 'pwdIbtn'", ImageButton.class);
    target.pwdLl = Utils.findRequiredViewAsType(source, R.id.userCenter_pwdLl, "field 'pwdLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    UserCenterActivity target = this.target;
    // A second unbind call hits this check because the line below cleared the reference on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference keeps the activity from holding on to the old view hierarchy
    // after unbind.
    target.backIbtn = null;
    target.avatarImv = null;
    target.avatarIbtn = null;
    target.avatarLl = null;
    target.nameTv = null;
    target.nameIbtn = null;
    target.nameLl = null;
    target.eNumTv = null;
    target.eNumIbtn = null;
    target.employeeNumLl = null;
    target.emailTv = null;
    target.emailIbtn = null;
    target.emailLl = null;
    target.phoneTv = null;
    target.phoneIbtn = null;
    target.phoneLl = null;
    target.pwdTv = null;
    target.pwdIbtn = null;
    target.pwdLl = null;
  }
}
