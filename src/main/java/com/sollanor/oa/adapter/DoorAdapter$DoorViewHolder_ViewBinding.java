/*
 * Fills the three view fields of a DoorAdapter.DoorViewHolder from its row by id, throwing if a
 * view is missing or of another class. unbind nulls them again, and it throws if called a second
 * time because it clears the stored holder first.
 */
package com.sollanor.oa.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollanor.oa.R;

public class DoorAdapter$DoorViewHolder_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; checked so that a second unbind is refused.
   */
  private DoorAdapter.DoorViewHolder target;

  public DoorAdapter$DoorViewHolder_ViewBinding(DoorAdapter.DoorViewHolder target, View source) {
    this.target = target;

    target.locationTv = Utils.findRequiredViewAsType(source, R.id.item_entrance_guard_locationTv, "field 'locationTv'", TextView.class);
    target.doorImv = Utils.findRequiredViewAsType(source, R.id.item_entrance_guard_doorImv, "field 'doorImv'", ImageView.class);
    target.doorTv = Utils.findRequiredViewAsType(source, R.id.item_entrance_guard_doorTv, "field 'doorTv'", TextView.class);
  }

  @Override
  public void unbind() {
    DoorAdapter.DoorViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.locationTv = null;
    target.doorImv = null;
    target.doorTv = null;
  }
}
