package com.sollanor.oa.view;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollanor.oa.R;

/**
 * Binds PhotoDialog's three buttons and routes every click to onViewClicked.
 */
public class PhotoDialog_ViewBinding implements Unbinder {
  private PhotoDialog target;

  private View view7f080089;

  private View view7f0800a1;

  private View view7f080281;

  public PhotoDialog_ViewBinding(PhotoDialog target) {
    // Uses the decor view; the dialog's content must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public PhotoDialog_ViewBinding(final PhotoDialog target, View source) {
    this.target = target;

    View view;
    // Field and click share one lookup, so the id must name a Button or castView throws.
    view = Utils.findRequiredView(source, R.id.takePhotoBtn, "field 'takePhotoBtn' and method 'onViewClicked'");
    target.takePhotoBtn = Utils.castView(view, R.id.takePhotoBtn, "field 'takePhotoBtn'", Button.class);
    // The listener is stored so unbind can clear it.
    view7f080281 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.albumBtn, "field 'albumBtn' and method 'onViewClicked'");
    target.albumBtn = Utils.castView(view, R.id.albumBtn, "field 'albumBtn'", Button.class);
    view7f080089 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelBtn, "field 'cancelBtn' and method 'onViewClicked'");
    target.cancelBtn = Utils.castView(view, R.id.cancelBtn, "field 'cancelBtn'", Button.class);
    view7f0800a1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Throws on a second call; fields are nulled before listeners are removed.
   */
  @Override
  public void unbind() {
    PhotoDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.takePhotoBtn = null;
    target.albumBtn = null;
    target.cancelBtn = null;

    // Each stored view gets its listener removed and its reference dropped so the dialog can be
    // freed.
    view7f080281.setOnClickListener(null);
    view7f080281 = null;
    view7f080089.setOnClickListener(null);
    view7f080089 = null;
    view7f0800a1.setOnClickListener(null);
    view7f0800a1 = null;
  }
}
