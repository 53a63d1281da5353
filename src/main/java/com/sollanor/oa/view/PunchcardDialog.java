/*
 * Asks the user to confirm a punch-card action, showing a title, time and location, and calls
 * OnDialogTvClickListener when yes is tapped. The constructor inflates the layout, binds the five
 * text views from the inflated view, fills them, and registers this class as the click listener
 * for yes and no. Only then does it set the view as the content.
 */
package com.sollanor.oa.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollanor.oa.R;

/*
    打卡确认对话框
*/

public class PunchcardDialog extends Dialog implements View.OnClickListener {

    @BindView(R.id.tv_punchcard_dialog_title)
    TextView mTitleTv;
    @BindView(R.id.tv_punchcard_dialog_time)
    TextView mTimeTv;
    @BindView(R.id.tv_punchcard_dialog_location)
    TextView mLocationTv;
    @BindView(R.id.tv_punchcard_dialog_no)
    TextView mNoTv;
    @BindView(R.id.tv_punchcard_dialog_yes)
    TextView mOkTv;

    private OnDialogTvClickListener mListener;

    private Context mContext;
    private View view;

    public PunchcardDialog(Context context, String title, String time, String location, OnDialogTvClickListener listener) {
        super(context, R.style.MyAlertDialogStyle);
        this.mContext = context;
        view = LayoutInflater.from(context).inflate(R.layout.dialog_punchcard, null);
        ButterKnife.bind(this, view);
        mTitleTv.setText(title);
        // String concatenation turns a null time or location into the text "null" rather than
        // failing.
        mTimeTv.setText("" + time);
        mLocationTv.setText("" + location);
        this.mListener = listener;
        // Clicks are wired by hand because no @OnClick is declared, so the binding class sets no
        // listeners. Both views lead to onClick below.
        mOkTv.setOnClickListener(this);
        mNoTv.setOnClickListener(this);
        setContentView(view);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_punchcard_dialog_no:
                this.dismiss();
                break;
            // Yes notifies the listener if one is present, then closes the dialog in every case.
            case R.id.tv_punchcard_dialog_yes:
                if (mListener != null) {
                    mListener.OnOkTvClick();
                }
                this.dismiss();
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public interface OnDialogTvClickListener {
        void OnOkTvClick();
    }
}
