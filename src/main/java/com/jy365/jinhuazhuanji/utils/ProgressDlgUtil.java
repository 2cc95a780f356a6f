/*
 * Shows a spinner dialog with a message and no title, and returns it so the caller can dismiss it.
 */
package com.jy365.jinhuazhuanji.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDlgUtil {
    public static ProgressDialog showPD(Context context, String message) {
        return ProgressDialog.show(context, null, message);
    }
}
