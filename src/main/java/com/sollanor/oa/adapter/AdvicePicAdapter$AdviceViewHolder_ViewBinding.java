/*
 * Binds the picture and delete ImageViews of one grid item into an AdviceViewHolder's fields by
 * looking each up by id in the item view, failing if either is absent; unbind later sets both
 * fields back to null.
 */
package com.sollanor.oa.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollanor.oa.R;

public class AdvicePicAdapter$AdviceViewHolder_ViewBinding implements Unbinder {
  private AdvicePicAdapter.AdviceViewHolder target;

  public AdvicePicAdapter$AdviceViewHolder_ViewBinding(AdvicePicAdapter.AdviceViewHolder target,
      View source) {
    this.target = target;

    target.picImv = Utils.findRequiredViewAsType(source, R.id.item_advice_gridview_imv, "field 'picImv'", ImageView.class);
    target.delImv = Utils.findRequiredViewAsType(source, R.id.item_advice_gridview_del, "field 'delImv'", ImageView.class);
  }

  @Override
  public void unbind() {
    AdvicePicAdapter.AdviceViewHolder target = this.target;
    // Clearing target first makes a second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.picImv = null;
    target.delImv = null;
  }
}
