/*
 * Reads the saved login password from the app's shared preferences under the key "password".
 */
package com.sollanor.oa.util;

import android.content.Context;

/**
 * 登录信息
 */
public class LoginUtil {

    /**
     * LoginActivity 保存的密码，没有时为 ""
     */
    public static String getPwd(Context context) {
        return PreferencesUtils.getString(context, "password", "");
    }
}
