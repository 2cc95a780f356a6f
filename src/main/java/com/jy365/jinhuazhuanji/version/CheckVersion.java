/*
 * Checks for and installs app updates. startCheck reads a properties file from the update URL on a
 * background thread, compares its versionName with the installed one part by part, and posts a
 * dialog to the main thread when the server's is higher. Accepting the dialog downloads the
 * package to external storage on another thread. The total and running lengths go to a
 * NotifyHandler, which a NotifyThread is also started with, and the system installer then opens on
 * the file. Network and parse failures are printed and otherwise ignored.
 */
package com.jy365.jinhuazhuanji.version;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.jy365.jinhuazhuanji.handler.NotifyHandler;
import com.jy365.jinhuazhuanji.handler.NotifyThread;
import com.jy365.jinhuazhuanji.http.GobalConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;

public class CheckVersion {

    private Context context;

    public CheckVersion(Context context) {
        this.context = context;
    }

    public void startCheck() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Properties ini = new Properties();
                    // The response is read as UTF-8 key=value pairs. Only versionName and content
                    // are used.
                    ini.load(new InputStreamReader(new URL(GobalConstants.URL.UPDATEURL).openStream(), "UTF-8"));
                    String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                    if (isNewer(ini.getProperty("versionName"), versionName)) {
                        final String content = ini.getProperty("content");
                        // The dialog must be built on the main thread, so it is posted to the main
                        // looper instead of being shown from this worker.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                showUpdateDialog(content);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Compares numeric parts left to right and treats a missing part as 0. For example, 1.10
     * against 1.9 gives 10 > 9, which is true, while 1.0 against 1 is equal, which is false. A
     * non-numeric part throws NumberFormatException, which startCheck catches.
     */
    private static boolean isNewer(String server, String installed) {
        String[] a = server.trim().split("\\.");
        String[] b = installed.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private void showUpdateDialog(String content) {
        new AlertDialog.Builder(context).setTitle("发现新版本").setMessage(content)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download();
                    }
                })
                .setNegativeButton("以后再说", null).show();
    }

    // 下载安装包，进度由NotifyThread通知NotifyHandler，完成后打开安装界面
    private void download() {
        final NotifyHandler handler = new NotifyHandler(context);
        new NotifyThread(context, handler).start();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URLConnection conn = new URL(GobalConstants.URL.APKURL).openConnection();
                    // getContentLength is -1 when the server sends no length.
                    handler.setFilelength(conn.getContentLength());
                    final File file = new File(Environment.getExternalStorageDirectory(), "app.apk");
                    try (InputStream in = conn.getInputStream(); FileOutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        long total = 0;
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            // The running byte total is reported after every chunk written.
                            handler.setDownloadFileLength(total += n);
                        }
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The authority must match the FileProvider declared for this package.
                            // The new-task flag allows starting from a non-activity context, and
                            // the grant flag lets the installer read the content URI.
                            context.startActivity(new Intent(Intent.ACTION_VIEW)
                                    .setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file),
                                            "application/vnd.android.package-archive")
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // A downloaded length of -1 tells the handler that the download failed.
                    handler.setDownloadFileLength(-1);
                }
            }
        }).start();
    }
}
