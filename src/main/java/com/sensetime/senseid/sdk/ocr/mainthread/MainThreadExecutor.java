package com.sensetime.senseid.sdk.ocr.mainthread;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import java.util.concurrent.Executor;

/**
 * A simple single-threaded {@link Executor} that assumes a {@link Looper} that
 * is bound to the main Android thread.
 */
public final class MainThreadExecutor implements Executor {

    // Lazily-initialised singleton holder
    private static final class InstanceHolder {
        private static final MainThreadExecutor instance = new MainThreadExecutor();
    }

    public static MainThreadExecutor getInstance() {
        return InstanceHolder.instance;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public final void execute(@NonNull Runnable r) {
        handler.post(r);
    }
}
