/*
 * Plain stand-in for the bank-card API of the SenseTime SenseID OCR SDK (not served by any registry).
 * It keeps the SDK's licence check: init looks for the licence file and, as none is shipped, reports
 * LICENSE_FILE_NOT_FOUND to the listener on the main thread; a file that is there cannot be verified
 * by this stand-in (it holds no vendor key) and is reported as LICENSE_INVALID. No engine is ever
 * started, so scan images are dropped.
 */
package com.sensetime.senseid.sdk.ocr.bank;

import android.content.Context;
import android.graphics.Rect;
import android.util.Size;

import com.sensetime.senseid.sdk.ocr.common.type.ResultCode;
import com.sensetime.senseid.sdk.ocr.mainthread.MainThreadExecutor;

import java.io.File;
import java.util.UUID;

public final class BankCardApi {

    private BankCardApi() {
    }

    /**
     * 检查授权文件后初始化；结果经 listener 在主线程回调
     */
    public static void init(String licenseFilePath, String modelFilePath, String apiKey,
                            String apiSecret, final OnBankCardScanListener listener) {
        final String requestId = UUID.randomUUID().toString();
        final ResultCode resultCode = new File(licenseFilePath).isFile()
                ? ResultCode.LICENSE_INVALID : ResultCode.LICENSE_FILE_NOT_FOUND;
        MainThreadExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                listener.onError(requestId, resultCode);
            }
        });
    }

    /**
     * 送入一帧预览图；授权未通过时没有识别引擎，帧被丢弃
     */
    public static void inputScanImage(Context context, byte[] image, Size previewSize,
                                      Rect cardRect, int rotationDegrees) {
    }
}
