package com.priveno.wecash.andriod.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具类
 */
public class SPUtils {

    // 默认的 sp 文件名
    private static final String DEFAULT_NAME = "spUtils";

    private SharedPreferences sp;

    private SPUtils(String spName) {
        sp = Utils.getContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    /**
     * 获取默认文件的 SP 实例
     */
    public static SPUtils getInstance() {
        return getInstance(DEFAULT_NAME);
    }

    /**
     * 获取指定文件的 SP 实例（Context 自己会缓存 SharedPreferences）
     *
     * @param spName sp 名
     */
    public static SPUtils getInstance(String spName) {
        if (spName == null || spName.trim().length() == 0) spName = DEFAULT_NAME;
        return new SPUtils(spName);
    }

    /**
     * SP 中写入 String
     */
    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    /**
     * SP 中写入 int
     */
    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    /**
     * SP 中读取 String，默认值为 ""
     */
    public String getString(String key) {
        return getString(key, "");
    }

    /**
     * SP 中读取 String
     */
    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    /**
     * SP 中清除所有数据
     *
     * @param isCommit true 同步提交，false 异步提交
     */
    public void clear(boolean isCommit) {
        if (isCommit) {
            sp.edit().clear().commit();
        } else {
            sp.edit().clear().apply();
        }
    }
}
