// Stand-in for the Baidu face SDK's detection screen: reports a StandInCamera shot, or a detection time-out, to onDetectCompletion.
package com.baidu.idl.face.platform.ui;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.IDetectStrategy;

import java.util.HashMap;

public class FaceDetectActivity extends CameraActivity {
    protected IDetectStrategy mIDetectStrategy = () -> { };

    @Override
    void onShot(HashMap<String, String> shot) {
        if (shot == null) {
            onDetectCompletion(FaceStatusEnum.Error_DetectTimeout, "检测超时", null);
        } else {
            onDetectCompletion(FaceStatusEnum.OK, "检测成功", shot);
        }
    }

    public void onDetectCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
    }
}
