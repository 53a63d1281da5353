/*
 * Fills ParkInfoActivity's web view, back button and title fields from the layout, and clears them
 * again on unbind. The constructor that takes only the activity searches its window's decor view.
 * Each lookup throws if the id is missing or the view has a different type. No click handlers are
 * attached, so unbind only nulls the fields, and it refuses a second call.
 */
package com.sollanor.oa.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollanor.oa.R;

public class ParkInfoActivity_ViewBinding implements Unbinder {
  private ParkInfoActivity target;

  public ParkInfoActivity_ViewBinding(ParkInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ParkInfoActivity_ViewBinding(ParkInfoActivity target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.parkinfo_webView, "field 'mWebView'", WebView.class);
    target.mGobackImb = Utils.findRequiredViewAsType(source, R.id.parkinfo_gobackIbtn, "field 'mGobackImb'", ImageButton.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.parkinfo_title, "field 'mTitleTv'", TextView.class);
  }

  @Override
  public void unbind() {
    ParkInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mGobackImb = null;
    target.mTitleTv = null;
  }
}
