/*
 * Replacement of the Luban 1.0.x image compressor (top.zibin.luban.Luban, not served by any registry):
 * on a worker thread decodes the picture with BitmapFactory (inSampleSize), turns it upright by its EXIF
 * orientation, scales it down to the gear's size and writes it as JPEG into the cache dir.
 */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Luban {
    /** 轻度压缩：长边不超过 1920，质量 85 */
    public static final int FIRST_GEAR = 1;
    /** 常用压缩：长边不超过 1280，质量 60 */
    public static final int THIRD_GEAR = 3;
    private static final String CACHE_DIR = "luban_disk_cache";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private File file;
    private int gear = THIRD_GEAR;
    private OnCompressListener listener;

    private Luban(Context context) {
        this.context = context.getApplicationContext();
    }

    public static Luban get(Context context) {
        return new Luban(context);
    }

    public Luban load(File file) {
        this.file = file;
        return this;
    }

    public Luban putGear(int gear) {
        this.gear = gear;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    public Luban launch() {
        final File source = file;
        // Each gear maps to a fixed long side and JPEG quality, and any gear other than FIRST_GEAR
        // is handled as THIRD_GEAR. Luban's own third gear instead picks the size from the
        // picture's aspect ratio and compresses toward a target file size.
        final int maxSide = gear == FIRST_GEAR ? 1920 : 1280;
        final int quality = gear == FIRST_GEAR ? 85 : 60;
        final File dir = new File(context.getCacheDir(), CACHE_DIR);
        deliver(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStart();
                }
            }
        });
        // The work runs on a plain Thread with results posted to the main looper, where Luban
        // 1.0.x runs it through RxJava.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File result = compress(source, dir, maxSide, quality);
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onSuccess(result);
                            }
                        }
                    });
                } catch (final Throwable e) {
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onError(e);
                            }
                        }
                    });
                }
            }
        }, "Luban").start();
        return this;
    }

    private static File compress(File source, File dir, int maxSide, int quality) throws IOException {
        if (source == null || !source.isFile()) {
            throw new FileNotFoundException("图片不存在: " + source);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        if (longSide <= 0) {
            throw new IOException("无法解码图片: " + source);
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (longSide / (options.inSampleSize * 2) >= maxSide) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("无法解码图片: " + source);
        }
        Matrix matrix = new Matrix();
        float scale = Math.min(1f, (float) maxSide / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        matrix.postScale(scale, scale);
        matrix.postRotate(rotation(source));
        Bitmap target = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("无法创建目录: " + dir);
        }
        File out = new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg");
        OutputStream stream = new FileOutputStream(out);
        try {
            target.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        } finally {
            stream.close();
            if (target != bitmap) {
                target.recycle();
            }
            bitmap.recycle();
        }
        return out;
    }

    private static int rotation(File source) {
        try {
            int orientation = new ExifInterface(source.getAbsolutePath())
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    private void deliver(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
