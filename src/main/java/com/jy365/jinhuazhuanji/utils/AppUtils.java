/*
 * Reads the device IMEI by handing the application-wide context from MyApplication to ImeiUtils.
 */
package com.jy365.jinhuazhuanji.utils;

import com.jy365.jinhuazhuanji.application.MyApplication;

public class AppUtils {
    public static String getImei() {
        return ImeiUtils.getImei(MyApplication.getContext());
    }
}
