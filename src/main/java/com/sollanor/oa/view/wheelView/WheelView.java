/*
 * After the rows are drawn, two light grey lines one dp thick are drawn over them to frame the
 * middle row's band.
 */
package com.sollanor.oa.view.wheelView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * A wheel for picking a value: a TosGallery with a line above and below the selected middle row.
 */
public class WheelView extends TosGallery {

    private final Paint mLinePaint = new Paint();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLinePaint.setColor(Color.LTGRAY);
        mLinePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Uses the same middle-row top as TosGallery's layout, so the lines sit on the selected
        // row's edges. Before the first layout, mItemHeight is 0 and both lines fall on the
        // centre.
        int top = (getHeight() - mItemHeight) / 2;
        canvas.drawLine(0, top, getWidth(), top, mLinePaint);
        canvas.drawLine(0, top + mItemHeight, getWidth(), top + mItemHeight, mLinePaint);
    }
}
