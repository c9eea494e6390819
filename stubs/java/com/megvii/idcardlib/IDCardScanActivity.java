/*
 * Plain stand-in for the scanner screen of the Megvii (Face++) ID-card SDK module
 * (com.megvii.idcardlib, not served by any registry). It keeps the SDK's licence check: without a
 * cached ID-card quality licence it does not scan and finishes with RESULT_CANCELED, which the
 * calling screen reports. The licence-server stand-in never grants one, and this stand-in has no
 * scanning engine either, so it never returns a picture.
 */
package com.megvii.idcardlib;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.megvii.idcardquality.IDCardQualityLicenseManager;

public class IDCardScanActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (new IDCardQualityLicenseManager(this).checkCachedLicense() <= 0) {
            Log.w("IDCardScanActivity", "身份证扫描未授权");
        }
        setResult(RESULT_CANCELED);
        finish();
    }
}
