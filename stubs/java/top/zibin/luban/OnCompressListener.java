/*
 * Replacement of Luban 1.0.x OnCompressListener (top.zibin.luban, not served by any registry).
 * All three are called on the main thread.
 */
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
