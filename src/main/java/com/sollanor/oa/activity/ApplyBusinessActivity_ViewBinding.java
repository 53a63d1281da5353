/*
 * Binds mWebView on ApplyBusinessActivity: it looks up R.id.mWebView, in the window's decor view
 * by default, and fails if the view is missing or not a BridgeWebView.
 */
package com.sollanor.oa.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollanor.oa.R;
import com.sollanor.oa.jsbridge.BridgeWebView;

public class ApplyBusinessActivity_ViewBinding implements Unbinder {
  private ApplyBusinessActivity target;

  public ApplyBusinessActivity_ViewBinding(ApplyBusinessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ApplyBusinessActivity_ViewBinding(ApplyBusinessActivity target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.mWebView, "field 'mWebView'", BridgeWebView.class);
  }

  @Override
  public void unbind() {
    ApplyBusinessActivity target = this.target;
    // The target is cleared after the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
  }
}
