package com.sollanor.oa.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Switches the colour of the status bar text and icons.
 */
public class LightStatusBarUtil {

    /**
     * Dark text and icons for a light status bar when dark is true, light ones otherwise. Does
     * nothing before Android 6.0, where the text is always light.
     */
    public static void setLightStatusBar(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            int flags = decorView.getSystemUiVisibility();
            decorView.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
