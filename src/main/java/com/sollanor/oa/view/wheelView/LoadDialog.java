/*
 * Shows a loading dialog: it inflates its layout, binds the spinner and message views through
 * ButterKnife, sets a fixed message and starts the spinner while it is being built. showLoadView
 * and stopLoadView use the spinner's shown state to decide whether to start or stop it, and show
 * and dismiss call them so the animation runs only while the dialog is up.
 */
package com.sollanor.oa.view.wheelView;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollanor.oa.R;
import com.sollanor.oa.view.loadingdrawable.LoadingView;
import com.sollanor.oa.view.loadingdrawable.render.LoadingDrawable;
import com.sollanor.oa.view.loadingdrawable.render.circle.rotate.LevelLoadingRenderer;

public class LoadDialog extends Dialog {

    @BindView(R.id.dialog_load_levelView)
    LoadingView mLoadView;
    @BindView(R.id.dialog_load_tv)
    TextView mLoadMsg;

    private Context mContext;

    private View view;

    private LoadingDrawable mLevelDrawable;

    public LoadDialog(Context context) {
        super(context,R.style.MyAlertDialogStyle);
        mContext=context;
        view = LayoutInflater.from(context).inflate(R.layout.dialog_load_layout, null);
        // Binding must come before setText, since both view fields stay null until ButterKnife
        // fills them.
        ButterKnife.bind(this,view);
        mLoadMsg.setText("正在载入数据");
        setContentView(view);
        showLoadView();
    }

    @Override
    public void dismiss() {
        // The spinner stops while the window is still shown, as stopLoadView needs; without this
        // the drawable keeps animating.
        stopLoadView();
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
        // Shown again after a dismiss, the spinner starts anew; on the first show it already runs.
        showLoadView();
    }

    public void showLoadView(){
        // isShown is false before the dialog window is shown, so the call from the constructor
        // starts the spinner.
        if (!mLoadView.isShown()) {
            mLoadView.setVisibility(View.VISIBLE);
            // Each start builds a fresh drawable and replaces the one that stopLoadView later
            // stops.
            mLevelDrawable = new LoadingDrawable(new LevelLoadingRenderer(mContext));
            mLoadView.setImageDrawable(mLevelDrawable);
            mLevelDrawable.start();
        }
    }

    public void stopLoadView(){
        // isShown needs the dialog window to be visible, so the drawable is stopped only while the
        // dialog shows.
        if (mLoadView.isShown()) {
            mLevelDrawable.stop();
            mLoadView.setVisibility(View.GONE);
        }
    }

}
