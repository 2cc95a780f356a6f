/*
 * Stores and loads objects at a file path with Java serialization, and decodes Base64 text into a
 * UTF-8 string. Saving and restoring swallow every error: saving logs it under the tag BaseUtils,
 * and restoring returns null.
 */
package com.jy365.jinhuazhuanji.utils;

import android.util.Base64;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;

public class BaseUtils {

    /**
     * If the object cannot be serialized, the exception is caught and logged like any other I/O
     * failure, and the file may be left partly written.
     */
    public static void saveObject(String path, Object o) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path))) {
            out.writeObject(o);
        } catch (Exception e) {
            Log.e("BaseUtils", "saveObject " + path + ": " + e);
        }
    }

    /**
     * Null comes back for a missing file, a corrupt stream or an unknown class alike, so callers
     * cannot tell these cases apart.
     */
    public static Object restoreObject(String path) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(path))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getFromBase64(String s) {
        return new String(Base64.decode(s, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
