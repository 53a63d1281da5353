/*
 * Binds the ten view fields of a DeclarationAdapter.AdviceViewHolder to child views of its row,
 * and later releases them. The constructor looks up each child by its R.id and casts it to the
 * field's type, throwing if the view is missing or of another class. unbind nulls the same fields.
 * Each instance serves one holder, and unbind may run only once because it clears the stored
 * target first.
 */
package com.sollanor.oa.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollanor.oa.R;

public class DeclarationAdapter$AdviceViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound; it becomes null after unbind, which is how a second unbind call is
   * detected.
   */
  private DeclarationAdapter.AdviceViewHolder target;

  public DeclarationAdapter$AdviceViewHolder_ViewBinding(DeclarationAdapter.AdviceViewHolder target,
      View source) {
    this.target = target;

    // The quoted field name is used in the exception message when source has no view with this id
    // or the view has a different class.
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.item_declaration_timeTv, "field 'timeTv'", TextView.class);
    target.msgTypeTv = Utils.findRequiredViewAsType(source, R.id.item_declaration_msgTypeTv, "field 'msgTypeTv'", TextView.class);
    target.dealTv = Utils.findRequiredViewAsType(source, R.id.item_declaration_dealTv, "field 'dealTv'", TextView.class);
    target.msgTv = Utils.findRequiredViewAsType(source, R.id.item_declaration_msgTv, "field 'msgTv'", TextView.class);
    target.msgTypeRl = Utils.findRequiredViewAsType(source, R.id.item_declaration_msgTypeRl, "field 'msgTypeRl'", RelativeLayout.class);
    target.locationLl = Utils.findRequiredViewAsType(source, R.id.item_declaration_locationLl, "field 'locationLl'", LinearLayout.class);
    target.locationTv = Utils.findRequiredViewAsType(source, R.id.item_declaration_locationTv, "field 'locationTv'", TextView.class);
    target.typeTv = Utils.findRequiredViewAsType(source, R.id.item_declaration_typeTv, "field 'typeTv'", TextView.class);
    target.descriptionTv = Utils.findRequiredViewAsType(source, R.id.item_declaration_descriptionTv, "field 'descriptionTv'", TextView.class);
    target.descriptionLl = Utils.findRequiredViewAsType(source, R.id.item_declaration_descriptionLl, "field 'descriptionLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Taking a local copy and clearing the reference before nulling the fields lets the holder be
    // released and makes any later unbind throw.
    DeclarationAdapter.AdviceViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeTv = null;
    target.msgTypeTv = null;
    target.dealTv = null;
    target.msgTv = null;
    target.msgTypeRl = null;
    target.locationLl = null;
    target.locationTv = null;
    target.typeTv = null;
    target.descriptionTv = null;
    target.descriptionLl = null;
  }
}
