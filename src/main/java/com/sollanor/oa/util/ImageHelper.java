package com.sollanor.oa.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Converts between bitmaps and the image bytes kept in the address-book database.
 */
public class ImageHelper {

    /**
     * Decodes image bytes (PNG, JPEG, ...) into a bitmap; null when they are not an image.
     */
    public static Bitmap getBmp(byte[] data) {
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * Returns the PNG bytes of the bitmap resource resId.
     */
    public static byte[] Image(Context context, int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
