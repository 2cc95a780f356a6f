/*
 * Subclasses LogUtils and adds nothing, so its static e method can also be called as LogUtil.e.
 */
package com.jy365.jinhuazhuanji.utils;

public class LogUtil extends LogUtils {
}
