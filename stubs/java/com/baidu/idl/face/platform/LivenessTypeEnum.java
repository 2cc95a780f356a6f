// Stand-in for the Baidu face SDK's liveness actions (the one the app asks for).
package com.baidu.idl.face.platform;

public enum LivenessTypeEnum {
    Eye
}
