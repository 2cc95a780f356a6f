/*
 * Reads the phone's device id through TelephonyManager. When it is null or empty, it returns a
 * fixed string of zeros, so callers always get a non-empty value.
 */
package com.jy365.jinhuazhuanji.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class ImeiUtils {

    public static String getImei(Context applicationContext) {

        TelephonyManager tm = (TelephonyManager) applicationContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = tm.getDeviceId();
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        } else {
            return "000000000000000";
        }
    }
}
