// Stand-in for the Baidu face SDK's camera screen: a black preview; after each onResume it hands over one StandInCamera shot while mIsCompletion is false.
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.baidu.idl.face.platform.StandInCamera;
import com.baidu.idl.face.platform.utils.Base64Utils;

import java.util.HashMap;

public abstract class CameraActivity extends Activity {
    protected boolean mIsCompletion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View preview = new View(this);
        preview.setBackgroundColor(Color.BLACK);
        setContentView(preview);
    }

    @Override
    protected void onResume() {
        super.onResume();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!mIsCompletion) {
                HashMap<String, String> shot = StandInCamera.shot();
                mIsCompletion = shot != null;
                onShot(shot);
            }
        });
    }

    /** A shot (null: the camera timed out). */
    abstract void onShot(HashMap<String, String> shot);

    protected Bitmap base64ToBitmap(String base64Data) {
        byte[] bytes = Base64Utils.decode(base64Data, 2);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    protected boolean useBackCamera() {
        return false;
    }
}
