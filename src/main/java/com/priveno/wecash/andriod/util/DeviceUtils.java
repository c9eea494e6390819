/*
 * Static accessors over android.os.Build for the manufacturer string and the running SDK level.
 */
package com.priveno.wecash.andriod.util;

import android.os.Build;

/**
 * 设备信息工具类
 */
public class DeviceUtils {

    /**
     * 获取设备厂商，如 Xiaomi
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * 获取系统 SDK 版本号
     */
    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }
}
