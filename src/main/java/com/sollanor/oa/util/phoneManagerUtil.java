/*
 * Reads telephony identity: the SIM operator name, and a UUID built from the device id, SIM serial
 * and ANDROID_ID.
 */
package com.sollanor.oa.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class phoneManagerUtil {

	public static String GetPhoneName(Context aContext){
		TelephonyManager phoneManager=(TelephonyManager)aContext.getSystemService(Context.TELEPHONY_SERVICE);
		return phoneManager.getSimOperatorName();
	}
	
	public static String GetPhoneUUId(Context context){
		String result="";
		try{
			final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			final String tmDevice, tmSerial, androidId;
			tmDevice = tm.getDeviceId();
			tmSerial = tm.getSimSerialNumber();
			androidId = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			if(null!=tmDevice && null!= tmSerial && null!=androidId){
				// The high 64 bits come from the ANDROID_ID hash. The low 64 bits hold the
				// device-id hash in the upper half and the SIM-serial hash in the lower half; the
				// 0xffffffffL mask stops sign extension from overwriting the upper half. If any
				// value is null or any exception is thrown, the result stays "".
				UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));
				result = deviceUuid.toString();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
}
