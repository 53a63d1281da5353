/*
 * Offers take-photo, album and cancel buttons and reports the first two through
 * OnDialogClickListener. The constructor inflates the layout, sets it as the content and binds the
 * buttons from that inflated view. ButterKnife then routes all three clicks to onViewClicked.
 */
package com.sollanor.oa.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sollanor.oa.R;

public class PhotoDialog extends Dialog {

    @BindView(R.id.takePhotoBtn)
    Button takePhotoBtn;
    @BindView(R.id.albumBtn)
    Button albumBtn;
    @BindView(R.id.cancelBtn)
    Button cancelBtn;
    private Context mContext;
    private PhotoDialog.OnDialogClickListener mListener;

    public PhotoDialog(Context context, PhotoDialog.OnDialogClickListener listener) {
        super(context, R.style.MyAlertDialogStyle);
        mContext = context;
        mListener = listener;
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_photo, null);
        setContentView(view);
        ButterKnife.bind(this, view);
    }

    @OnClick({R.id.takePhotoBtn, R.id.albumBtn, R.id.cancelBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancelBtn:
                // Calls cancel() rather than dismiss(), so any cancel listener set on the dialog
                // also fires as it closes.
                cancel();
                break;
            // Both choices notify the listener if one exists and then close the dialog in every
            // case.
            case R.id.takePhotoBtn:
                if (mListener != null) {
                    mListener.OnTakePhotoClick();
                }
                dismiss();
                break;
            case R.id.albumBtn:
                if (mListener != null) {
                    mListener.OnAlbumClick();
                }
                dismiss();
                break;
        }
    }


    public interface OnDialogClickListener {
        void OnTakePhotoClick();

        void OnAlbumClick();
    }
}
