/*
 * Groups two listener interfaces of the same shape, each reporting either a failure message or a
 * successful UserInfo with an integer type.
 */
package com.jy365.jinhuazhuanji.interf;

import com.jy365.jinhuazhuanji.bean.UserInfo;

public interface CallBack {

    interface PhotocallBack {
        void onErrorLogin(String msg);

        void onSucLogin(UserInfo userInfo, int type);
    }

    interface LogincallBack {
        void onErrorLogin(String msg);

        void onSucLogin(UserInfo userInfo, int type);
    }
}
