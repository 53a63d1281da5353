/*
 * Binds the approval screen's views to the activity's fields and routes clicks on the back,
 * search, pass and reject views to onViewClicked. The constructor looks each view up by id under
 * the given root, failing with a message naming the field if a view is missing or of the wrong
 * type. Each clickable view is kept in its own field so unbind can remove its listener, and unbind
 * clears every field it set.
 */
package com.sollanor.oa.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.sollanor.oa.R;

public class MealsApproveActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind call throws.
   */
  private MealsApproveActivity target;

  private View mRejectBtnView;
  private View mPassBtnView;
  private View mBackImgView;
  private View mSearchBtnView;

  /**
   * Uses the window's decor view as the root, so the content view must already be set when this
   * runs.
   */
  public MealsApproveActivity_ViewBinding(MealsApproveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MealsApproveActivity_ViewBinding(final MealsApproveActivity target, View source) {
    this.target = target;

    View view;
    target.mSearchEt = Utils.findRequiredViewAsType(source, R.id.mSearchEt, "field 'mSearchEt'", EditText.class);
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.mAllSelectCb = Utils.findRequiredViewAsType(source, R.id.mAllSelectCb, "field 'mAllSelectCb'", CheckBox.class);
    target.rgApproval = Utils.findRequiredViewAsType(source, R.id.rg_approval, "field 'rgApproval'", RadioGroup.class);
    target.rbNotApp = Utils.findRequiredViewAsType(source, R.id.rb_not_app, "field 'rbNotApp'", RadioButton.class);
    target.rbHaveApp = Utils.findRequiredViewAsType(source, R.id.rb_have_app, "field 'rbHaveApp'", RadioButton.class);
    // Pass and reject are both fields and click sources, so they are found as plain views first
    // and then cast; the lookup message names both uses.
    view = Utils.findRequiredView(source, R.id.mRejectBtn, "field 'mRejectBtn' and method 'onViewClicked'");
    target.mRejectBtn = Utils.castView(view, R.id.mRejectBtn, "field 'mRejectBtn'", Button.class);
    mRejectBtnView = view;
    // DebouncingOnClickListener drops rapid repeat clicks and passes the view to onViewClicked,
    // which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mPassBtn, "field 'mPassBtn' and method 'onViewClicked'");
    target.mPassBtn = Utils.castView(view, R.id.mPassBtn, "field 'mPassBtn'", Button.class);
    mPassBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Back and search have no field in the activity; only their click listener is set.
    view = Utils.findRequiredView(source, R.id.mBackImg, "method 'onViewClicked'");
    mBackImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mSearchBtn, "method 'onViewClicked'");
    mSearchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MealsApproveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchEt = null;
    target.swipeTarget = null;
    target.swipeToLoadLayout = null;
    target.mAllSelectCb = null;
    target.rgApproval = null;
    target.rbNotApp = null;
    target.rbHaveApp = null;
    target.mRejectBtn = null;
    target.mPassBtn = null;

    // Removing the listeners leaves the views without references back to the activity.
    mRejectBtnView.setOnClickListener(null);
    mRejectBtnView = null;
    mPassBtnView.setOnClickListener(null);
    mPassBtnView = null;
    mBackImgView.setOnClickListener(null);
    mBackImgView = null;
    mSearchBtnView.setOnClickListener(null);
    mSearchBtnView = null;
  }
}
