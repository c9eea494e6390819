/*
 * Wraps one RecognitionImpl on the application context and forwards model loading, per-frame
 * recognition, version lookup and cleanup to it unchanged. Calls must run constructor, init, any
 * number of recognizeNV21Data, then release.
 */
package com.megvii.bankcard;

import android.content.Context;
import android.graphics.Rect;

import com.megvii.bankcard.bean.BankCardResult;
import com.megvii.bankcard.impl.RecognitionImpl;

import java.security.InvalidParameterException;

public class BankCardRecognizer {
    private RecognitionImpl impl;

    public BankCardRecognizer(Context context) {
        if (context == null) {
            throw new InvalidParameterException("context could not be null");
        }

        impl = new RecognitionImpl(context.getApplicationContext());
    }

    public boolean init(byte[] modelData) {
        return impl.loadModel(modelData);
    }

    /**
     * After this the instance is finished, since impl is null and later calls throw
     * NullPointerException.
     */
    public synchronized void release() {
        impl.release();
        impl = null;
    }

    /**
     * Synchronized on this object so concurrent callers never share the native handle at once; a
     * null roi means the whole frame.
     */
    public synchronized BankCardResult recognizeNV21Data(byte[] frame, int width,
                                                         int height, Rect roi) {
        return impl.recognize(frame, width, height,roi);
    }

    public static String getVersion()
    {
        return RecognitionImpl.getVersion();
    }
}
