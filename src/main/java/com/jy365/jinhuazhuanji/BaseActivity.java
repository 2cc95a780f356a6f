/*
 * Base activity for the app's screens. It asks for missing runtime permissions on creation, offers
 * a dialog that opens the app's system settings page, and shows short toasts. It also uploads one
 * file as a multipart POST through OkHttp. Each server reply is parsed into an HttpResult and
 * handed to an UploadCallback on the main thread.
 */
package com.jy365.jinhuazhuanji;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.jy365.jinhuazhuanji.bean.HttpResult;
import com.jylib.util.JsonUitl;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class BaseActivity extends FragmentActivity {

    /**
     * Only the permissions in this array are checked and requested in onCreate.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only permissions not yet granted are collected; when all four are granted, no request
        // dialog appears.
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            // Request code 0 identifies this batch in the permission result.
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), 0);
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens this app's details page in system settings, where the user can grant permissions by
     * hand.
     */
    public void showMissingPermissionDialog() {
        new AlertDialog.Builder(this).setTitle("提示")
                .setMessage("当前应用缺少必要权限，请点击“设置”-“权限”打开所需权限。")
                .setNegativeButton("取消", null)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The "package:" URI points the settings screen at this app rather than at
                        // the settings list.
                        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName())));
                    }
                }).show();
    }

    /**
     * Receives the parsed server reply of an upload on the main thread.
     */
    public interface UploadCallback {
        void onResult(HttpResult result);
    }

    // 以multipart上传图片，服务器的回答在主线程交给callback，网络失败提示“上传失败”
    public void upload(String url, File file, final UploadCallback callback) {
        // The file is sent as one form part with an empty field name and the media type image/png,
        // whatever its real format.
        MultipartBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("", file.getName(), RequestBody.create(MediaType.parse("image/png"), file))
                .build();
        // enqueue runs the request asynchronously and a new client is built for each upload.
        new OkHttpClient().newCall(new Request.Builder().url(url).post(requestBody).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls back on a background thread and toasts need the main thread. A
                // network failure only shows this toast; the UploadCallback is not called.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("上传失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read and parsed on the background thread before switching threads,
                // and the reply is handed over whatever its HTTP status code.
                final HttpResult httpResult = JsonUitl.stringToObject(response.body().string(), HttpResult.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(httpResult);
                    }
                });
            }
        });
    }
}
