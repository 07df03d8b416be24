/*
 * Writes a Bitmap to disk as a JPEG and returns the file, or null when writing fails.
 */
package com.android.base.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件工具
 */
public class FileUtils {

    //把图片存为JPEG，失败返回null
    public static File save(Bitmap bitmap, String dirPath, String fileName) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            // Creates any missing parent directories so the output stream can open.
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting; an existing file with the same name is
            // overwritten.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return file;
        } catch (IOException e) {
            DJLog.e("cdj", "FileUtils.save: " + e.getMessage());
            return null;
        } finally {
            // Closing in finally releases the file handle on success and on failure; a close error
            // is ignored because the result is already decided.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
