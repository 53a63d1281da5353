/*
 * Connects MealsRecordActivity's two view fields and its back-button click to views found by id
 * under a source view. unbind reverses this and can run only once.
 */
package com.sollanor.oa.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.sollanor.oa.R;

public class MealsRecordActivity_ViewBinding implements Unbinder {
  private MealsRecordActivity target;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View backImgView;

  public MealsRecordActivity_ViewBinding(MealsRecordActivity target) {
    // Searches the whole window's decor view for the ids.
    this(target, target.getWindow().getDecorView());
  }

  public MealsRecordActivity_ViewBinding(final MealsRecordActivity target, View source) {
    this.target = target;

    View view;
    // Throws when the id is absent or the view has another type, and the description string names
    // the field in that error.
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    view = Utils.findRequiredView(source, R.id.mBackImg, "method 'onViewClicked'");
    backImgView = view;
    // Repeated clicks in quick succession are ignored, so finish runs once per tap burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MealsRecordActivity target = this.target;
    // The first unbind nulls target, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeTarget = null;
    target.swipeToLoadLayout = null;

    backImgView.setOnClickListener(null);
    backImgView = null;
  }
}
