/*
 * Wires the views of a UserFragment layout into that fragment's fields and later clears them,
 * following ButterKnife's Unbinder contract. The constructor looks up each view by resource id
 * under the given root view and assigns it to the matching field, and unbind nulls those same
 * fields. The stored target is the only state: the constructor sets it and the first unbind clears
 * it, so unbind must come after construction and works only once.
 */
package com.sollanor.oa.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollanor.oa.R;
import com.sollanor.oa.view.RoundedImageView;

public class UserFragment_ViewBinding implements Unbinder {
	/**
	 * The fragment whose fields are filled; null after unbind, which marks the bindings as
	 * cleared.
	 */
	private UserFragment target;

	public UserFragment_ViewBinding(UserFragment target, View source) {
		this.target = target;

		// Each lookup throws, naming the quoted field, if the id is absent or the view has another
		// class, so a layout change shows up here rather than as a later null.
		target.exitTv = Utils.findRequiredViewAsType(source, R.id.fragment_user_exitTv, "field 'exitTv'", TextView.class);
		target.userLl = Utils.findRequiredViewAsType(source, R.id.fragment_user_avatarLl, "field 'userLl'", LinearLayout.class);
		target.userNameTv = Utils.findRequiredViewAsType(source, R.id.fragment_user_nameTv, "field 'userNameTv'", TextView.class);
		target.genderImv = Utils.findRequiredViewAsType(source, R.id.fragment_user_genderImv, "field 'genderImv'", ImageView.class);
		target.avatarRmv = Utils.findRequiredViewAsType(source, R.id.fragement_user_avatar_rmv, "field 'avatarRmv'", RoundedImageView.class);
		target.departmentTv = Utils.findRequiredViewAsType(source, R.id.fragment_user_departmentTv, "field 'departmentTv'", TextView.class);
		target.jobTitleTv = Utils.findRequiredViewAsType(source, R.id.fragment_user_jobTitleTv, "field 'jobTitleTv'", TextView.class);
		target.adviceRl = Utils.findRequiredViewAsType(source, R.id.fragment_user_adviceRl, "field 'adviceRl'", RelativeLayout.class);
		target.repairRl = Utils.findRequiredViewAsType(source, R.id.fragment_user_repairRl, "field 'repairRl'", RelativeLayout.class);
		target.orderRl = Utils.findRequiredViewAsType(source, R.id.fragment_user_orderRl, "field 'orderRl'", RelativeLayout.class);
		target.mealsRl = Utils.findRequiredViewAsType(source, R.id.fragment_user_mealsRl, "field 'mealsRl'", RelativeLayout.class);
		target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
	}

	@Override
	public void unbind() {
		UserFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Cleared before the fields are nulled, so a repeated call throws above.
		this.target = null;

		target.exitTv = null;
		target.userLl = null;
		target.userNameTv = null;
		target.genderImv = null;
		target.avatarRmv = null;
		target.departmentTv = null;
		target.jobTitleTv = null;
		target.adviceRl = null;
		target.repairRl = null;
		target.orderRl = null;
		target.mealsRl = null;
		target.tvVersion = null;
	}
}
