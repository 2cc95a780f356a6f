/*
 * Callback that receives either a result of type T or a FaceError.
 */
package com.jy365.jinhuazhuanji.utils;

import com.jy365.jinhuazhuanji.exception.FaceError;

public interface OnResultListener<T> {
    void onResult(T result);

    void onError(FaceError error);
}
