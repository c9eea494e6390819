/*
 * Keeps one random UUID per app install in the private livenesslib preferences.
 */
package com.megvii.livenesslib.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 活体检测工具
 */
public class ConUtil {

    /**
     * 设备的 uuid（联网授权用）：第一次生成后存在本机
     */
    public static String getUUIDString(Context context) {
        SharedPreferences sp = context.getSharedPreferences("livenesslib", Context.MODE_PRIVATE);
        String uuid = sp.getString("KEY_UUID", null);
        // Only the first call generates and stores a value; apply writes to disk asynchronously,
        // but later reads in the same process already see it.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString("KEY_UUID", uuid).apply();
        }
        return uuid;
    }
}
