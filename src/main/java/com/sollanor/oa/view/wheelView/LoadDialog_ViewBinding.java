/*
 * Fills a LoadDialog's message and spinner fields with views found by id in a source view, which
 * defaults to the dialog window's decor view, and clears those fields on unbind.
 * findRequiredViewAsType fails when a view is missing or has the wrong type.
 */
package com.sollanor.oa.view.wheelView;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollanor.oa.R;
import com.sollanor.oa.view.loadingdrawable.LoadingView;

public class LoadDialog_ViewBinding implements Unbinder {
    private LoadDialog target;

    public LoadDialog_ViewBinding(LoadDialog target) {
        // The dialog's window must already exist when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public LoadDialog_ViewBinding(LoadDialog target, View source) {
        this.target = target;

        target.mLoadMsg = Utils.findRequiredViewAsType(source, R.id.dialog_load_tv, "field 'mLoadMsg'", TextView.class);
        target.mLoadView = Utils.findRequiredViewAsType(source, R.id.dialog_load_levelView, "field 'mLoadView'", LoadingView.class);
    }

    @Override
    public void unbind() {
        LoadDialog target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLoadMsg = null;
        target.mLoadView = null;
    }
}
