/*
 * A TextView whose setTextSize reads the value as sp and turns it into pixels before it sets the
 * paint directly.
 */
package com.sollanor.oa.view.wheelView;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class WheelTextView extends TextView {

    public WheelTextView(Context context) {
        super(context);
    }

    public WheelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setTextSize(float size) {
        Context c = getContext();
        Resources r;

        // With no context, the system display metrics are used for the conversion.
        if (c == null)
            r = Resources.getSystem();
        else
            r = c.getResources();

        size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                size, r.getDisplayMetrics());
        // With a scaled density of 2, a size of 12 becomes 24 pixels. The paint changes only when
        // the size differs, and the view redraws only once a layout exists.
        if(size!=getPaint().getTextSize()){
            getPaint().setTextSize(size);
            if (getLayout() != null){
                invalidate();
            }
        }
    }
}
