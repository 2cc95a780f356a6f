// Stand-in for the Baidu face SDK's manager: it only keeps the settings the app makes (the stand-in camera does not detect).
package com.baidu.idl.face.platform;

import java.util.List;

public class FaceSDKManager {
    private static final FaceSDKManager sInstance = new FaceSDKManager();
    private final FaceConfig mFaceConfig = new FaceConfig();
    private final FaceTracker mFaceTracker = new FaceTracker();

    public static FaceSDKManager getInstance() {
        return sInstance;
    }

    public FaceConfig getFaceConfig() {
        return mFaceConfig;
    }

    public FaceTracker getFaceTracker() {
        return mFaceTracker;
    }

    public static class FaceConfig {
        List<LivenessTypeEnum> livenessTypeList;

        public void setLivenessTypeList(List<LivenessTypeEnum> livenessTypeList) {
            this.livenessTypeList = livenessTypeList;
        }
    }

    public static class FaceTracker {
        int minFaceSize;
        boolean isCheckQuality;
        int pitch, yaw, roll;
        boolean isVerifyLive;

        public void set_min_face_size(int minFaceSize) {
            this.minFaceSize = minFaceSize;
        }

        public void set_isCheckQuality(boolean isCheckQuality) {
            this.isCheckQuality = isCheckQuality;
        }

        public void set_eulur_angle_thr(int pitch, int yaw, int roll) {
            this.pitch = pitch;
            this.yaw = yaw;
            this.roll = roll;
        }

        public void set_isVerifyLive(boolean isVerifyLive) {
            this.isVerifyLive = isVerifyLive;
        }
    }
}
