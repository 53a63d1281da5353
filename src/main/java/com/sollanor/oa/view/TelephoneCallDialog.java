/*
 * Shows a phone number with cancel and confirm buttons and, on confirm, starts a direct call to
 * that number. The constructor only stores the context and the number. onCreate, which Dialog runs
 * when the dialog is first shown, builds the layout, finds the views and attaches one shared click
 * listener to both buttons.
 */
package com.sollanor.oa.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sollanor.oa.R;

/* 拨打电话Dialog */
public class TelephoneCallDialog extends Dialog {
    private  Context context;
    private String telephone;
    private Button mCancel;
    private Button mConfirm;
    private TextView mTelephone;
    public TelephoneCallDialog(Context context,String telephone) {
        super(context);
        this.context = context;
        this.telephone = telephone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.telephone_call_dialog);
        mTelephone = (TextView) findViewById(R.id.telephone_call_dialig_tv);
        mTelephone.setText(telephone);
        mCancel = (Button) findViewById(R.id.telephone_call_cancel);
        mConfirm = (Button) findViewById(R.id.telephone_call_confirm);
        mCancel.setOnClickListener(clickListener);
        mConfirm.setOnClickListener(clickListener);
    }
    /* 点击事件 */
    private View.OnClickListener clickListener =new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.telephone_call_cancel:
                    TelephoneCallDialog.this.dismiss();
                    break;
                case R.id.telephone_call_confirm:
                    // ACTION_CALL places the call without a dialer confirmation and needs the
                    // CALL_PHONE permission. FLAG_ACTIVITY_NEW_TASK allows starting from a context
                    // that is not an Activity.
                    Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+telephone));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
