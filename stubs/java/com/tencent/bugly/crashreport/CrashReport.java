/*
 * Plain stand-in for the Tencent Bugly crash-reporting SDK (com.tencent.bugly.crashreport.CrashReport,
 * not served by any registry): nothing is collected or sent.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}
