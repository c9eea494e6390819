/*
 * Ties the recogniser's lifetime to onCreate and onDestroy, and the camera's to onResume and
 * onPause, so the loaded model stays while the camera is reopened each time the page returns to
 * the foreground. Preview can start only once both the camera and the surface holder exist, so
 * openCamera and surfaceCreated both call startPreview. Each frame goes through onPreviewFrame
 * with the preview size read back in openCamera and the rectangle from getScanRect. The isFinish
 * flag stops all work after the first hit, whether or not saving the frame succeeds.
 */
package com.megvii.demo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.megvii.bankcard.BankCardRecognition;
import com.megvii.bankcard.bean.BankCardResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 银行卡扫描：读 raw/bankcardmodel 模型交给 BankCardRecognition，横屏打开后置相机，每个预览帧在扫描框里识别，
 * 识别出卡号后把这一帧存成 JPEG，返回 filePath（图片路径）、bankNum（卡号）、confidence（置信度）。
 * key_isdebuge：显示帧率，底部提示换成当前识别结果；key_isallcard：扫描整张卡，否则只扫卡号所在的那一条。
 */
public class BankCardScanActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Null when the model could not be read and again after onDestroy; onResume and onPreviewFrame
     * both check it before use.
     */
    private BankCardRecognition recognition;
    private Camera camera;
    private SurfaceHolder holder;
    /**
     * The actual preview size read back after setParameters, so the frame buffer, the scan
     * rectangle and the JPEG all use the size the camera really delivers.
     */
    private int previewWidth, previewHeight;
    /**
     * isFinish becomes true on the first recognised number and is never reset, so frames that
     * arrive before finish() takes effect are ignored.
     */
    private boolean isDebuge, isAllCard, isFinish;
    private TextView fpsText, numText;
    /**
     * Time of the previous frame in milliseconds; it is 0 until the first frame, so no fps is
     * shown for that frame.
     */
    private long lastFrameTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 识别按相机原始方向（横向）的帧找卡号，页面固定横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.bankcardscan_layout);
        isDebuge = getIntent().getBooleanExtra("key_isdebuge", false);
        isAllCard = getIntent().getBooleanExtra("key_isallcard", false);

        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.bankcardscan_layout_surface);
        surfaceView.getHolder().addCallback(this);
        findViewById(R.id.bankcardscan_layout_allBankIndicator).setVisibility(isAllCard ? View.VISIBLE : View.GONE);
        findViewById(R.id.bankcardscan_layout_indicator).setVisibility(isAllCard ? View.GONE : View.VISIBLE);
        findViewById(R.id.bankcardscan_layout_debuge).setVisibility(isDebuge ? View.VISIBLE : View.GONE);
        fpsText = (TextView) findViewById(R.id.bankcardscan_layout_fps);
        numText = (TextView) findViewById(R.id.bankcardscan_layout_numText);
        fpsText.setVisibility(isDebuge ? View.VISIBLE : View.GONE);
        findViewById(R.id.title_layout_returnRel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A missing or unreadable model ends the page before the recogniser is created, and
        // onResume then skips opening the camera because recognition is still null.
        byte[] model = readModel();
        if (model == null) {
            finish();
            return;
        }
        recognition = new BankCardRecognition(this);
        recognition.init(model);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opening fails when there is no camera or it is held elsewhere; the page closes instead
        // of showing an empty preview.
        if (recognition != null && !openCamera()) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        // Releasing here frees the camera while the page is in the background; onResume opens it
        // again.
        releaseCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (recognition != null) {
            recognition.release();
            recognition = null;
        }
        super.onDestroy();
    }

    private byte[] readModel() {
        try (InputStream in = getResources().openRawResource(R.raw.bankcardmodel)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at end of stream, which ends the loop; try-with-resources closes the
            // stream even when reading throws.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    private boolean openCamera() {
        try {
            // Camera.open() opens the first back-facing camera and returns null when there is
            // none, so both a thrown exception and a null result lead to false.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            return false;
        }
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size best = null;
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        // Picks the size whose pixel count is closest to 1280x720 (921600). Among 1920x1080,
        // 1280x720 and 640x480 the differences are 1152000, 0 and 614400, so 1280x720 wins. The
        // strict < keeps the earlier size on a tie, and a null list leaves the camera's default
        // size.
        for (int i = 0; sizes != null && i < sizes.size(); i++) {
            Camera.Size size = sizes.get(i);
            if (best == null || Math.abs(size.width * size.height - 1280 * 720)
                    < Math.abs(best.width * best.height - 1280 * 720)) {
                best = size;
            }
        }
        if (best != null) {
            parameters.setPreviewSize(best.width, best.height);
        }
        // The recogniser and saveFrame both read the buffer as NV21.
        parameters.setPreviewFormat(ImageFormat.NV21);
        camera.setParameters(parameters);
        // Read back instead of using best, because the camera decides the final size, and best is
        // null when no list was given.
        Camera.Size size = camera.getParameters().getPreviewSize();
        previewWidth = size.width;
        previewHeight = size.height;
        // Frames arrive on the thread that opened the camera, here the main thread, so
        // onPreviewFrame may update the TextViews directly.
        camera.setPreviewCallback(this);
        startPreview();
        return true;
    }

    private void startPreview() {
        // Called from both openCamera and surfaceCreated; whichever runs second finds both set and
        // starts the preview.
        if (camera == null || holder == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // Clearing the callback first keeps frames from reaching onPreviewFrame while the
            // camera shuts down.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so that a later openCamera waits for surfaceCreated instead of using a surface
        // that is gone.
        this.holder = null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (isFinish || recognition == null) {
            return;
        }
        // The recogniser runs synchronously on every frame, and the rectangle is recomputed each
        // time from the current preview size and mode.
        BankCardResult result = recognition.recognizeNV21Data(data, previewWidth, previewHeight, getScanRect());
        long now = System.currentTimeMillis();
        if (isDebuge) {
            // Integer fps from the gap between two frames: a gap of 40 ms gives 1000 / 40 = 25.
            // The now > lastFrameTime check avoids dividing by zero when two frames share a
            // millisecond.
            if (lastFrameTime > 0 && now > lastFrameTime) {
                fpsText.setText("fps: " + 1000 / (now - lastFrameTime));
            }
            numText.setText(result == null ? "" : result.bankCardNumber);
        }
        lastFrameTime = now;
        // A null result, a null number and an empty number all keep scanning.
        if (result == null || result.bankCardNumber == null || result.bankCardNumber.isEmpty()) {
            return;
        }
        // Set before the slow save, so frames queued in the meantime return at the top.
        isFinish = true;
        String filePath = saveFrame(data);
        // If the JPEG cannot be written, the page closes without setting a result, and the caller
        // gets RESULT_CANCELED.
        if (filePath == null) {
            finish();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("filePath", filePath);
        intent.putExtra("bankNum", result.bankCardNumber);
        // Confidence is sent as a String, so the caller must read it with getStringExtra.
        intent.putExtra("confidence", String.valueOf(result.confidence));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 预览帧里的扫描区域（边都是偶数）：居中的卡片区域，宽为帧宽的 80%，宽高比 85.6:54；
     * 只扫卡号时取卡片高度 45%~80% 的那一条
     */
    private Rect getScanRect() {
        // For a 1280x720 frame, cw = 1024 and ch = 1024*540/856 = 645. That exceeds 576 (80% of
        // 720), so ch becomes 576 and cw = 576*856/540 = 913.
        int cw = previewWidth * 8 / 10, ch = cw * 54 * 10 / 856;
        if (ch > previewHeight * 8 / 10) {
            ch = previewHeight * 8 / 10;
            cw = ch * 856 / 540;
        }
        // Continuing the example, left = (1280-913)/2 = 183 and top = (720-576)/2 = 72.
        int left = (previewWidth - cw) / 2, top = (previewHeight - ch) / 2;
        // In number-only mode the example's top moves down by 576*45/100 = 259 to 331, and ch
        // becomes 576*35/100 = 201.
        if (!isAllCard) {
            top += ch * 45 / 100;
            ch = ch * 35 / 100;
        }
        // Clearing bit 0 rounds each edge down. The example gives (182, 330, 1096, 532) in
        // number-only mode, or (182, 72, 1096, 648) for the whole card.
        return new Rect(left & ~1, top & ~1, (left + cw) & ~1, (top + ch) & ~1);
    }

    /**
     * NV21 帧转成 RGB 存成 JPEG，返回文件路径；失败返回 null
     */
    private String saveFrame(byte[] nv21) {
        int w = previewWidth, h = previewHeight;
        // One ARGB pixel per luma sample; the first w*h bytes of the buffer are Y, and the
        // interleaved chroma plane follows them.
        int[] colors = new int[w * h];
        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                int y = nv21[j * w + i] & 0xff;
                // Each chroma pair covers a 2x2 block of pixels: row j>>1 of the chroma plane and
                // even column i&~1, with V first and U second as NV21 orders them.
                int uv = w * h + (j >> 1) * w + (i & ~1);
                int v = (nv21[uv] & 0xff) - 128, u = (nv21[uv + 1] & 0xff) - 128;
                // Usual full-range YUV-to-RGB factors in fixed point scaled by 1024: 1436/1024 ≈
                // 1.402, 352/1024 ≈ 0.344, 731/1024 ≈ 0.714 and 1815/1024 ≈ 1.772. Because + binds
                // tighter than >>, the green term shifts the whole sum. For example y=100 with
                // u=v=0 gives grey (100,100,100).
                int r = clamp(y + (1436 * v >> 10));
                int g = clamp(y - (352 * u + 731 * v >> 10));
                int b = clamp(y + (1815 * u >> 10));
                colors[j * w + i] = 0xff000000 | r << 16 | g << 8 | b;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(colors, w, h, Bitmap.Config.ARGB_8888);
        // The same cache file is overwritten on every scan, so the returned path holds only the
        // latest frame.
        File file = new File(getCacheDir(), "bankcard.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out) ? file.getAbsolutePath() : null;
        } catch (IOException e) {
            return null;
        } finally {
            // The bitmap is recycled on every path, after compress has finished with it.
            bitmap.recycle();
        }
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : value > 255 ? 255 : value;
    }
}
