/*
 * Polls a NotifyHandler once a second and posts a status code through Filehelper.sendMsg. It
 * compares the downloaded length with the file length: -1 sends -1 and ends the loop, 0 sends 0, a
 * length that reaches or passes the file length sends 2 and ends the loop, and anything else sends
 * 1.
 */
package com.jy365.jinhuazhuanji.handler;

import android.content.Context;

import com.jy365.jinhuazhuanji.utils.Filehelper;

public class NotifyThread extends Thread {

	private NotifyHandler mNotifyHandler;

	private Context mContext;

	public NotifyThread(Context context, NotifyHandler pNotifyHandler) {
		mContext = context;
		mNotifyHandler = pNotifyHandler;
	}

	@Override
	public void run() {
		while (true) {
			try {
				if (mNotifyHandler.getDownloadFileLength() == -1) {
					Filehelper.sendMsg(-1, mNotifyHandler);
					break;
				} else if (mNotifyHandler.getDownloadFileLength() == 0) {
					Filehelper.sendMsg(0, mNotifyHandler);
				} else if (mNotifyHandler.getDownloadFileLength() >= mNotifyHandler.getFilelength()) {
					Filehelper.sendMsg(2, mNotifyHandler);
					break;
				} else {
					Filehelper.sendMsg(1, mNotifyHandler);
				}
				Thread.sleep(1 * 1000);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
