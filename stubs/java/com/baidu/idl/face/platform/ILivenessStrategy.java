// Stand-in for the Baidu face SDK's liveness round of FaceLivenessActivity; the stand-in camera keeps no state in it.
package com.baidu.idl.face.platform;

public interface ILivenessStrategy {
    void reset();
}
