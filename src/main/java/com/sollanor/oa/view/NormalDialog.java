/*
 * Shows a message with OK and cancel labels, given either as strings or as string resource ids,
 * and reports an OK tap through OnDialogClickListener. Both constructors inflate the same layout,
 * set it as the content and bind the three text views before writing the labels.
 */
package com.sollanor.oa.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sollanor.oa.R;

public class NormalDialog extends Dialog {
    private Context mContext;

    @BindView(R.id.tv_ok)
    TextView mOkTv;
    @BindView(R.id.tv_cancel)
    TextView mCancelTv;
    @BindView(R.id.tv_content)
    TextView mContentTv;

    private OnDialogClickListener mListener;

    public NormalDialog(Context context, String text, String ok, String cancel, OnDialogClickListener listener) {
        super(context, R.style.MyAlertDialogStyle);
        mContext = context;
        mListener = listener;
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_normal, null);
        setContentView(view);
        // bind(this) looks up views under the window's decor view, so it must follow
        // setContentView; setting text before it would hit null fields.
        ButterKnife.bind(this);
        mContentTv.setText(text);
        mOkTv.setText(ok);
        mCancelTv.setText(cancel);
    }

    public NormalDialog(Context context, int text, int ok, int cancel, OnDialogClickListener listener) {
        super(context, R.style.MyAlertDialogStyle);
        mContext = context;
        mListener = listener;
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_normal, null);
        setContentView(view);
        ButterKnife.bind(this);
        // These int overloads resolve string resources, so each id must name a string resource.
        mContentTv.setText(text);
        mOkTv.setText(ok);
        mCancelTv.setText(cancel);
    }

    @OnClick({R.id.tv_cancel, R.id.tv_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_ok:
                // The listener runs before the dialog is dismissed; when no listener was given, an
                // OK tap leaves the dialog open.
                if (mListener != null) {
                    mListener.OnOkTvClick();
                    dismiss();
                }
                break;
        }
    }

    public interface OnDialogClickListener {
        void OnOkTvClick();
    }
}
