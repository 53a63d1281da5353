/*
 * Assigns MainActivity's five view fields by looking up their ids in a source view, and clears
 * them on unbind. ButterKnife's findRequiredViewAsType throws when a view is missing or has the
 * wrong type. unbind drops the stored target first, so a second call throws.
 */
package com.sollanor.oa.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollanor.oa.R;
import com.sollanor.oa.view.imageindicator.CustomViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    // Looks the views up from the window's decor view, which contains the content layout.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.home_viewpager, "field 'mViewPager'", CustomViewPager.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.home_viewpager_fl, "field 'mFrameLayout'", FrameLayout.class);
    target.mRbHome = Utils.findRequiredViewAsType(source, R.id.rb_home, "field 'mRbHome'", RadioButton.class);
    target.mRbPhoneBook = Utils.findRequiredViewAsType(source, R.id.rb_phonebook, "field 'mRbPhoneBook'", RadioButton.class);
    target.mRbUser = Utils.findRequiredViewAsType(source, R.id.rb_user, "field 'mRbUser'", RadioButton.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A cleared target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mFrameLayout = null;
    target.mRbHome = null;
    target.mRbPhoneBook = null;
    target.mRbUser = null;
  }
}
