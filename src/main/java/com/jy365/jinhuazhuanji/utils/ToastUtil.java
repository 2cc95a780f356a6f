/*
 * Shows a short toast through the application context, so no activity reference is needed.
 */
package com.jy365.jinhuazhuanji.utils;

import android.widget.Toast;

import com.jy365.jinhuazhuanji.application.MyApplication;

public class ToastUtil {
    public static void showToast(String msg) {
        Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
