// Stand-in for the Baidu face SDK's FaceGatherView, a camera view: hands one StandInCamera shot (or a time-out) to its callback while not completed.
package com.baidu.idl.face.platform.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.StandInCamera;

import java.util.HashMap;

public class FaceGatherView extends View {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private FaceDetectionResult mCallback;
    private boolean mIsCompletion;
    private final Runnable mShot = () -> {
        if (mCallback != null && !mIsCompletion) {
            HashMap<String, String> shot = StandInCamera.shot();
            mIsCompletion = shot != null;
            // A missing image reports Error_Timeout on this very run, with no waiting, whereas the
            // SDK view reports a time-out only after detecting on live camera frames runs out of
            // time.
            if (shot == null) {
                mCallback.onDetect(FaceStatusEnum.Error_Timeout, "检测超时", null);
            } else {
                mCallback.onDetect(FaceStatusEnum.OK, "检测成功", shot);
            }
        }
    };

    public interface FaceDetectionResult {
        void onDetect(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap);
    }

    public FaceGatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setFaceDetectionResultCallback(FaceDetectionResult callback) {
        mCallback = callback;
    }

    public void onResume() {
        mHandler.removeCallbacks(mShot);
        mHandler.post(mShot);
    }

    public void onStop() {
        mHandler.removeCallbacks(mShot);
    }

    public boolean isCompletion() {
        return mIsCompletion;
    }

    public void setIsCompletion(boolean isCompletion) {
        mIsCompletion = isCompletion;
        if (!isCompletion) {
            onResume();
        }
    }
}
