/*
 * Singleton enum that reads liveness-check settings from the "liveness_settings" preferences file,
 * falling back to defaults when a key is absent. It only reads, and it takes a Context on every
 * call rather than holding one.
 */
package com.priveno.wecash.andriod.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 活体检测设置（难度、动作序列），保存在 liveness_settings 中，未设置时使用默认值
 */
public enum Settings {
    INSTANCE;

    private static final String PREFS_NAME = "liveness_settings";
    private static final String KEY_DIFFICULTY = "difficulty";
    private static final String KEY_SEQUENCES = "sequences";

    // 难度：1 简单，2 普通，3 困难
    private static final int DEFAULT_DIFFICULTY = 2;
    // 动作：0 眨眼，1 张嘴，2 点头，3 摇头
    private static final String DEFAULT_SEQUENCES = "0,1,2,3";

    /**
     * 获取活体检测难度
     */
    public int getDifficulty(Context context) {
        return getPrefs(context).getInt(KEY_DIFFICULTY, DEFAULT_DIFFICULTY);
    }

    /**
     * 获取活体检测动作序列
     */
    public int[] getSequencesInt(Context context) {
        // The stored value is a comma-separated list, so "0, 2" becomes {0, 2} after each item is
        // trimmed. A non-numeric item makes parseInt throw NumberFormatException to the caller.
        String value = getPrefs(context).getString(KEY_SEQUENCES, DEFAULT_SEQUENCES);
        String[] items = value.split(",");
        int[] sequences = new int[items.length];
        for (int i = 0; i < items.length; i++) {
            sequences[i] = Integer.parseInt(items[i].trim());
        }
        return sequences;
    }

    private SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
