/*
 * Runs the legacy android.hardware.Camera API for the scanner. The constructor opens the camera
 * and registers PreviewFrameHandler as the buffered preview callback. SurfaceCallback sets size,
 * format, focus and orientation when the surface appears, then starts the preview, and release()
 * stops and frees the camera. Only one preview buffer is queued, so frames arrive one at a time in
 * previewBuffer. autoFocusSupported is set during configuration and decides both whether an
 * autofocus loop starts and whether release() cancels it.
 */
package app.scanner;

import android.app.Activity;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;


import strings.StringTable;

import java.util.Collections;
import java.util.List;

public final class CameraScannerView extends ScannerView {
    public static final int DEFAULT_VALUE = 0;
    public byte[] previewBuffer;
    public Camera camera;
    /**
     * chooseFocusMode sets this before surfaceCreated checks it, and release() reads it to decide
     * whether to cancel autofocus.
     */
    public boolean autoFocusSupported = false;
    public final SurfaceCallback surfaceCallback = new SurfaceCallback();

    private final class SurfaceCallback implements SurfaceHolder.Callback {
        private SurfaceCallback() {
        }

        @Override
        public final void surfaceCreated(SurfaceHolder surfaceHolder) {
            try {
                // If no size is found, configuration and preview are skipped entirely.
                Camera.Size size = findBestPreviewSize(surfaceHolder, CameraScannerView.this.camera);
                if (size != null) {
                    int i2 = size.width;
                    int i = size.height;
                    Camera.Parameters parameters = CameraScannerView.this.camera.getParameters();
                    parameters.setPreviewSize(i2, i);
                    parameters.setPreviewFormat(17);
                    // chooseFocusMode also sets autoFocusSupported, and the check after
                    // startPreview depends on that.
                    parameters.setFocusMode(chooseFocusMode(CameraScannerView.this.camera));
                    // Locks the activity orientation and sets the preview rotation before the
                    // parameters are applied.
                    setCameraDisplayOrientation(CameraScannerView.this.camera);
                    CameraScannerView.this.camera.setParameters(parameters);
                    CameraScannerView.this.camera.setPreviewDisplay(surfaceHolder);
                    // NV21 frames use 12 bits per pixel
                    CameraScannerView.this.previewBuffer = new byte[(int) ((i2 * i) * 1.5f)];
                    // With setPreviewCallbackWithBuffer, a frame is only delivered into a queued
                    // buffer, so this single buffer must be queued again before the next frame can
                    // arrive.
                    CameraScannerView.this.camera.addCallbackBuffer(CameraScannerView.this.previewBuffer);
                    CameraScannerView.this.camera.startPreview();
                    if (CameraScannerView.this.autoFocusSupported && CameraScannerView.this.camera != null) {
                        // Autofocus is only valid while the preview runs, so it starts after
                        // startPreview, and AutoFocusHandler then schedules the next focus pass.
                        CameraScannerView.this.camera.autoFocus(new AutoFocusHandler(CameraScannerView.this));
                    }
                }
            } catch (Exception e) {
                CameraScannerView.this.imageScannerCallback.finishWithError(e);
            }
        }

        @Override
        public final void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {
        }

        @Override
        public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        }

        // Locks the screen orientation and rotates the preview to match the display rotation.
        public final void setCameraDisplayOrientation(Camera camera) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            // The sensor orientation is read from camera id 0.
            Camera.getCameraInfo(0, cameraInfo);
            int rotation = CameraScannerView.this.activity.getWindowManager().getDefaultDisplay().getRotation();
            boolean z = CameraScannerView.this.getDeviceDefaultOrientation() == 2;
            int i = 0;
            int i2 = 1;
            // For an unknown rotation value, i stays 0 and i2 stays 1. For a natural-landscape
            // device (z), the orientation values 0, 1, 8 and 9 are swapped to the other variant.
            if (rotation != 0) {
                if (rotation == 1) {
                    i = 90;
                    i2 = z ? 9 : 0;
                } else if (rotation != 2) {
                    if (rotation == 3) {
                        i = 270;
                        i2 = z ? 1 : 8;
                    }
                } else {
                    i = 180;
                    i2 = z ? 8 : 9;
                }
            } else if (z) {
                i2 = 0;
            }
            CameraScannerView.this.activity.setRequestedOrientation(i2);
            // Example: a sensor orientation of 90 at display rotation 0 gives 90, and at rotation
            // 90 it gives 0.
            camera.setDisplayOrientation(((cameraInfo.orientation - i) + 360) % 360);
        }

        // Largest preview size whose aspect ratio is closest to the surface's.
        public final Camera.Size findBestPreviewSize(SurfaceHolder surfaceHolder, Camera camera) {
            Rect surfaceFrame = surfaceHolder.getSurfaceFrame();
            float aspectRatio = CameraScannerView.this.getAspectRatio(surfaceFrame.width(), surfaceFrame.height());
            List<Camera.Size> supportedPreviewSizes = camera.getParameters().getSupportedPreviewSizes();
            // Sorting largest first means a later size with an equal difference never replaces the
            // earlier, larger one. Example: a 1920x1080 surface keeps 1920x1080 over 1280x720,
            // since both have ratio 1.78.
            Collections.sort(supportedPreviewSizes, PreviewSizeComparator.sizeComparator);
            Camera.Size size = null;
            float f = 1024.0f;
            for (int i = 0; i < supportedPreviewSizes.size(); i++) {
                Camera.Size size2 = supportedPreviewSizes.get(i);
                float fAbs = Math.abs(aspectRatio - CameraScannerView.this.getAspectRatio(size2.width, size2.height));
                if (fAbs < f) {
                    size = size2;
                    f = fAbs;
                }
            }
            return size;
        }

        public final String chooseFocusMode(Camera camera) {
            // Modes are tried in key order 5235, 5237, 5236. The first two count as
            // autofocus-capable and the third does not. If none is supported, the first supported
            // mode is used, and get(0) throws on an empty list.
            String strA = StringTable.a(5235);
            List<String> supportedFocusModes = camera.getParameters().getSupportedFocusModes();
            String strA2 = StringTable.a(5236);
            String strA3 = StringTable.a(5237);
            if (supportedFocusModes.contains(strA)) {
                CameraScannerView.this.autoFocusSupported = true;
                return strA;
            }
            if (supportedFocusModes.contains(strA3)) {
                CameraScannerView.this.autoFocusSupported = true;
                return strA3;
            }
            if (supportedFocusModes.contains(strA2)) {
                CameraScannerView.this.autoFocusSupported = false;
                return strA2;
            }
            CameraScannerView.this.autoFocusSupported = false;
            return supportedFocusModes.get(0);
        }
    }

    public CameraScannerView(Activity activity) {
        super(activity);
        PreviewFrameHandler previewFrameHandler = new PreviewFrameHandler(this);
        // Camera.open() with no argument opens the first back-facing camera.
        this.camera = Camera.open();
        this.camera.setPreviewCallbackWithBuffer(previewFrameHandler);
        getHolder().addCallback(this.surfaceCallback);
        // Type 3 is the push-buffer surface type that older platforms need for camera preview.
        getHolder().setType(3);
    }

    @Override
    public final synchronized void release() {
        Camera camera = this.camera;
        if (camera != null) {
            this.stopped = true;
            if (this.autoFocusSupported) {
                camera.cancelAutoFocus();
            }
            this.camera.stopPreview();
            // Clears the preview callback before the camera is released.
            this.camera.setPreviewCallback(null);
            getHolder().removeCallback(this.surfaceCallback);
            this.camera.release();
            this.camera = null;
            this.previewBuffer = null;
        }
    }
}
