/*
 * Maps an SDK result code to the result code the recognition screen returns to its caller. The two
 * license failures get their own values, 4 and 8. Every other code becomes
 * Activity.RESULT_CANCELED.
 */
package com.sensetime.sample.common.bankcard;

import android.app.Activity;

import com.sensetime.senseid.sdk.ocr.common.type.ResultCode;

/**
 * 把 SDK 的结果码换成识别页返回给调用页的 resultCode（调用页按这些值提示）
 */
public final class ActivityUtils {
    /**
     * 找不到授权文件
     */
    private static final int RESULT_CODE_LICENSE_FILE_NOT_FOUND = 4;
    /**
     * 授权无效
     */
    private static final int RESULT_CODE_LICENSE_INVALID = 8;

    private ActivityUtils() {
    }

    public static int convertResultCode(ResultCode resultCode) {
        if (resultCode == ResultCode.LICENSE_FILE_NOT_FOUND) {
            return RESULT_CODE_LICENSE_FILE_NOT_FOUND;
        } else if (resultCode == ResultCode.LICENSE_INVALID) {
            return RESULT_CODE_LICENSE_INVALID;
        }
        // A null resultCode also falls through to here, because only identity comparisons are made
        // above.
        return Activity.RESULT_CANCELED;
    }
}
