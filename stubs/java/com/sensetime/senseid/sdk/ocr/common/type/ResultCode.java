/*
 * Plain stand-in for the result codes of the SenseTime SenseID OCR SDK
 * (com.sensetime.senseid.sdk.ocr, not served by any registry): only the codes this stand-in reports.
 */
package com.sensetime.senseid.sdk.ocr.common.type;

public enum ResultCode {
    /**
     * 找不到授权文件
     */
    LICENSE_FILE_NOT_FOUND,
    /**
     * 授权文件无效
     */
    LICENSE_INVALID
}
