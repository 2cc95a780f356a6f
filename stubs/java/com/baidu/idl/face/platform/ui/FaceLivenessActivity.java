// Stand-in for the Baidu face SDK's liveness screen: reports a StandInCamera shot, or a liveness time-out, to onLivenessCompletion.
package com.baidu.idl.face.platform.ui;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.ILivenessStrategy;

import java.util.HashMap;

public class FaceLivenessActivity extends CameraActivity {
    protected ILivenessStrategy mILivenessStrategy = () -> { };

    @Override
    void onShot(HashMap<String, String> shot) {
        if (shot == null) {
            onLivenessCompletion(FaceStatusEnum.Error_LivenessTimeout, "活体检测超时", null);
        } else {
            onLivenessCompletion(FaceStatusEnum.OK, "活体检测成功", shot);
        }
    }

    public void onLivenessCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
    }
}
