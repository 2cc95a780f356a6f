/*
 * Re-encodes an image file as a JPEG at quality 80 in the app cache directory and returns the path
 * of the copy.
 */
package com.jy365.jinhuazhuanji.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jy365.jinhuazhuanji.application.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {
    // 压缩图片到缓存目录，返回新文件路径
    public static String compressImage(String srcPath) {
        // The output name is the source name plus .jpg, so photo.png becomes photo.png.jpg, and
        // compressing the same source again overwrites it.
        File file = new File(MyApplication.getContext().getCacheDir(), new File(srcPath).getName() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            BitmapFactory.decodeFile(srcPath).compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The path is returned whether or not the write succeeded.
        return file.getPath();
    }
}
