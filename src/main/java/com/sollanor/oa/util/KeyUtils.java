/*
 * Converts dip to pixels, rounding to the nearest pixel: 3 dip at density 1.5 gives 4.5, which
 * becomes 5.
 */
package com.sollanor.oa.util;

import android.content.Context;

/**
 * 尺寸换算
 */
public class KeyUtils {

    public static int dipToPx(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
