package com.sollanor.oa.util;

import android.graphics.Bitmap;

/**
 * Makes the thumbnails that go with shared pictures.
 */
public class BitmapUtil {

    /**
     * Longest side in pixels of a share thumbnail; WeChat takes thumbnails of at most 32 KB.
     */
    private static final int THUMB_SIZE = 150;

    /**
     * Returns a copy of the bitmap scaled down so its longest side is THUMB_SIZE pixels. With
     * needRecycle the source bitmap is recycled.
     */
    public static Bitmap compressBitmap(Bitmap bitmap, boolean needRecycle) {
        float scale = (float) THUMB_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight());
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
        if (needRecycle && thumb != bitmap) {
            bitmap.recycle();
        }
        return thumb;
    }
}
