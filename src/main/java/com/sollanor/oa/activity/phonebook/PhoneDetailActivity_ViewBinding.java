/*
 * Connects PhoneDetailActivity's @BindView fields to views in its layout. The constructor looks up
 * each required view by ID and assigns it to the activity's field as the declared type. unbind()
 * nulls those same fields and drops the target reference. ButterKnife.bind(this) in the activity
 * creates this binding.
 */
package com.sollanor.oa.activity.phonebook;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollanor.oa.R;
import com.sollanor.oa.view.RoundedImageView;

public class PhoneDetailActivity_ViewBinding implements Unbinder {
  private PhoneDetailActivity target;

  /**
   * Uses the window's decor view as the root, so the layout must already be set with
   * setContentView before binding.
   */
  public PhoneDetailActivity_ViewBinding(PhoneDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredViewAsType throws if an ID is missing from source or has the wrong type. The
   * quoted field name appears in that error message.
   */
  public PhoneDetailActivity_ViewBinding(PhoneDetailActivity target, View source) {
    this.target = target;

    // Each assignment writes the package-visible field directly, which is why the activity's bound
    // fields cannot be private.
    target.mBackImb = Utils.findRequiredViewAsType(source, R.id.phonebook_contact_detail_backIbt, "field 'mBackImb'", ImageButton.class);
    target.mExportTv = Utils.findRequiredViewAsType(source, R.id.phonebook_conatct_detail_exportTv, "field 'mExportTv'", TextView.class);
    target.mGenderImv = Utils.findRequiredViewAsType(source, R.id.phonebook_contact_detail_genderImv, "field 'mGenderImv'", ImageView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.phonebook_contact_detail_nameTv, "field 'mNameTv'", TextView.class);
    target.mJobTitleTv = Utils.findRequiredViewAsType(source, R.id.phonebook_contact_detail_jobTitleTv, "field 'mJobTitleTv'", TextView.class);
    target.mDepartmentTv = Utils.findRequiredViewAsType(source, R.id.phonebook_contact_detail_departmentTv, "field 'mDepartmentTv'", TextView.class);
    target.mAvatarRImv = Utils.findRequiredViewAsType(source, R.id.phonebook_contact_detail_avatarImv, "field 'mAvatarRImv'", RoundedImageView.class);
    target.mShortMsgImv = Utils.findRequiredViewAsType(source, R.id.phonebook_contact_detail_shortMsgImv, "field 'mShortMsgImv'", ImageView.class);
    target.mContactTelImv = Utils.findRequiredViewAsType(source, R.id.phonebook_contact_detail_contactTelImv, "field 'mContactTelImv'", ImageView.class);
    target.mPrivateTelImv = Utils.findRequiredViewAsType(source, R.id.phonebook_contact_detail_privateTelImv, "field 'mPrivateTelImv'", ImageView.class);
    target.mShortNumImv = Utils.findRequiredViewAsType(source, R.id.phonebook_contact_detail_shortNumImv, "field 'mShortNumImv'", ImageView.class);
    target.mShortNumTv = Utils.findRequiredViewAsType(source, R.id.phonebook_contact_detail_shortNumTv, "field 'mShortNumTv'", TextView.class);
    target.mContactTelTv = Utils.findRequiredViewAsType(source, R.id.phonebook_contact_detail_contactTelTv, "field 'mContactTelTv'", TextView.class);
    target.mPrivateTelTv = Utils.findRequiredViewAsType(source, R.id.phonebook_contact_detail_privateTelTv, "field 'mPrivateTelTv'", TextView.class);
    target.mEmailTv = Utils.findRequiredViewAsType(source, R.id.phonebook_contact_detail_emailTv, "field 'mEmailTv'", TextView.class);
    target.mAddressTv = Utils.findRequiredViewAsType(source, R.id.phonebook_contact_detail_addressTv, "field 'mAddressTv'", TextView.class);
  }

  @Override
  public void unbind() {
    PhoneDetailActivity target = this.target;
    // A second unbind throws, because the first one sets target to null before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackImb = null;
    target.mExportTv = null;
    target.mGenderImv = null;
    target.mNameTv = null;
    target.mJobTitleTv = null;
    target.mDepartmentTv = null;
    target.mAvatarRImv = null;
    target.mShortMsgImv = null;
    target.mContactTelImv = null;
    target.mPrivateTelImv = null;
    target.mShortNumImv = null;
    target.mShortNumTv = null;
    target.mContactTelTv = null;
    target.mPrivateTelTv = null;
    target.mEmailTv = null;
    target.mAddressTv = null;
  }
}
