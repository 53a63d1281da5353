/*
 * Immutable event passing one cropped Bitmap reference, so receivers share the same bitmap object.
 */
package com.sollanor.oa.event;

import android.graphics.Bitmap;

/**
 * 裁剪好的图片
 */
public class GetPicEvent {

    private Bitmap bitmap;

    public GetPicEvent(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
