/*
 * Ties three helpers to the activity lifecycle. onCreate builds them from views in the layout.
 * onResume opens the back camera with this activity as the frame callback and starts the preview;
 * onPause releases it, so the camera is reopened on every resume. CameraPreview starts the preview
 * either from start() or when its surface appears, whichever call finds both camera and surface
 * ready. CardOverlayView computes the centred card frame in view pixels, and
 * convertViewRectToCameraPreview maps such a rectangle into preview-frame coordinates using the
 * camera's rotation.
 */
package com.sensetime.sample.common.bankcard;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Size;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * 银行卡扫描页基类：显示 activity_bankcard 布局，把随应用带的授权文件和模型从 assets 拷到 FILES_PATH，
 * 打开后置相机把预览帧交给子类的 onPreviewFrame，并给出扫描框在预览帧里的位置。
 * 子类在 onPostCreate 里用 FILES_PATH 下的文件初始化 BankCardApi。
 */
public abstract class AbstractBankCardActivity extends Activity implements Camera.PreviewCallback {
    /**
     * extra_card_orientation：1 竖卡，2 横卡
     */
    private static final int CARD_ORIENTATION_VERTICAL = 1;
    private static final int CARD_ORIENTATION_HORIZONTAL = 2;
    /**
     * 相机打不开时返回给调用页的 resultCode（调用页提示相机错误）
     */
    private static final int RESULT_CAMERA_ERROR = 2;

    /**
     * 授权文件和模型所在目录，以分隔符结尾
     */
    protected static String FILES_PATH;

    protected View mLoadingView;
    protected CameraPreview mCameraPreview;
    protected CardOverlayView mOverlayView;
    protected SenseCamera mCamera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bankcard);
        // FILES_PATH is static and reassigned on every create, and the copies below need it to be
        // set first.
        FILES_PATH = getFilesDir().getAbsolutePath() + File.separator;
        // The files are rewritten on every create. A missing asset is skipped, leaving any earlier
        // copy in place.
        copyAsset("SenseID_OCR.lic");
        copyAsset("SenseID_Ocr_Bankcard_Mobile_1.1.0.model");

        mLoadingView = findViewById(R.id.pb_loading);
        mLoadingView.setVisibility(View.GONE);
        // Any orientation extra other than 1, including a missing extra (default 2), gives a
        // horizontal frame.
        mOverlayView = new CardOverlayView(findViewById(R.id.overlay), getIntent().getIntExtra(
                "extra_card_orientation", CARD_ORIENTATION_HORIZONTAL) == CARD_ORIENTATION_VERTICAL);
        mCamera = new SenseCamera();
        mCameraPreview = new CameraPreview(findViewById(R.id.camera_preview), mCamera);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On failure the activity finishes with resultCode 2 before the preview is touched.
        if (!mCamera.open(this, this)) {
            setResult(RESULT_CAMERA_ERROR);
            finish();
            return;
        }
        mCameraPreview.start();
    }

    @Override
    protected void onPause() {
        // The camera is released on every pause, and onResume opens it again.
        mCamera.release();
        super.onPause();
    }

    /**
     * 应用带了这个文件（assets 里）才拷到 FILES_PATH
     */
    private void copyAsset(String name) {
        // Both streams are closed by try-with-resources. Any IOException, whether from opening,
        // reading or writing, is swallowed.
        try (InputStream in = getAssets().open(name);
             OutputStream out = new FileOutputStream(FILES_PATH + name)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // assets 里没有这个文件
        }
    }

    /**
     * 后置相机：NV21 预览帧，记下预览尺寸和画面要转的角度
     */
    protected static class SenseCamera {
        private Camera camera;
        private Size previewSize;
        private int rotationDegrees;

        boolean open(Activity activity, Camera.PreviewCallback callback) {
            // Falls back to camera 0 when no back-facing camera is found. In that case info holds
            // the last camera queried, and its orientation is used below.
            int id = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    id = i;
                    break;
                }
            }
            try {
                // Camera.open throws a RuntimeException when the camera cannot be opened. Both
                // that and a null result report failure.
                camera = Camera.open(id);
            } catch (RuntimeException e) {
                camera = null;
            }
            if (camera == null) {
                return false;
            }
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size best = null;
            List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
            // Picks the supported size whose pixel count is closest to 1280×720, and ties keep the
            // earlier size. Example: 1920×1080 differs by 1152000 and 1024×768 by 135168, so
            // 1024×768 wins.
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
            parameters.setPreviewFormat(ImageFormat.NV21);
            camera.setParameters(parameters);
            // The size is read back after setParameters, so previewSize matches what the camera
            // reports.
            Camera.Size size = camera.getParameters().getPreviewSize();
            previewSize = new Size(size.width, size.height);

            int[] degrees = {0, 90, 180, 270};
            // getRotation returns 0 to 3 (ROTATION_0 to ROTATION_270), which serves as an index
            // into degrees.
            int display = degrees[activity.getWindowManager().getDefaultDisplay().getRotation()];
            // A sensor orientation of 90 with the display turned 90 gives 0, and portrait (display
            // 0) gives 90. The same degrees drive setDisplayOrientation and the rectangle mapping.
            rotationDegrees = (info.orientation - display + 360) % 360;
            camera.setDisplayOrientation(rotationDegrees);
            camera.setPreviewCallback(callback);
            return true;
        }

        void startPreview(SurfaceHolder holder) {
            // Does nothing when opening failed or after release.
            if (camera == null) {
                return;
            }
            try {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        void release() {
            if (camera != null) {
                // Detaches the callback, stops the preview and frees the camera. Nulling the field
                // makes a second release do nothing.
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        }

        public Size getPreviewSize() {
            return previewSize;
        }

        public int getRotationDegrees() {
            return rotationDegrees;
        }
    }

    /**
     * 相机预览（布局里的 camera_preview：SurfaceView，或放 SurfaceView 的容器）
     */
    protected static class CameraPreview implements SurfaceHolder.Callback {
        private final View view;
        private final SenseCamera camera;
        private SurfaceHolder holder;

        CameraPreview(View view, SenseCamera camera) {
            this.view = view;
            this.camera = camera;
            SurfaceView surface;
            // When camera_preview is a container, a full-size SurfaceView is added to it; the
            // container must be a ViewGroup or the cast fails. The view field keeps the container,
            // whose size the mapping uses.
            if (view instanceof SurfaceView) {
                surface = (SurfaceView) view;
            } else {
                surface = new SurfaceView(view.getContext());
                ((ViewGroup) view).addView(surface, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
            surface.getHolder().addCallback(this);
        }

        void start() {
            if (holder != null) {
                camera.startPreview(holder);
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Keeping the holder lets start() begin the preview on later resumes while the surface
            // still exists.
            this.holder = holder;
            camera.startPreview(holder);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Cleared so that start() waits for the next surfaceCreated.
            this.holder = null;
        }

        /**
         * 把预览视图上的矩形换算到预览帧（相机原始方向）上
         */
        public Rect convertViewRectToCameraPreview(Rect rect) {
            Size size = camera.getPreviewSize();
            int pw = size.getWidth(), ph = size.getHeight();
            int vw = view.getWidth(), vh = view.getHeight();
            // Before layout the view has no size, so the whole frame is returned.
            if (vw <= 0 || vh <= 0) {
                return new Rect(0, 0, pw, ph);
            }
            Rect out;
            switch (camera.getRotationDegrees()) {
                // The view's vertical axis runs along the frame's width, and its horizontal axis
                // runs reversed along the frame's height. Example: view 720×1280, frame 1280×720
                // and rect (100,200,620,500) map to (200,100,500,620).
                case 90:
                    out = new Rect(rect.top * pw / vh, (vw - rect.right) * ph / vw,
                            rect.bottom * pw / vh, (vw - rect.left) * ph / vw);
                    break;
                case 180:
                    out = new Rect((vw - rect.right) * pw / vw, (vh - rect.bottom) * ph / vh,
                            (vw - rect.left) * pw / vw, (vh - rect.top) * ph / vh);
                    break;
                case 270:
                    out = new Rect((vh - rect.bottom) * pw / vh, rect.left * ph / vw,
                            (vh - rect.top) * pw / vh, rect.right * ph / vw);
                    break;
                // Rotation 0, or any value not listed, scales each axis directly.
                default:
                    out = new Rect(rect.left * pw / vw, rect.top * ph / vh,
                            rect.right * pw / vw, rect.bottom * ph / vh);
                    break;
            }
            // Clips the result to the frame. If there is no overlap, intersect returns false and
            // out is left unchanged.
            out.intersect(0, 0, pw, ph);
            return out;
        }
    }

    /**
     * 扫描框（布局里的 overlay）：居中，银行卡宽高比 85.6:54，占视图的 80%
     */
    protected static class CardOverlayView {
        private final View view;
        private final boolean vertical;

        CardOverlayView(View view, boolean vertical) {
            this.view = view;
            this.vertical = vertical;
        }

        public Rect getCardRect() {
            int w = view.getWidth(), h = view.getHeight();
            // Frame width over height: about 1.585 for a horizontal card and 0.631 for a vertical
            // one.
            float ratio = vertical ? 54f / 85.6f : 85.6f / 54f;
            // Width starts at 80% of the view. If the resulting height exceeds 80% of the view
            // height, the height is capped and the width recomputed. Example: a horizontal card in
            // a 1080×1920 view gives cw 864 and ch 545, which fits.
            int cw = w * 8 / 10, ch = (int) (cw / ratio);
            if (ch > h * 8 / 10) {
                ch = h * 8 / 10;
                cw = (int) (ch * ratio);
            }
            return new Rect((w - cw) / 2, (h - ch) / 2, (w + cw) / 2, (h + ch) / 2);
        }
    }
}
