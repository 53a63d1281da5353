/*
 * Wires the attendance punch screen's views into the activity's fields and sends clicks on the
 * location-flag and punch layouts to its onViewClicked. unbind reverses all of this. Either
 * constructor looks the views up under a root view; the one-argument form uses the window decor
 * view. unbind may run only once.
 */
package com.sollanor.oa.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollanor.oa.R;
import com.sollanor.oa.view.RoundedImageView;

public class AttendancePunchActivity_ViewBinding implements Unbinder {
  private AttendancePunchActivity target;

  /**
   * Kept only so unbind can remove the click listener. The same holds for viewPunchLayout.
   */
  private View viewLocationFlagLayout;

  private View viewPunchLayout;

  public AttendancePunchActivity_ViewBinding(AttendancePunchActivity target) {
    // Searches the whole window, so each id must be in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public AttendancePunchActivity_ViewBinding(final AttendancePunchActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view is of another type. The quoted text names the field
    // in that error.
    target.mLogoImg = Utils.findRequiredViewAsType(source, R.id.mLogoImg, "field 'mLogoImg'", RoundedImageView.class);
    target.mUserNameTv = Utils.findRequiredViewAsType(source, R.id.mUserNameTv, "field 'mUserNameTv'", TextView.class);
    target.mUserUnitTv = Utils.findRequiredViewAsType(source, R.id.mUserUnitTv, "field 'mUserUnitTv'", TextView.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.mTimeTv, "field 'mTimeTv'", TextView.class);
    target.mCurrentTimeTv = Utils.findRequiredViewAsType(source, R.id.mCurrentTimeTv, "field 'mCurrentTimeTv'", TextView.class);
    target.mCurrentLocationTv = Utils.findRequiredViewAsType(source, R.id.mCurrentLocationTv, "field 'mCurrentLocationTv'", TextView.class);
    target.mLocationFlagTv = Utils.findRequiredViewAsType(source, R.id.mLocationFlagTv, "field 'mLocationFlagTv'", TextView.class);
    target.mWorktimeTv = Utils.findRequiredViewAsType(source, R.id.mWorktimeTv, "field 'mWorktimeTv'", TextView.class);
    target.mAttendanceRecordRv = Utils.findRequiredViewAsType(source, R.id.mAttendanceRecordRv, "field 'mAttendanceRecordRv'", RecyclerView.class);
    // The layout gets no field on target, only a listener. Both layouts share onViewClicked, which
    // must tell them apart by the view it receives.
    view = Utils.findRequiredView(source, R.id.mLocationFlagLayout, "method 'onViewClicked'");
    viewLocationFlagLayout = view;
    // The debouncing listener ignores repeated rapid clicks before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mPunchLayout, "method 'onViewClicked'");
    viewPunchLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    AttendancePunchActivity target = this.target;
    // target is nulled first, so a second call fails here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLogoImg = null;
    target.mUserNameTv = null;
    target.mUserUnitTv = null;
    target.mTimeTv = null;
    target.mCurrentTimeTv = null;
    target.mCurrentLocationTv = null;
    target.mLocationFlagTv = null;
    target.mWorktimeTv = null;
    target.mAttendanceRecordRv = null;

    // Removing the listeners drops their captured reference to the activity.
    viewLocationFlagLayout.setOnClickListener(null);
    viewLocationFlagLayout = null;
    viewPunchLayout.setOnClickListener(null);
    viewPunchLayout = null;
  }
}
