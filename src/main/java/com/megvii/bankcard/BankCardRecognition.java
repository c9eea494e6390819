/*
 * Public entry point for bank-card recognition that forwards every call to one RecognitionImpl
 * built on the application context. Callers construct it, pass model bytes to init, call
 * recognizeNV21Data per frame, then call release once.
 */
package com.megvii.bankcard;

import android.content.Context;
import android.graphics.Rect;

import com.megvii.bankcard.bean.BankCardResult;
import com.megvii.bankcard.impl.RecognitionImpl;

import java.security.InvalidParameterException;

public class BankCardRecognition {
    private RecognitionImpl impl;

    public BankCardRecognition(Context context) {
        if (context == null) {
            throw new InvalidParameterException("context could not be null");
        }

        impl = new RecognitionImpl(context.getApplicationContext());
    }

    public boolean init(byte[] modelData) {
        return impl.loadModel(modelData);
    }

    /**
     * Nulls impl after freeing native resources, so any later call on this instance throws
     * NullPointerException.
     */
    public synchronized void release() {
        impl.release();
        impl = null;
    }

    /**
     * Synchronized so frames from several threads reach the single native handle one at a time.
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
