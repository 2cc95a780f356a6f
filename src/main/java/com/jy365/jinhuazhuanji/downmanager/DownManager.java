/*
 * Single shared controller for downloads; pause stops a task's transfer through the cancel handle
 * kept in MyApplication.downloadInfoMap under its course name.
 */
package com.jy365.jinhuazhuanji.downmanager;

import android.util.Log;

import com.jy365.jinhuazhuanji.application.MyApplication;

import org.xutils.common.Callback;
import org.xutils.common.task.PriorityExecutor;

public class DownManager {

    /**
     * Values stored in DownFileInfo's state field.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_PAUSE = 2;
    public static final int STATE_WAITING = 3;
    public static final int STATE_FINISH = 4;
    public static final int STATE_ERROR = 5;

    private static DownManager mInstance = new DownManager();
    private PriorityExecutor executor = new PriorityExecutor(2, true);

    public static DownManager getInstance() {
        return mInstance;
    }

    private DownManager() {
    }

    public void pause(DownFileInfo downloadInfo) {
        Callback.Cancelable cancelable = MyApplication.downloadInfoMap.get(downloadInfo.getCourseName());
        Log.e("psuae", downloadInfo.getCourseName());
        // With no handle there is nothing to cancel; the entry is removed either way, and the
        // task's state is left unchanged here.
        if (cancelable != null) {
            cancelable.cancel();
        }
        MyApplication.downloadInfoMap.remove(downloadInfo.getCourseName());
    }
}
