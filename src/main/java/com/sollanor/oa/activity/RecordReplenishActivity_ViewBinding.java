/*
 * Connects the six view fields of RecordReplenishActivity to their layout ids, the lookups
 * ButterKnife.bind performs for that activity. The one-argument constructor searches from the
 * window's decor view, and the two-argument one searches from any root passed in. Each
 * findRequiredViewAsType call fails, naming the quoted field, if the id is missing or has a
 * different type. unbind nulls every field and the target reference.
 */
package com.sollanor.oa.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollanor.oa.R;
import com.sollanor.oa.view.IconDelEditText;
import com.sollanor.oa.view.wheelView.WheelView;

public class RecordReplenishActivity_ViewBinding implements Unbinder {
  private RecordReplenishActivity target;

  public RecordReplenishActivity_ViewBinding(RecordReplenishActivity target) {
    // The decor view is the window's top view, so any id in the content layout can be found from
    // it.
    this(target, target.getWindow().getDecorView());
  }

  public RecordReplenishActivity_ViewBinding(RecordReplenishActivity target, View source) {
    this.target = target;

    target.mFirstView = Utils.findRequiredViewAsType(source, R.id.wv_attendance_replenish_wheelview_view1, "field 'mFirstView'", WheelView.class);
    target.mSecondView = Utils.findRequiredViewAsType(source, R.id.wv_attendance_replenish_wheelview_view2, "field 'mSecondView'", WheelView.class);
    target.mOkTv = Utils.findRequiredViewAsType(source, R.id.attendance_replenish_submit_btn, "field 'mOkTv'", TextView.class);
    target.mCancelTv = Utils.findRequiredViewAsType(source, R.id.attendance_replenish_cancel_btn, "field 'mCancelTv'", TextView.class);
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.rl_attendance_replenish_wheelview, "field 'mLayout'", RelativeLayout.class);
    target.reasonEdt = Utils.findRequiredViewAsType(source, R.id.attendance_replenish_reason_edt, "field 'reasonEdt'", IconDelEditText.class);
  }

  @Override
  public void unbind() {
    RecordReplenishActivity target = this.target;
    // target becomes null after the first unbind, so a second call throws instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFirstView = null;
    target.mSecondView = null;
    target.mOkTv = null;
    target.mCancelTv = null;
    target.mLayout = null;
    target.reasonEdt = null;
  }
}
