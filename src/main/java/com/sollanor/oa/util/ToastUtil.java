/*
 * Shows short toasts from either text or a string resource, and shows a toast when the app's
 * notifications are switched off in system settings.
 */
package com.sollanor.oa.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

/**
 * 提示
 */
public class ToastUtil {

    public static void ShowText(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void ShowText(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * 通知被关闭时提示用户打开
     */
    public static void checkNotificationEnabled(Activity activity) {
        // The toast appears only when notifications are off; otherwise nothing happens.
        if (!NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            ShowText(activity, "通知已关闭，请在系统设置中打开本应用的通知");
        }
    }
}
