/*
 * Returns the display height in pixels, read from the application context's resource metrics.
 */
package com.priveno.wecash.andriod.util;

/**
 * 屏幕工具类
 */
public class ScreenUtils {

    /**
     * 获取屏幕的高度（单位：px）
     */
    public static int getScreenHeight() {
        return Utils.getContext().getResources().getDisplayMetrics().heightPixels;
    }
}
