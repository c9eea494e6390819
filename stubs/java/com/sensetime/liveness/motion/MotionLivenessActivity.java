/*
 * Plain stand-in for the motion-liveness screen of the SenseTime liveness sample module
 * (com.sensetime.liveness.motion, not served by any registry). It keeps the SDK's licence check: the
 * licence file SenseID_Motion_Liveness.lic in the app's files folder is not there, so the screen
 * finishes with result code 4 (licence file not found); a file that is there cannot be verified by
 * this stand-in and gives 8 (licence invalid). It writes nothing to RESULT_PATH.
 */
package com.sensetime.liveness.motion;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;

public class MotionLivenessActivity extends Activity {
    /**
     * 活体检测结果图片目录（0.jpg, 1.jpg ...）
     */
    public static final String RESULT_PATH =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/sensetime/liveness/";

    private static final int RESULT_LICENSE_FILE_NOT_FOUND = 4;
    private static final int RESULT_LICENSE_INVALID = 8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File license = new File(getFilesDir(), "SenseID_Motion_Liveness.lic");
        setResult(license.isFile() ? RESULT_LICENSE_INVALID : RESULT_LICENSE_FILE_NOT_FOUND);
        finish();
    }
}
