/*
 * Writes error-level log lines under a default tag or a tag the caller gives.
 */
package com.priveno.wecash.andriod.util;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtils {

    private static final String TAG = "wecash";

    /**
     * 用默认 tag 打印错误日志
     */
    public static void e(Object contents) {
        Log.e(TAG, String.valueOf(contents));
    }

    /**
     * 用自定义 tag 打印错误日志，多个内容按行拼接
     */
    public static void e(String tag, Object... contents) {
        // Contents are joined with newlines, so ("a", 1) becomes "a\n1". A null array yields an
        // empty message, and a null element prints as "null".
        StringBuilder sb = new StringBuilder();
        if (contents != null) {
            for (int i = 0; i < contents.length; i++) {
                if (i > 0) sb.append('\n');
                sb.append(String.valueOf(contents[i]));
            }
        }
        // A null or empty tag falls back to the default TAG.
        Log.e(StringEmpty.isEmpty(tag) ? TAG : tag, sb.toString());
    }
}
