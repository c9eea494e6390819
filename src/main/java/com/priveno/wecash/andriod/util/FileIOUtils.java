/*
 * Reads and writes whole text files as UTF-8. The static helpers report failure by returning null
 * or false instead of throwing. Both close their stream through closeIO in a finally block, which
 * also swallows close errors.
 */
package com.priveno.wecash.andriod.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * 文件读写工具类（UTF-8）
 */
public class FileIOUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * 读取文件到字符串
     *
     * @param filePath 文件路径
     * @return 文件内容，文件不存在或读取失败返回 null
     */
    public static String readFile2String(String filePath) {
        // Null or empty paths, missing files and directories all return null before any stream is
        // opened.
        if (StringEmpty.isEmpty(filePath)) return null;
        File file = new File(filePath);
        if (!file.isFile()) return null;
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            // Reads in 8 KB chunks but decodes the bytes only once at the end, so a multi-byte
            // UTF-8 character split across two chunks still decodes correctly.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            return new String(os.toByteArray(), UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeIO(is);
        }
    }

    /**
     * 将字符串写入文件，父目录不存在时创建
     *
     * @param filePath 文件路径
     * @param content  写入内容
     * @param append   是否追加在文件末
     * @return 是否写入成功
     */
    public static boolean writeFileFromString(String filePath, String content, boolean append) {
        // Null content returns false. An empty string is still written, which truncates the file
        // when append is false.
        if (StringEmpty.isEmpty(filePath) || content == null) return false;
        File file = new File(filePath);
        File parent = file.getParentFile();
        // getParentFile returns null for a bare file name, so no directory is needed. Otherwise, a
        // missing parent that cannot be created aborts with false.
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) return false;
        OutputStream os = null;
        try {
            os = new FileOutputStream(file, append);
            os.write(content.getBytes(UTF_8));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeIO(os);
        }
    }

    /**
     * Accepts null so callers can pass a stream that was never opened because its constructor
     * threw.
     */
    private static void closeIO(java.io.Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
