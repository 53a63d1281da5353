/*
 * Draws the 26 letters in equal cells down the view. While it is touched, it maps the finger's
 * height to a cell, highlights that cell and tells the listener whenever the cell changes. The
 * field choose carries the touched index from onTouchEvent to onDraw. A release or cancel clears
 * it along with the grey backdrop.
 */
package com.sollanor.oa.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 通讯录右侧的字母导航条: draws A–Z from top to bottom and reports the letter under the finger
 * each time it changes while the bar is touched.
 */
public class SideBar extends View {
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private OnTouchingLetterChangedListener listener;
    /** Index of the letter being touched, -1 when the bar is not touched. */
    private int choose = -1;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each letter gets an equal share of the height; a 520 px bar gives 20 px cells.
        float cellHeight = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.rgb(39, 183, 249) : Color.rgb(102, 102, 102));
            // The baseline is the cell's centre moved by half of ascent plus descent, and ascent
            // is negative, which centres the glyphs. In a 20 px cell 0 with ascent -11 and descent
            // 3, y = 10 + 4 = 14.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cellHeight * i + cellHeight / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Scales the finger's height to a cell. At 520 px and y 130, 130 / 520 * 26 = 6.5
        // truncates to 6, "G". The cast truncates toward zero, so just above the top still gives
        // 0, while far above or below the bottom gives an index that the range check rejects.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                setBackgroundColor(Color.TRANSPARENT);
                break;
            default:
                setBackgroundColor(Color.argb(40, 0, 0, 0));
                // Only an in-range cell different from the last reports, so sliding within one
                // letter calls the listener once.
                if (index != choose && index >= 0 && index < LETTERS.length) {
                    choose = index;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(LETTERS[index]);
                    }
                }
                break;
        }
        invalidate();
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }
}
