/*
 * Saves JPEG bytes as a new file in an "image" folder under the app's private files directory,
 * named after the current time in milliseconds. Returns the file, or null on failure.
 */
package com.priveno.wecash.andriod.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具类
 */
public class ImageUtils {

    /**
     * 将 JPG 图片数据保存到应用文件目录下的 image 文件夹
     *
     * @param data JPG 图片字节
     * @return 保存后的文件，失败返回 null
     */
    public static File saveJPGFile(byte[] data) {
        // Null or zero-length data returns null without touching the disk.
        if (data == null || data.length == 0) return null;
        File dir = new File(Utils.getContext().getFilesDir(), "image");
        // Creates the folder on first use; if it neither exists nor can be made, nothing is
        // written.
        if (!dir.isDirectory() && !dir.mkdirs()) return null;
        // For example, a clock reading of 12345 ms gives the file image/12345.jpg.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(data);
            fos.flush();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
