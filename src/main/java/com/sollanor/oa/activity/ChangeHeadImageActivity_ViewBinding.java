/*
 * Fills the three TextView fields of ChangeHeadImageActivity from views found by id, using the
 * same ids as the ChangeAvatarActivity binding, and clears them on unbind. The views are looked up
 * under the window's decor view unless another root view is passed. A missing view or one of the
 * wrong type makes findRequiredViewAsType fail.
 */
package com.sollanor.oa.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollanor.oa.R;

public class ChangeHeadImageActivity_ViewBinding implements Unbinder {
  private ChangeHeadImageActivity target;

  public ChangeHeadImageActivity_ViewBinding(ChangeHeadImageActivity target) {
    // Delegates to the two-argument constructor with the decor view, the root of the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public ChangeHeadImageActivity_ViewBinding(ChangeHeadImageActivity target, View source) {
    this.target = target;

    target.mTakePhotoTv = Utils.findRequiredViewAsType(source, R.id.activity_usercenter_takephotoTv, "field 'mTakePhotoTv'", TextView.class);
    target.mChoosePictureTv = Utils.findRequiredViewAsType(source, R.id.activity_usercenter_choosepictureTv, "field 'mChoosePictureTv'", TextView.class);
    target.mCancelTv = Utils.findRequiredViewAsType(source, R.id.activity_usercenter_cancelchangeimageTv, "field 'mCancelTv'", TextView.class);
  }

  @Override
  public void unbind() {
    ChangeHeadImageActivity target = this.target;
    // Bindings can be cleared once; target is nulled so a repeated call is detected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTakePhotoTv = null;
    target.mChoosePictureTv = null;
    target.mCancelTv = null;
  }
}
