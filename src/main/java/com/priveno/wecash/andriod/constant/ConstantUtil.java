package com.priveno.wecash.andriod.constant;

import com.priveno.wecash.andriod.util.Utils;

import java.io.File;

/**
 * 常量及全局标记
 */
public class ConstantUtil {

    // Face++ 活体检测联网授权是否成功
    public static boolean isFaceAccredit = false;
    // Face++ 身份证识别联网授权是否成功
    public static boolean isCardAccredit = false;

    // 性别编码：男
    public static final String BOY = "10500001";
    // 性别编码：女
    public static final String GIRL = "10500002";

    // 埋点缓存文件
    public static final String DEVICE_FILE_BURIED =
            Utils.getContext().getFilesDir().getAbsolutePath() + File.separator + "device_buried.txt";
    // 消息列表缓存文件（含已读状态）
    public static final String MESSAGE_FILE_CACHA =
            Utils.getContext().getFilesDir().getAbsolutePath() + File.separator + "message_cache.txt";
}
