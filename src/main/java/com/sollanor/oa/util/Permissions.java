/*
 * Checks whether device location is switched on, and offers a dialog that sends the user to the
 * system location settings. isLocationEnabled reads LOCATION_MODE on API 19 and above, and the
 * allowed-providers string below that. toOpenGPS makes no check of its own and always shows the
 * dialog.
 */
package com.sollanor.oa.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.sollanor.oa.R;

//工具类
public class Permissions {
    /**
     * On API 19+, a missing setting returns false and any mode other than LOCATION_MODE_OFF
     * returns true. Below that, a provider list such as "gps,network" returns true, while an empty
     * or null list returns false.
     */
    public static boolean isLocationEnabled(Context context) {//判断是否已经打开GPS
        int locMode = 0;
        String locProviders = "";


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//>=4.4

            try {
                locMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }

            Log.e("tag", locMode + "");
            //返回值非0即为打开
            return locMode != Settings.Secure.LOCATION_MODE_OFF;

        } else {//<4.4

            locProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locProviders);
        }

    }






    /**
     * Needs an Activity to host the dialog and launch the settings screen. OK opens the location
     * settings and dismisses the dialog; Cancel only dismisses. Titles and messages come from
     * string resources.
     */
    public static void toOpenGPS(final Activity activity) {//弹窗跳转到打开GPS页面
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getResources().getString(R.string.notifyTitle));
        builder.setMessage(activity.getResources().getString(R.string.location_disabled));

        builder.setPositiveButton(activity.getResources().getString(R.string.title_ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);

                activity.startActivity(i);
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(activity.getResources().getString(R.string.title_cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });
        builder.create().show();
    }

}
