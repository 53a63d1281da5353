/*
 * Looks up PhotoDialog's three buttons under a source view, assigns them to its fields and gives
 * each a debouncing listener that forwards the tap to onViewClicked. Each button is also kept here
 * so unbind can remove its listener. unbind also nulls the dialog's fields and may run only once
 * per binding.
 */
package com.sollanor.oa.view;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollanor.oa.R;

public class PhotoDialog_ViewBinding implements Unbinder {
  private PhotoDialog target;

  private View albumBtnView;

  private View cancelBtnView;

  private View takePhotoBtnView;

  /**
   * Searches the window's decor view, so the content must already be set or each required lookup
   * below throws.
   */
  public PhotoDialog_ViewBinding(PhotoDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public PhotoDialog_ViewBinding(final PhotoDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the layout lacks the id. castView then
    // checks that the view is a Button.
    view = Utils.findRequiredView(source, R.id.takePhotoBtn, "field 'takePhotoBtn' and method 'onViewClicked'");
    target.takePhotoBtn = Utils.castView(view, R.id.takePhotoBtn, "field 'takePhotoBtn'", Button.class);
    takePhotoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.albumBtn, "field 'albumBtn' and method 'onViewClicked'");
    target.albumBtn = Utils.castView(view, R.id.albumBtn, "field 'albumBtn'", Button.class);
    albumBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelBtn, "field 'cancelBtn' and method 'onViewClicked'");
    target.cancelBtn = Utils.castView(view, R.id.cancelBtn, "field 'cancelBtn'", Button.class);
    cancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PhotoDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.takePhotoBtn = null;
    target.albumBtn = null;
    target.cancelBtn = null;

    // Removing the listeners drops the anonymous classes that hold the dialog, so the views no
    // longer reference it.
    takePhotoBtnView.setOnClickListener(null);
    takePhotoBtnView = null;
    albumBtnView.setOnClickListener(null);
    albumBtnView = null;
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
  }
}
