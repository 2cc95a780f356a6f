// Stand-in for the Baidu face SDK's camera: it sees the image file named by the system property standin.camera, or nothing (time-out).
package com.baidu.idl.face.platform;

import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;

public class StandInCamera {
    /** The shot as the SDK hands it over ("bestImage0" = the file's bytes, base64 NO_WRAP), or null when the camera sees no image. */
    public static HashMap<String, String> shot() {
        String path = System.getProperty("standin.camera");
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("bestImage0", Base64.encodeToString(Files.readAllBytes(new File(path).toPath()), Base64.NO_WRAP));
            return map;
        } catch (IOException e) {
            return null;
        }
    }
}
