/*
 * Stand-in for the image helper of the SenseTime SenseID OCR SDK (not served by any registry): writes
 * a bitmap to a file as JPEG.
 */
package com.sensetime.senseid.sdk.ocr.common.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageUtil {

    private ImageUtil() {
    }

    /**
     * 把图片存成 JPEG 文件，需要时先建目录；成功返回 true
     */
    public static boolean saveBitmapToFile(Bitmap bitmap, String path) {
        File dir = new File(path).getParentFile();
        if (bitmap == null || dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }
}
