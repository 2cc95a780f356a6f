/*
 * Shows a single non-cancelable dialog that ends the session: confirming it clears the shared user
 * state and opens the login screen. A static field holds the current dialog, so a second call
 * replaces the first instead of stacking another one.
 */
package com.jy365.jinhuazhuanji.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.jy365.jinhuazhuanji.R;
import com.jy365.jinhuazhuanji.activity.LoginActivity;
import com.jy365.jinhuazhuanji.bean.User;

/**
 * 显示对话框的工具类
 */
public class DialogShowUtils {
    private static AlertDialog alertDialog;

    /**
     * Dismisses any dialog still held from an earlier call before building a new one. Back and
     * outside touches are disabled, so the confirm button is the only way out.
     */
    public static void showLoginOutDialog(final Context context) {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        // The dialog is shown before its content view is set, because the custom layout is put
        // straight into the dialog's window.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_401);

        Button btn_confim = (Button) window.findViewById(R.id.btn_confim);
        btn_confim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Clearing the static field lets the next call start fresh rather than dismissing
                // a dialog that is already gone.
                alertDialog = null;
                Intent intent = new Intent(context, LoginActivity.class);
                User.getInstance().reset();
                context.startActivity(intent);
            }
        });
    }
}
