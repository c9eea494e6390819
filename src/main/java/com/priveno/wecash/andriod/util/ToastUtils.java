/*
 * Shows toasts from any thread. Every public method funnels into show, which displays the toast at
 * once on the main thread and otherwise posts the same call to a Handler bound to the main looper.
 */
package com.priveno.wecash.andriod.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 吐司工具类，非主线程调用时切到主线程显示
 */
public class ToastUtils {

    /**
     * Bound to the main looper when the class loads, so anything posted to it runs on the UI
     * thread.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * 显示短时吐司
     */
    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    /**
     * 显示短时吐司
     *
     * @param resId 字符串资源 id
     */
    public static void showShort(int resId) {
        // The string resource is resolved on the calling thread before any posting.
        show(Utils.getContext().getText(resId), Toast.LENGTH_SHORT);
    }

    /**
     * 显示长时吐司
     */
    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    /**
     * 显示长时吐司
     *
     * @param resId 字符串资源 id
     */
    public static void showLong(int resId) {
        show(Utils.getContext().getText(resId), Toast.LENGTH_LONG);
    }

    private static void show(final CharSequence text, final int duration) {
        // Compares the caller's looper with the main one; a worker thread without a looper gets
        // null here and so takes the posting path.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(Utils.getContext(), text, duration).show();
        } else {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(Utils.getContext(), text, duration).show();
                }
            });
        }
    }
}
