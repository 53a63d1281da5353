/*
 * Connects an OrderDinnerActivity to its layout. It assigns each view field from a source view,
 * routes taps on the submit button to commit and taps on the standard selector to showStandard,
 * and unbind later clears the fields and detaches both click listeners.
 */
package com.sollanor.oa.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollanor.oa.R;
import com.sollanor.oa.view.RoundedImageView;
import com.sollanor.oa.view.wheelView.WheelView;

public class OrderDinnerActivity_ViewBinding implements Unbinder {
  private OrderDinnerActivity target;

  private View commitView;
  private View standardView;

  public OrderDinnerActivity_ViewBinding(OrderDinnerActivity target) {
    // Uses the window's decor view as the root, so every id must exist in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup requires its view to exist with the expected type; a missing or mistyped view
   * fails the binding instead of leaving the field null.
   */
  public OrderDinnerActivity_ViewBinding(final OrderDinnerActivity target, View source) {
    this.target = target;

    View view;
    target.avatarRmv = Utils.findRequiredViewAsType(source, R.id.activity_dinner_rmv, "field 'avatarRmv'", RoundedImageView.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.activity_dinner_userName_tv, "field 'userNameTv'", TextView.class);
    target.userUnitTv = Utils.findRequiredViewAsType(source, R.id.activity_dinner_userUnit_tv, "field 'userUnitTv'", TextView.class);
    target.mFirstView = Utils.findRequiredViewAsType(source, R.id.activity_dinner_view1, "field 'mFirstView'", WheelView.class);
    target.mSecondView = Utils.findRequiredViewAsType(source, R.id.activity_dinner_view2, "field 'mSecondView'", WheelView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.activity_dinner_scrollView, "field 'mScrollView'", ScrollView.class);
    target.companyEdt = Utils.findRequiredViewAsType(source, R.id.activity_dinner_companyEdt, "field 'companyEdt'", EditText.class);
    target.numEdt = Utils.findRequiredViewAsType(source, R.id.activity_dinner_numberEdt, "field 'numEdt'", EditText.class);
    target.standardTv = Utils.findRequiredViewAsType(source, R.id.activity_dinner_standardTv, "field 'standardTv'", TextView.class);
    target.detailEdt = Utils.findRequiredViewAsType(source, R.id.activity_dinner_detailEdt, "field 'detailEdt'", EditText.class);
    // One view serves as both the submitBtn field and the click target for commit.
    view = Utils.findRequiredView(source, R.id.activity_dinner_commit_btn, "field 'submitBtn' and method 'commit'");
    target.submitBtn = Utils.castView(view, R.id.activity_dinner_commit_btn, "field 'submitBtn'", Button.class);
    commitView = view;
    // The debouncing listener filters rapid repeat taps, so one burst of taps does not start
    // several submits.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_dinner_selectStandardTv, "method 'showStandard'");
    // The selector has no field on the activity; it is kept only so unbind can remove its
    // listener.
    standardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showStandard();
      }
    });
  }

  @Override
  public void unbind() {
    OrderDinnerActivity target = this.target;
    // A second unbind throws, because the target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarRmv = null;
    target.userNameTv = null;
    target.userUnitTv = null;
    target.mFirstView = null;
    target.mSecondView = null;
    target.mScrollView = null;
    target.companyEdt = null;
    target.numEdt = null;
    target.standardTv = null;
    target.detailEdt = null;
    target.submitBtn = null;

    // Removing the listeners stops the views from calling back into the activity after unbinding.
    commitView.setOnClickListener(null);
    commitView = null;
    standardView.setOnClickListener(null);
    standardView = null;
  }
}
