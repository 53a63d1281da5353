/*
 * Shows the dialog_meals_information layout as a MyAlertDialogStyle dialog, which a tap on okTv
 * closes.
 */
package com.sollanor.oa.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sollanor.oa.R;

/**
 * 餐补说明对话框
 */
public class MealsInformationDialog extends Dialog {

    public MealsInformationDialog(Context context) {
        super(context, R.style.MyAlertDialogStyle);
        setContentView(R.layout.dialog_meals_information);
        // Binding must follow setContentView, since okTv must exist before ButterKnife can attach
        // the click handler.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.okTv)
    public void onViewClicked(View view) {
        dismiss();
    }
}
