/*
 * Connects LoginActivity's annotated fields to the views in its layout and later releases them.
 * Each lookup throws an exception naming the field if the id is missing or its view has another
 * type. unbind clears the fields and the stored target, so any second call throws.
 */
package com.sollanor.oa.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollanor.oa.R;
import com.sollanor.oa.view.IconDelEditText;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches the whole window, so setContentView must already have run, as it does in initViews
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.mCardNumTv = Utils.findRequiredViewAsType(source, R.id.login_cardNum_edt, "field 'mCardNumTv'", IconDelEditText.class);
    target.mPwdTv = Utils.findRequiredViewAsType(source, R.id.login_pwd_edt, "field 'mPwdTv'", IconDelEditText.class);
    target.mLoginBtn = Utils.findRequiredViewAsType(source, R.id.login_btn, "field 'mLoginBtn'", Button.class);
    target.mLoginLayout = Utils.findRequiredViewAsType(source, R.id.login_layout, "field 'mLoginLayout'", LinearLayout.class);
    target.mLogoIv = Utils.findRequiredViewAsType(source, R.id.login_logo_iv, "field 'mLogoIv'", ImageView.class);
    target.mForgetPwdTv = Utils.findRequiredViewAsType(source, R.id.login_forgetpwd_txt, "field 'mForgetPwdTv'", TextView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.login_scrollView, "field 'mScrollView'", ScrollView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // target is null only after an earlier unbind, so unbinding twice is reported instead of being
    // ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCardNumTv = null;
    target.mPwdTv = null;
    target.mLoginBtn = null;
    target.mLoginLayout = null;
    target.mLogoIv = null;
    target.mForgetPwdTv = null;
    target.mScrollView = null;
  }
}
