/*
 * Checks the cached liveness licence and, only when the check returns zero or less, hands back a
 * failure FaceResultBean under the faceResult extra; either way the page closes at once in
 * onCreate and shows nothing.
 */
package com.megvii.livenesslib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.megvii.livenessdetection.LivenessLicenseManager;
import com.megvii.livenesslib.bean.FaceResultBean;
import com.priveno.wecash.andriod.R;

/**
 * 活体检测页：检测前先查 MegLive 活体授权。没有授权不能检测，返回检测失败的结果
 * （faceResult 的 resultcode 为 liveness_detection_failed），由调用页提示。
 */
public class LivenessActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the check is positive, no result is set and the caller receives RESULT_CANCELED
        // with no data.
        if (new LivenessLicenseManager(this).checkCachedLicense() <= 0) {
            FaceResultBean faceResultBean = new FaceResultBean();
            faceResultBean.setResultcode(R.string.liveness_detection_failed);
            faceResultBean.setResult("{\"result\":0,\"error\":\"未授权\"}");
            Intent intent = new Intent();
            intent.putExtra("faceResult", faceResultBean);
            setResult(RESULT_OK, intent);
        }
        finish();
    }
}
