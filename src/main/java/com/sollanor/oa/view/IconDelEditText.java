package com.sollanor.oa.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.sollanor.oa.event.ClearEvent;

import de.greenrobot.event.EventBus;

/**
 * An EditText that shows a clear icon (×) at its right end while it has focus and text; a tap on
 * the icon empties it. Every change of its text posts a ClearEvent that is true when the field is
 * now empty, so a screen can reset or enable a button that needs the field.
 */
public class IconDelEditText extends AppCompatEditText {

    private Drawable mClearIcon;

    public IconDelEditText(Context context) {
        super(context);
    }

    public IconDelEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        EventBus.getDefault().post(new ClearEvent(text.length() == 0));
        // Only a focused field shows the icon; this also keeps the TextView constructor's setText
        // from reaching the icon before this view is built.
        if (hasFocus()) {
            updateClearIcon();
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mClearIcon != null
                && getCompoundDrawables()[2] == mClearIcon
                && event.getX() >= getWidth() - getTotalPaddingRight()) {
            setText("");
        }
        return super.onTouchEvent(event);
    }

    /**
     * Shows the icon, as big as the text, while the field has focus and text; keeps the other
     * compound drawables.
     */
    private void updateClearIcon() {
        if (mClearIcon == null) {
            mClearIcon = getContext().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
            mClearIcon.setBounds(0, 0, (int) getTextSize(), (int) getTextSize());
        }
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], hasFocus() && length() > 0 ? mClearIcon : null,
                drawables[3]);
    }
}
