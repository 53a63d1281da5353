/*
 * Finds the visitor-input activity's views under a root view, stores them in the activity's fields
 * and attaches its click handlers. The constructor looks up each required view by id, casts it to
 * the field's type and assigns it to the target. Clicks on the order-time layout, visit-floor
 * layout, back image and history-record text all go to target.onViewClicked with the clicked view.
 * The submit button calls commit instead. Each clickable view is also kept in a private field so
 * unbind can detach its listener. unbind must run at most once after construction.
 */
package com.sollanor.oa.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollanor.oa.R;

public class InputVisitorActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as already cleared.
   */
  private InputVisitorActivity target;

  /**
   * Kept only so unbind can remove the click listener; the same view instance is also assigned to
   * target.mOrderTimeLayout.
   */
  private View viewOrderTimeLayout;

  private View viewVisitFloorLayout;

  private View viewBackImg;

  private View viewHistoryRecordTv;

  private View viewSubmitBtn;

  /**
   * Uses the window's decor view as the root, so the content view must already be set or the
   * required lookups fail.
   */
  public InputVisitorActivity_ViewBinding(InputVisitorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InputVisitorActivity_ViewBinding(final InputVisitorActivity target, View source) {
    this.target = target;

    View view;
    target.mOrderTimeTv = Utils.findRequiredViewAsType(source, R.id.mOrderTimeTv, "field 'mOrderTimeTv'", TextView.class);
    // Found first as a plain View and cast afterwards because the same instance is needed both for
    // the field and for the listener; the description string names both uses for the error message
    // when the id is absent.
    view = Utils.findRequiredView(source, R.id.mOrderTimeLayout, "field 'mOrderTimeLayout' and method 'onViewClicked'");
    target.mOrderTimeLayout = Utils.castView(view, R.id.mOrderTimeLayout, "field 'mOrderTimeLayout'", LinearLayout.class);
    viewOrderTimeLayout = view;
    // Every click is delivered through doClick, which passes the clicked view on so onViewClicked
    // can tell the sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mAllDayRb = Utils.findRequiredViewAsType(source, R.id.mAllDayRb, "field 'mAllDayRb'", RadioButton.class);
    target.mAmDayRb = Utils.findRequiredViewAsType(source, R.id.mAmDayRb, "field 'mAmDayRb'", RadioButton.class);
    target.mPmDayRb = Utils.findRequiredViewAsType(source, R.id.mPmDayRb, "field 'mPmDayRb'", RadioButton.class);
    target.mVisitFloorTv = Utils.findRequiredViewAsType(source, R.id.mVisitFloorTv, "field 'mVisitFloorTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mVisitFloorLayout, "field 'mVisitFloorLayout' and method 'onViewClicked'");
    target.mVisitFloorLayout = Utils.castView(view, R.id.mVisitFloorLayout, "field 'mVisitFloorLayout'", LinearLayout.class);
    viewVisitFloorLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mCompanyNameEt = Utils.findRequiredViewAsType(source, R.id.mCompanyNameEt, "field 'mCompanyNameEt'", EditText.class);
    target.mVisitorEt = Utils.findRequiredViewAsType(source, R.id.mVisitorEt, "field 'mVisitorEt'", EditText.class);
    target.mNumberEt = Utils.findRequiredViewAsType(source, R.id.mNumberEt, "field 'mNumberEt'", EditText.class);
    target.mReasonEt = Utils.findRequiredViewAsType(source, R.id.mReasonEt, "field 'mReasonEt'", EditText.class);
    target.mTelephoneEt = Utils.findRequiredViewAsType(source, R.id.mTelephoneEt, "field 'mTelephoneEt'", EditText.class);
    target.mSelectCb = Utils.findRequiredViewAsType(source, R.id.mSelectCb, "field 'mSelectCb'", CheckBox.class);
    // The back image has no activity field, so this private reference is the only one kept, and it
    // exists just for detaching the listener.
    view = Utils.findRequiredView(source, R.id.mBackImg, "method 'onViewClicked'");
    viewBackImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mHistoryRecordTv, "method 'onViewClicked'");
    viewHistoryRecordTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Unlike the other handlers, commit takes no view argument.
    view = Utils.findRequiredView(source, R.id.mSubmitBtn, "method 'commit'");
    viewSubmitBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.commit();
      }
    });
  }

  @Override
  public void unbind() {
    InputVisitorActivity target = this.target;
    // A second unbind call fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding views after unbinding.
    target.mOrderTimeTv = null;
    target.mOrderTimeLayout = null;
    target.mAllDayRb = null;
    target.mAmDayRb = null;
    target.mPmDayRb = null;
    target.mVisitFloorTv = null;
    target.mVisitFloorLayout = null;
    target.mCompanyNameEt = null;
    target.mVisitorEt = null;
    target.mNumberEt = null;
    target.mReasonEt = null;
    target.mTelephoneEt = null;
    target.mSelectCb = null;

    // Removing each listener drops the anonymous class that captured target, so the views no
    // longer reach the activity.
    viewOrderTimeLayout.setOnClickListener(null);
    viewOrderTimeLayout = null;
    viewVisitFloorLayout.setOnClickListener(null);
    viewVisitFloorLayout = null;
    viewBackImg.setOnClickListener(null);
    viewBackImg = null;
    viewHistoryRecordTv.setOnClickListener(null);
    viewHistoryRecordTv = null;
    viewSubmitBtn.setOnClickListener(null);
    viewSubmitBtn = null;
  }
}
