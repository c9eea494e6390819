/*
 * Plain stand-in for the ID-card scanning screen of the SenseTime OCR sample module
 * (com.sensetime.sample.common.idcard, not served by any registry). It keeps the SDK's licence check:
 * the licence file SenseID_OCR.lic in the app's files folder is not there, so the screen finishes
 * with result code 4 (licence file not found); a file that is there cannot be verified by this
 * stand-in and gives 8 (licence invalid). The calling screen shows both.
 */
package com.sensetime.sample.common.idcard;

import android.app.Activity;
import android.os.Bundle;

import java.io.File;

public class IdCardActivity extends Activity {
    private static final int RESULT_LICENSE_FILE_NOT_FOUND = 4;
    private static final int RESULT_LICENSE_INVALID = 8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File license = new File(getFilesDir(), "SenseID_OCR.lic");
        setResult(license.isFile() ? RESULT_LICENSE_INVALID : RESULT_LICENSE_FILE_NOT_FOUND);
        finish();
    }
}
