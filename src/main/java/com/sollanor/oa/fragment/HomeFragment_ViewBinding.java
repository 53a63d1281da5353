/*
 * Looks up each carousel and tile view in the inflated layout by id and stores it in the matching
 * HomeFragment field, then clears those fields again on unbind. The constructor does every lookup
 * at once. findRequiredViewAsType fails when an id is missing or the view has another type, so a
 * layout change shows up at bind time instead of as a null field later.
 */
package com.sollanor.oa.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollanor.oa.R;
import com.sollanor.oa.view.imageindicator.NetworkImageIndicatorView;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment only until unbind; null from then on marks this binding as cleared.
   */
  private HomeFragment target;

  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised when the view is missing or has the
    // wrong type.
    target.mAttendanceLl = Utils.findRequiredViewAsType(source, R.id.home_icon_attendance_ll, "field 'mAttendanceLl'", LinearLayout.class);
    target.mBusinessLl = Utils.findRequiredViewAsType(source, R.id.home_icon_apply_business_ll, "field 'mBusinessLl'", LinearLayout.class);
    target.mOffLl = Utils.findRequiredViewAsType(source, R.id.home_icon_off_ll, "field 'mOffLl'", LinearLayout.class);
    target.mStatisticsLl = Utils.findRequiredViewAsType(source, R.id.home_icon_statistics_ll, "field 'mStatisticsLl'", LinearLayout.class);
    target.mApplyCardLl = Utils.findRequiredViewAsType(source, R.id.home_icon_apply_card_ll, "field 'mApplyCardLl'", LinearLayout.class);
    target.mParkingLl = Utils.findRequiredViewAsType(source, R.id.home_icon_parking_ll, "field 'mParkingLl'", LinearLayout.class);
    target.mOrderDinnerLl = Utils.findRequiredViewAsType(source, R.id.home_icon_order_dinner_ll, "field 'mOrderDinnerLl'", LinearLayout.class);
    target.mVisitorListLl = Utils.findRequiredViewAsType(source, R.id.home_icon_visitor_list_ll, "field 'mVisitorListLl'", LinearLayout.class);
    target.mMealsApplyLl = Utils.findRequiredViewAsType(source, R.id.home_icon_meals_ll, "field 'mMealsApplyLl'", LinearLayout.class);
    target.mEntranceGuardLl = Utils.findRequiredViewAsType(source, R.id.home_icon_entrance_guard_ll, "field 'mEntranceGuardLl'", LinearLayout.class);
    target.mRepairLl = Utils.findRequiredViewAsType(source, R.id.home_icon_repair_ll, "field 'mRepairLl'", LinearLayout.class);
    target.mMoreLl = Utils.findRequiredViewAsType(source, R.id.home_icon_more_ll, "field 'mMoreLl'", LinearLayout.class);
    target.mCheckLl = Utils.findRequiredViewAsType(source, R.id.home_icon_check_ll, "field 'mCheckLl'", LinearLayout.class);
    target.mEmptyLL = Utils.findRequiredViewAsType(source, R.id.no_useful_ll, "field 'mEmptyLL'", LinearLayout.class);
    target.mAutoImageIndicatorView = Utils.findRequiredViewAsType(source, R.id.fg_home_imageIndicator, "field 'mAutoImageIndicatorView'", NetworkImageIndicatorView.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws instead of doing nothing quietly, because the first one already set
    // target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, so any code that reads them after unbinding
    // sees null.
    target.mAttendanceLl = null;
    target.mBusinessLl = null;
    target.mOffLl = null;
    target.mStatisticsLl = null;
    target.mApplyCardLl = null;
    target.mParkingLl = null;
    target.mOrderDinnerLl = null;
    target.mVisitorListLl = null;
    target.mMealsApplyLl = null;
    target.mEntranceGuardLl = null;
    target.mRepairLl = null;
    target.mMoreLl = null;
    target.mCheckLl = null;
    target.mEmptyLL = null;
    target.mAutoImageIndicatorView = null;
  }
}
