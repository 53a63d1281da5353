/*
 * Looks up five views of an EntranceGuardActivity by resource id and stores them in the activity's
 * fields: an avatar image, two text lines, a list and its swipe-to-load container. unbind later
 * sets those same fields back to null and detaches the binding from its activity.
 */
package com.sollanor.oa.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.sollanor.oa.R;
import com.sollanor.oa.view.RoundedImageView;

public class EntranceGuardActivity_ViewBinding implements Unbinder {
  private EntranceGuardActivity target;

  /**
   * Uses the window's decor view as the search root, so every id must be somewhere in the
   * activity's content.
   */
  public EntranceGuardActivity_ViewBinding(EntranceGuardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if its id is missing or the view has another type, and the error names the
   * field.
   */
  public EntranceGuardActivity_ViewBinding(EntranceGuardActivity target, View source) {
    this.target = target;

    target.avatarRmv = Utils.findRequiredViewAsType(source, R.id.activity_entrance_guard_rmv, "field 'avatarRmv'", RoundedImageView.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.activity_entrance_guard_userName_tv, "field 'userNameTv'", TextView.class);
    target.userUnitTv = Utils.findRequiredViewAsType(source, R.id.activity_entrance_guard_userUnit_tv, "field 'userUnitTv'", TextView.class);
    // The list is found through the shared id swipe_target, not an id prefixed with the screen
    // name like the other views.
    target.doorRlv = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'doorRlv'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.activity_entrance_guard_sLl, "field 'swipeLayout'", SwipeToLoadLayout.class);
  }

  @Override
  public void unbind() {
    EntranceGuardActivity target = this.target;
    // A binding can be cleared only once; a second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarRmv = null;
    target.userNameTv = null;
    target.userUnitTv = null;
    target.doorRlv = null;
    target.swipeLayout = null;
  }
}
