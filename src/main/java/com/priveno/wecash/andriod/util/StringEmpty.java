package com.priveno.wecash.andriod.util;

/**
 * 字符串判空
 */
public class StringEmpty {

    /**
     * 为 null 或 "" 时返回 true
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
