package com.priveno.wecash.andriod.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具类
 */
public class TimeUtils {

    /**
     * 将时间戳转为时间字符串，格式为 yyyy-MM-dd HH:mm:ss
     *
     * @param millis 毫秒时间戳
     */
    public static String millis2String(long millis) {
        return millis2String(millis, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()));
    }

    /**
     * 将时间戳转为时间字符串
     *
     * @param millis 毫秒时间戳
     * @param format 时间格式
     */
    public static String millis2String(long millis, DateFormat format) {
        return format.format(new Date(millis));
    }
}
