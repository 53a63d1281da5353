/*
 * Fills the three TextView fields of ChangeAvatarActivity from views found by id, in ButterKnife's
 * binding form. The views are looked up under the window's decor view unless another root is
 * passed. findRequiredViewAsType fails when a view is missing or has the wrong type.
 */
package com.sollanor.oa.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollanor.oa.R;

public class ChangeAvatarActivity_ViewBinding implements Unbinder {
  private ChangeAvatarActivity target;

  /**
   * Uses the decor view as root, so any view in the activity's window can be found.
   */
  public ChangeAvatarActivity_ViewBinding(ChangeAvatarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangeAvatarActivity_ViewBinding(ChangeAvatarActivity target, View source) {
    this.target = target;

    target.mTakePhotoTv = Utils.findRequiredViewAsType(source, R.id.activity_usercenter_takephotoTv, "field 'mTakePhotoTv'", TextView.class);
    target.mChoosePictureTv = Utils.findRequiredViewAsType(source, R.id.activity_usercenter_choosepictureTv, "field 'mChoosePictureTv'", TextView.class);
    target.mCancelTv = Utils.findRequiredViewAsType(source, R.id.activity_usercenter_cancelchangeimageTv, "field 'mCancelTv'", TextView.class);
  }

  @Override
  public void unbind() {
    ChangeAvatarActivity target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTakePhotoTv = null;
    target.mChoosePictureTv = null;
    target.mCancelTv = null;
  }
}
