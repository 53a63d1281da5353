/*
 * Connects the okTv view under a source view to MealsInformationDialog.onViewClicked through a
 * debouncing listener, and keeps that view so unbind can detach the listener; it assigns no dialog
 * fields.
 */
package com.sollanor.oa.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollanor.oa.R;

public class MealsInformationDialog_ViewBinding implements Unbinder {
  private MealsInformationDialog target;

  private View okTvView;

  /**
   * Searches the dialog's window decor view, so the dialog's content must already be set or the
   * required lookup throws.
   */
  public MealsInformationDialog_ViewBinding(MealsInformationDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public MealsInformationDialog_ViewBinding(final MealsInformationDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.okTv, "method 'onViewClicked'");
    okTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    okTvView.setOnClickListener(null);
    okTvView = null;
  }
}
