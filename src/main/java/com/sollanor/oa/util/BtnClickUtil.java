package com.sollanor.oa.util;

import android.os.SystemClock;

/**
 * 防止快速重复点击：在间隔内再次点击时返回 true，调用方忽略这次点击
 */
public class BtnClickUtil {

    /** 普通点击的间隔（毫秒） */
    private static final long CLICK_INTERVAL = 500;
    /** 提交请求的间隔（毫秒） */
    private static final long REQUEST_INTERVAL = 1000;

    private static long lastClickTime = Long.MIN_VALUE / 2;
    private static long lastRequestTime = Long.MIN_VALUE / 2;

    public static boolean IsFastClick() {
        long time = SystemClock.elapsedRealtime();
        // A clock that went back (a restart of the clock) never counts as a fast click.
        if (time >= lastClickTime && time - lastClickTime < CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static boolean IsFastClickRequest() {
        long time = SystemClock.elapsedRealtime();
        if (time >= lastRequestTime && time - lastRequestTime < REQUEST_INTERVAL) {
            return true;
        }
        lastRequestTime = time;
        return false;
    }
}
