/*
 * Stores and reads string settings in one private SharedPreferences file, which is the same file
 * for every key.
 */
package com.sollanor.oa.util;

import android.content.Context;

/**
 * 保存在 SharedPreferences 里的设置（登录信息等）
 */
public class PreferencesUtils {

    public static final String PREFERENCE_NAME = "OA_Preferences";

    public static void putString(Context context, String key, String value) {
        // apply writes to disk in the background, and the new value can be read from memory right
        // away.
        context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).getString(key, defaultValue);
    }
}
