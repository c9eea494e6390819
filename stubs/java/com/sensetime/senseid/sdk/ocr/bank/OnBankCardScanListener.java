/*
 * Plain stand-in for the scan callbacks of the SenseTime SenseID OCR SDK (bank card; not served by any
 * registry).
 */
package com.sensetime.senseid.sdk.ocr.bank;

import com.sensetime.senseid.sdk.ocr.common.type.ResultCode;

public interface OnBankCardScanListener {

    void onError(String requestId, ResultCode resultCode);

    void onSuccess(String requestId, BankCardInfo result);

    /**
     * 联网校验开始前调用
     */
    void onOnlineCheckBegin();
}
