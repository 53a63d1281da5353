/*
 * Assigns ProjectFragment's seven layout fields and its one button from views found by id under
 * the source view, and nulls them all on unbind. Lookups happen eagerly in the constructor and
 * fail on a missing id or a wrong view type. unbind may run only once.
 */
package com.sollanor.oa.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollanor.oa.R;

public class ProjectFragment_ViewBinding implements Unbinder {
  /**
   * Set to null on unbind, which is how a repeated unbind is detected.
   */
  private ProjectFragment target;

  public ProjectFragment_ViewBinding(ProjectFragment target, View source) {
    this.target = target;

    // Each lookup puts the field's name into the error thrown when the view is missing or is not a
    // LinearLayout.
    target.llProjectBusiness = Utils.findRequiredViewAsType(source, R.id.llProjectBusiness, "field 'llProjectBusiness'", LinearLayout.class);
    target.llProjectYf = Utils.findRequiredViewAsType(source, R.id.llProjectYf, "field 'llProjectYf'", LinearLayout.class);
    target.llProjectSn = Utils.findRequiredViewAsType(source, R.id.llProjectSn, "field 'llProjectSn'", LinearLayout.class);
    target.llProjectJs = Utils.findRequiredViewAsType(source, R.id.llProjectJs, "field 'llProjectJs'", LinearLayout.class);
    target.llProjectException = Utils.findRequiredViewAsType(source, R.id.llProjectException, "field 'llProjectException'", LinearLayout.class);
    target.llProjectKh = Utils.findRequiredViewAsType(source, R.id.llProjectKh, "field 'llProjectKh'", LinearLayout.class);
    target.llProjectBm = Utils.findRequiredViewAsType(source, R.id.llProjectBm, "field 'llProjectBm'", LinearLayout.class);
    target.btProjectSp = Utils.findRequiredViewAsType(source, R.id.btProjectSp, "field 'btProjectSp'", Button.class);
  }

  @Override
  public void unbind() {
    ProjectFragment target = this.target;
    // Throws on a second call rather than repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llProjectBusiness = null;
    target.llProjectYf = null;
    target.llProjectSn = null;
    target.llProjectJs = null;
    target.llProjectException = null;
    target.llProjectKh = null;
    target.llProjectBm = null;
    target.btProjectSp = null;
  }
}
