/*
 * Binds VisitorDetailActivity's nine view fields by id and wires the back, void, SMS and share
 * controls to onViewClicked; unbind undoes both. The four clickable views are also kept in fields,
 * which unbind uses to detach their listeners. The one-argument constructor searches the window's
 * decor view. A missing id or a mismatched view type fails at bind time rather than later.
 */
package com.sollanor.oa.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollanor.oa.R;

public class VisitorDetailActivity_ViewBinding implements Unbinder {
  private VisitorDetailActivity target;

  private View backImgView;

  private View disableBtnView;

  private View messageBtnView;

  private View wechatBtnView;

  public VisitorDetailActivity_ViewBinding(VisitorDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VisitorDetailActivity_ViewBinding(final VisitorDetailActivity target, View source) {
    this.target = target;

    // The variable view is reused for each clickable lookup, and each result is saved to its own
    // field before the next lookup replaces it.
    View view;
    target.mQrcodeImg = Utils.findRequiredViewAsType(source, R.id.mQrcodeImg, "field 'mQrcodeImg'", ImageView.class);
    target.mVisitDataTv = Utils.findRequiredViewAsType(source, R.id.mVisitDataTv, "field 'mVisitDataTv'", TextView.class);
    target.mVisitFloorTv = Utils.findRequiredViewAsType(source, R.id.mVisitFloorTv, "field 'mVisitFloorTv'", TextView.class);
    target.mCompanyNameTv = Utils.findRequiredViewAsType(source, R.id.mCompanyNameTv, "field 'mCompanyNameTv'", TextView.class);
    target.mVisitorTv = Utils.findRequiredViewAsType(source, R.id.mVisitorTv, "field 'mVisitorTv'", TextView.class);
    target.mTelephoneTv = Utils.findRequiredViewAsType(source, R.id.mTelephoneTv, "field 'mTelephoneTv'", TextView.class);
    target.mNumTv = Utils.findRequiredViewAsType(source, R.id.mNumTv, "field 'mNumTv'", TextView.class);
    target.mVisitReasonTv = Utils.findRequiredViewAsType(source, R.id.mVisitReasonTv, "field 'mVisitReasonTv'", TextView.class);
    target.mButtonLayout = Utils.findRequiredViewAsType(source, R.id.mButtonLayout, "field 'mButtonLayout'", LinearLayout.class);
    // The description string names the target method, and it is used in the failure message if the
    // id is not found.
    view = Utils.findRequiredView(source, R.id.mBackImg, "method 'onViewClicked'");
    backImgView = view;
    // ButterKnife's DebouncingOnClickListener ignores a click arriving while an earlier one is
    // still being handled. This comes on top of the activity's own fast-click check in
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Every clickable view routes to the same method, which tells the views apart by their id.
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mDisableBtn, "method 'onViewClicked'");
    disableBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mMessageBtn, "method 'onViewClicked'");
    messageBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mWechatBtn, "method 'onViewClicked'");
    wechatBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    VisitorDetailActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views.
    target.mQrcodeImg = null;
    target.mVisitDataTv = null;
    target.mVisitFloorTv = null;
    target.mCompanyNameTv = null;
    target.mVisitorTv = null;
    target.mTelephoneTv = null;
    target.mNumTv = null;
    target.mVisitReasonTv = null;
    target.mButtonLayout = null;

    // Listeners are removed before the view fields are cleared, so the views stop holding
    // anonymous listeners that capture the activity as target.
    backImgView.setOnClickListener(null);
    backImgView = null;
    disableBtnView.setOnClickListener(null);
    disableBtnView = null;
    messageBtnView.setOnClickListener(null);
    messageBtnView = null;
    wechatBtnView.setOnClickListener(null);
    wechatBtnView = null;
  }
}
