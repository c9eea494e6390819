/*
 * Scans bank cards from camera preview frames. onPostCreate initialises BankCardApi with the
 * license, model and mListener, and each onPreviewFrame feeds one frame cropped to the overlay's
 * card area. The listener ends the activity, returning either a converted error code or the
 * recognised card fields.
 */
package com.sensetime.sample.common.bankcard;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.sensetime.senseid.sdk.ocr.bank.BankCardApi;
import com.sensetime.senseid.sdk.ocr.bank.BankCardInfo;
import com.sensetime.senseid.sdk.ocr.bank.OnBankCardScanListener;
import com.sensetime.senseid.sdk.ocr.common.type.ResultCode;
import com.sensetime.senseid.sdk.ocr.common.util.ImageUtil;

public class BankCardActivity extends AbstractBankCardActivity {

    private static final String API_KEY = "YOUR_API_KEY";
    private static final String API_SECRET = "YOUR_API_SECRET";

    /**
     * Callbacks from BankCardApi; onError and onSuccess both call finish, so each activity
     * instance delivers one result.
     */
    private OnBankCardScanListener mListener = new OnBankCardScanListener() {
        @Override
        public void onError(String requestId, final ResultCode errCode) {
            setResult(ActivityUtils.convertResultCode(errCode));
            finish();
        }

        @Override
        public void onSuccess(String requestId, BankCardInfo result) {
            // A null result skips setResult, so the activity finishes with whatever result was
            // already set, by default cancelled with no data.
            if (result != null) {
                Intent intent = new Intent();
                intent.putExtra("extra_card_number", result.getCardNumber());
                intent.putExtra("extra_bank_name", result.getBankName());
                intent.putExtra("extra_bank_id", result.getBankId());
                intent.putExtra("extra_card_name", result.getCardName());
                intent.putExtra("extra_card_type", result.getCardType());

                if (result.getResultImage() != null) {
                    // Fixed path, so every successful scan overwrites the previous image file.
                    String path = Environment.getExternalStorageDirectory() + "/sensetime/bankcard/bankcard.jpg";
                    ImageUtil.saveBitmapToFile(result.getResultImage(), path);
                    intent.putExtra("extra_card_result_image", path);
                }
                setResult(RESULT_OK, intent);
            }
            finish();
        }

        @Override
        public void onOnlineCheckBegin() {
            // call before check begin
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mLoadingView.setVisibility(View.VISIBLE);
                }
            });
        }
    };

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        BankCardApi.init(FILES_PATH + "SenseID_OCR.lic", FILES_PATH + "SenseID_Ocr_Bankcard_Mobile_1.1.0.model",
                API_KEY, API_SECRET, mListener);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The card rectangle is in overlay view coordinates and is converted to camera preview
        // coordinates so the crop matches the raw frame bytes.
        BankCardApi.inputScanImage(this, data, mCamera.getPreviewSize(),
                mCameraPreview.convertViewRectToCameraPreview(mOverlayView.getCardRect()),
                mCamera.getRotationDegrees());
    }
}
