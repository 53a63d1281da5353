/*
 * Connects MealsApplyActivity to its layout: the constructor looks up seven views by id and stores
 * them in the activity's fields, then attaches a debounced click listener to four views, all of
 * which call onViewClicked, which tells them apart by id. unbind reverses this. The one-argument
 * constructor searches the window's decor view, so it works only after the content view is set.
 */
package com.sollanor.oa.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollanor.oa.R;
import com.sollanor.oa.view.RoundedImageView;

public class MealsApplyActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a second unbind finds it null and throws.
   */
  private MealsApplyActivity target;

  /**
   * Held only so unbind can remove the click listener.
   */
  private View viewBackImg;

  private View viewLocationFlagLayout;

  private View viewSubmitBtn;

  private View viewInformationTv;

  public MealsApplyActivity_ViewBinding(MealsApplyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MealsApplyActivity_ViewBinding(final MealsApplyActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id or a wrong view type makes ButterKnife throw, with the
    // field named in the message.
    target.mLogoImg = Utils.findRequiredViewAsType(source, R.id.mLogoImg, "field 'mLogoImg'", RoundedImageView.class);
    target.mUserNameTv = Utils.findRequiredViewAsType(source, R.id.mUserNameTv, "field 'mUserNameTv'", TextView.class);
    target.mUserUnitTv = Utils.findRequiredViewAsType(source, R.id.mUserUnitTv, "field 'mUserUnitTv'", TextView.class);
    target.mOvertimeEt = Utils.findRequiredViewAsType(source, R.id.mOvertimeEt, "field 'mOvertimeEt'", EditText.class);
    target.mCurrentLocationTv = Utils.findRequiredViewAsType(source, R.id.mCurrentLocationTv, "field 'mCurrentLocationTv'", TextView.class);
    target.mLocationFlagTv = Utils.findRequiredViewAsType(source, R.id.mLocationFlagTv, "field 'mLocationFlagTv'", TextView.class);
    target.mCurrentTimeTv = Utils.findRequiredViewAsType(source, R.id.mCurrentTimeTv, "field 'mCurrentTimeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mBackImg, "method 'onViewClicked'");
    viewBackImg = view;
    // The clicked view is passed on unchanged, so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.mLocationFlagLayout, "method 'onViewClicked'");
    viewLocationFlagLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.mSubmitBtn, "method 'onViewClicked'");
    viewSubmitBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.mInformationTv, "method 'onViewClicked'");
    viewInformationTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is taken and cleared first, so a second call throws instead of touching the views
    // again.
    MealsApplyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the activity holding no views after unbind.
    target.mLogoImg = null;
    target.mUserNameTv = null;
    target.mUserUnitTv = null;
    target.mOvertimeEt = null;
    target.mCurrentLocationTv = null;
    target.mLocationFlagTv = null;
    target.mCurrentTimeTv = null;

    // Each listener is removed before its reference is dropped.
    viewBackImg.setOnClickListener(null);
    viewBackImg = null;
    viewLocationFlagLayout.setOnClickListener(null);
    viewLocationFlagLayout = null;
    viewSubmitBtn.setOnClickListener(null);
    viewSubmitBtn = null;
    viewInformationTv.setOnClickListener(null);
    viewInformationTv = null;
  }
}
