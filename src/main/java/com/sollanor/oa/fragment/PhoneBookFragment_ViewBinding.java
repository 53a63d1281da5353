/*
 * Binds PhoneBookFragment's view fields to views found by id under a root view, and clears them
 * again on unbind. The constructor does every lookup at once, and each lookup fails if its id is
 * missing or its view has the wrong type. unbind nulls both the stored target and each bound
 * field.
 */
package com.sollanor.oa.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollanor.oa.R;

public class PhoneBookFragment_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null marks the bindings as already cleared.
   */
  private PhoneBookFragment target;

  public PhoneBookFragment_ViewBinding(PhoneBookFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent under source or the view is not the
    // requested class; the quoted field name goes into that error.
    target.mExportTv = Utils.findRequiredViewAsType(source, R.id.fragment_phonebook_export_Tv, "field 'mExportTv'", TextView.class);
    target.mDepartment_btn = Utils.findRequiredViewAsType(source, R.id.fragment_phonebook_department_btn, "field 'mDepartment_btn'", RadioButton.class);
    target.mIndividual_btn = Utils.findRequiredViewAsType(source, R.id.fragment_phonebook_individual_btn, "field 'mIndividual_btn'", RadioButton.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.fragment_phonebook_viewPager, "field 'mViewPager'", ViewPager.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.fragment_phonebook_framelayout, "field 'mFrameLayout'", FrameLayout.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.fragment_phonebook_searchEt, "field 'mEditText'", EditText.class);
    target.mLoadView = Utils.findRequiredViewAsType(source, R.id.fragment_phonebook_levelView, "field 'mLoadView'", ImageView.class);
    target.mReLoadTv = Utils.findRequiredViewAsType(source, R.id.fragment_phonebook_reloadTv, "field 'mReLoadTv'", TextView.class);
  }

  @Override
  public void unbind() {
    PhoneBookFragment target = this.target;
    // A second unbind fails here rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mExportTv = null;
    target.mDepartment_btn = null;
    target.mIndividual_btn = null;
    target.mViewPager = null;
    target.mFrameLayout = null;
    target.mEditText = null;
    target.mLoadView = null;
    target.mReLoadTv = null;
  }
}
