package com.sollanor.oa.view;

import android.app.Dialog;
import android.content.Context;

import com.sollanor.oa.R;
import com.sollanor.oa.gifimageview.LoadGif;
import com.sollanor.oa.gifimageview.library.GifImageView;

/*
    打卡成功动画对话框，显示若干秒后自动关闭
*/
public class GifDialog extends Dialog {

    private int showTime = 2;

    public GifDialog(Context context) {
        super(context, R.style.MyAlertDialogStyle);
        setContentView(R.layout.dialog_gif);
        LoadGif.LoadGifImage(context, (GifImageView) findViewById(R.id.dialog_gif_img));
    }

    /**
     * Seconds the dialog stays on screen.
     */
    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    @Override
    public void show() {
        super.show();
        // Posted on the window's own view, so it does not run once the window is gone.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, showTime * 1000L);
    }
}
