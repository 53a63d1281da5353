/*
 * Shows a punch-card failure message with one OK view that closes the dialog. The constructor
 * inflates the layout, binds both text views from it, hooks the OK click to onClick and sets the
 * view as the content.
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
    打卡失败提示对话框
*/
public class PunchcardFailedDialog extends Dialog implements View.OnClickListener {

    @BindView(R.id.tv_punchcard_failed_dialog_msg)
    TextView mMsgTv;
    @BindView(R.id.tv_punchcard_failed_dialog_ok)
    TextView mOkTv;

    private Context mContext;
    private View view;

    public PunchcardFailedDialog(Context context, String msg) {
        super(context, R.style.MyAlertDialogStyle);
        this.mContext = context;
        view = LayoutInflater.from(context).inflate(R.layout.dialog_punchcard_failed, null);
        ButterKnife.bind(this, view);
        mOkTv.setOnClickListener(this);
        // Concatenation shows a null message as the text "null".
        mMsgTv.setText("" + msg);
        setContentView(view);
    }

    @Override
    public void onClick(View view) {
        // Only the OK view has this listener, so no other id reaches here.
        switch (view.getId()) {
            case R.id.tv_punchcard_failed_dialog_ok:
                this.dismiss();
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


}
