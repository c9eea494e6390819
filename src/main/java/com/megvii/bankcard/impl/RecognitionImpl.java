/*
 * Bridges Java to the native recognizer by loading the shared library, keeping the handle returned
 * for a model, checking the region of interest and turning the native JSON reply into a
 * BankCardResult. loadModel must succeed before recognize; calling it again swaps models, and
 * release frees the handle.
 */
package com.megvii.bankcard.impl;

import android.content.Context;
import android.graphics.Rect;

import com.megvii.bankcard.bean.BankCardResult;

import java.security.InvalidParameterException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecognitionImpl {
    static {
        // Runs once when the class is first used, so the native methods are bound before any is
        // called.
        System.loadLibrary("bankcard_v1.0.0");
    }

    private Context context;

    /**
     * Zero means no model is loaded; loadModel and release keep it matched to the native side.
     */
    private long nativeHandle = 0;

    public RecognitionImpl(Context context) {
        if (context == null) {
            throw new InvalidParameterException("context could not be null");
        }

        this.context = context.getApplicationContext();
    }

    final public boolean loadModel(byte[] data) {
        // Frees the handle from an earlier load so reloading does not keep the previous native
        // instance alive.
        if (nativeHandle != 0) {
            nativeRelease(nativeHandle);
        }

        nativeHandle = nativeInit(context, data);
        return (nativeHandle != 0);
    }

    final public BankCardResult recognize(byte[] nv21Data, int previewWidth,
                                          int previewHeight, Rect roi) {
        // A null roi covers the whole preview, e.g. 640x480 becomes (0,0,640,480).
        if (roi == null) {
            roi = new Rect(0, 0, previewWidth, previewHeight);
        }

        // NV21 stores chroma at half resolution in both axes, so every edge must be even and
        // inside the frame; on 640x480, (10,20,630,460) passes while left 11 or right 642 throws.
        boolean roiValid = roi.left >= 0 && roi.top >= 0
                && roi.bottom <= previewHeight && roi.right <= previewWidth
                && roi.left % 2 == 0 && roi.top % 2 == 0 && roi.bottom % 2 == 0
                && roi.right % 2 == 0;
        if (!roiValid) {
            throw new InvalidParameterException("Roi is not valid");
        }

        // The reply is JSON text with bankCardNumber, confidence and a chars array of
        // char/confidence objects.
        String jsonString = nativeRecognizeData(nativeHandle, nv21Data,
                0, previewWidth, previewHeight, roi.left, roi.top,
                roi.right, roi.bottom);

        BankCardResult result = null;
        try {
            JSONObject json = new JSONObject(jsonString);
            result = new BankCardResult();
            result.bankCardNumber = json.getString("bankCardNumber");
            result.confidence = (float) json.getDouble("confidence");

            JSONArray array = json.getJSONArray("chars");
            BankCardResult.BankCardChar[] bankCardChars = new BankCardResult.BankCardChar[array.length()];

            for (int i = 0; i < array.length(); i++) {
                JSONObject charJson = array.getJSONObject(i);
                BankCardResult.BankCardChar bankCardChar = new BankCardResult.BankCardChar();
                bankCardChar.character = charJson.getString("char");
                bankCardChar.confidence = (float) charJson.getDouble("confidence");
                bankCardChars[i] = bankCardChar;
            }
            result.characters = bankCardChars;
        } catch (JSONException e){
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    public final void release() {
        nativeRelease(nativeHandle);
        nativeHandle = 0;
    }

    private native long nativeInit(Context context, byte[] data);

    private native String nativeRecognizeData(long handle, byte[] nv21Data, int imageFormat,
                                              int previewWidth, int previewHeight, int left, int top, int right, int bottom);

    private native void nativeRelease(long handle);

    public static String getVersion()
    {
        return nativeGetVersion();
    }

    private static native String nativeGetVersion();
}
