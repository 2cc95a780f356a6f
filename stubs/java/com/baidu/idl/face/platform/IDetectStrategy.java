// Stand-in for the Baidu face SDK's detection round of FaceDetectActivity; the stand-in camera keeps no state in it.
package com.baidu.idl.face.platform;

public interface IDetectStrategy {
    void reset();
}
