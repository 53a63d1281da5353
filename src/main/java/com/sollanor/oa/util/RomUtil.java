package com.sollanor.oa.util;

import android.os.Build;

/**
 * Tells how the status bar text colour can be switched on this system. The callers know the
 * types 1 to 4; the vendor switches of types 1 and 2 are not used here, since their systems also
 * follow the Android 6.0 flag.
 */
public class RomUtil {

    /**
     * Android 6.0 and later: the text colour follows View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.
     */
    public static final int AVAILABLE_ROM_TYPE_ANDROID_NATIVE = 3;

    /**
     * Earlier systems: the status bar text stays light.
     */
    public static final int AVAILABLE_ROM_TYPE_NONE = 4;

    public static int getLightStatausBarAvailableRomType() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? AVAILABLE_ROM_TYPE_ANDROID_NATIVE
                : AVAILABLE_ROM_TYPE_NONE;
    }
}
