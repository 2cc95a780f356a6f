/*
 * Shows a non-cancelable horizontal progress dialog for a version download and updates it from
 * messages sent to this handler. The download side stores the downloaded and total byte counts
 * through the setters. Each message's "what" code then makes handleMessage redraw the percentage
 * or close the dialog.
 */
package com.jy365.jinhuazhuanji.handler;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * 下载进度：NotifyThread 每秒发送 0 未开始、1 下载中、2 完成、-1 失败
 */
public class NotifyHandler extends Handler {

    private ProgressDialog progressDialog;

    /**
     * Volatile because the downloading thread writes these values and the handler's thread reads
     * them.
     */
    private volatile long downloadFileLength;

    private volatile long filelength;

    /**
     * The dialog is shown immediately, so the handler must be created on a thread with a Looper,
     * and the context must be able to show a dialog.
     */
    public NotifyHandler(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("正在下载新版本");
        progressDialog.setCancelable(false);
        // Not cancelable, so only a finishing message closes it.
        progressDialog.show();
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            // The total length must be set to a nonzero value before code 1 arrives. For example,
            // 512 of 2048 bytes gives 512 * 100 / 2048 = 25.
            progressDialog.setProgress((int) (downloadFileLength * 100 / filelength));
        } else if (msg.what != 0) {
            progressDialog.dismiss();
        }
    }

    public long getDownloadFileLength() {
        return downloadFileLength;
    }

    public void setDownloadFileLength(long downloadFileLength) {
        this.downloadFileLength = downloadFileLength;
    }

    public long getFilelength() {
        return filelength;
    }

    public void setFilelength(long filelength) {
        this.filelength = filelength;
    }
}
