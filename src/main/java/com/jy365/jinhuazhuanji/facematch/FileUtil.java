/*
 * Static file helpers: reading a whole file into bytes, downloading and decoding an image from a
 * URL, and saving a bitmap as a JPEG in the app's files directory. saveFile depends on
 * MyApplication having stored its context during application creation.
 */
package com.jy365.jinhuazhuanji.facematch;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jy365.jinhuazhuanji.application.MyApplication;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

public class FileUtil {

    public static byte[] readFileByBytes(String filePath) throws IOException {
        File file = new File(filePath);
        // The array is sized from the file length cast to int, and readFully fills it completely;
        // if the file shrinks first, it throws EOFException.
        byte[] bytes = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(bytes);
        }
        return bytes;
    }

    // 下载网络图片
    public static Bitmap getBitmap(String url) throws IOException {
        // decodeStream returns null when the downloaded bytes are not a decodable image.
        return BitmapFactory.decodeStream(new URL(url).openStream());
    }

    // 保存到应用files目录，返回路径
    public static String saveFile(Bitmap bitmap, String name) throws IOException {
        // A file with the same name is overwritten, and the returned path points at the new file.
        File file = new File(MyApplication.getContext().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 gives the least JPEG compression.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file.getPath();
    }
}
