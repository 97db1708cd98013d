/*
 * Runs a back-facing Camera2 camera into this SurfaceView and into an ImageReader so its frames
 * can be scanned. Surface callbacks pick the camera and an output size, then open the device. The
 * device callback builds a capture session over both surfaces, and the session callback starts a
 * repeating request whose frames reach ImageAvailableHandler on a background handler thread. The
 * cameraLock semaphore is held from openCamera until a device callback answers, so release() waits
 * for a pending open before it closes the device, session and reader. Failures caught here are
 * reported to imageScannerCallback when one is set.
 */
package app.scanner;

import android.app.Activity;
import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.view.SurfaceHolder;

import com.cyvevex.digipass.sdk.utils.qrcodescanner.QRCodeScannerSDKException;

import strings.StringTable;

import scannerui.ImageScannerCallback;

import java.util.Arrays;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public final class Camera2ScannerView extends ScannerView {

    public static final int DEFAULT_VALUE = 0;
    public CameraDevice cameraDevice;
    public CameraCaptureSession captureSession;
    public String cameraId;
    /**
     * ImageAvailableHandler sets this when it hands a frame off, and while it is true each newly
     * available frame is discarded.
     */
    public boolean processing = false;
    /**
     * Has one permit. It is taken before openCamera and given back in onOpened, onDisconnected or
     * onError, or when openCamera throws. release() takes it so that it waits out an open still in
     * progress.
     */
    public final Semaphore cameraLock = new Semaphore(1);
    /**
     * The thread is created in the constructor and quit in onClosed. Every Camera2 call here that
     * takes a handler gets this one, so device, session and image callbacks all run on that
     * thread.
     */
    public Handler backgroundHandler = null;
    public HandlerThread backgroundThread = null;
    /**
     * Created in surfaceChanged once an output size is chosen, and stays null if no size
     * qualifies. In that case the getSurface call in onOpened throws, and its catch reports the
     * exception.
     */
    public ImageReader imageReader = null;
    public final CameraStateCallback stateCallback = new CameraStateCallback();
    public final SessionCallback sessionCallback = new SessionCallback();
    public final ImageAvailableHandler imageListener = new ImageAvailableHandler(this);

    /**
     * Handles the outcome of openCamera. Each callback first returns the cameraLock permit taken
     * in surfaceChanged, so a waiting release() can go on.
     */
    private final class CameraStateCallback extends CameraDevice.StateCallback {

        private CameraStateCallback() {
        }

        @Override
        public final void onOpened(CameraDevice cameraDevice) {
            Camera2ScannerView.this.cameraLock.release();
            try {
                Camera2ScannerView.this.cameraDevice = cameraDevice;
                // The session is given both the preview surface and the ImageReader surface,
                // because the repeating request built in onConfigured may only target surfaces
                // that the session was created with.
                cameraDevice.createCaptureSession(Arrays.asList(Camera2ScannerView.this.getHolder().getSurface(), Camera2ScannerView.this.imageReader.getSurface()), Camera2ScannerView.this.sessionCallback, Camera2ScannerView.this.backgroundHandler);
            } catch (Exception e) {
                ImageScannerCallback imageScannerCallback = Camera2ScannerView.this.imageScannerCallback;
                if (imageScannerCallback != null) {
                    imageScannerCallback.finishWithError(e);
                }
            }
        }

        @Override
        public final void onDisconnected(CameraDevice cameraDevice) {
            Camera2ScannerView.this.cameraLock.release();
            ImageScannerCallback imageScannerCallback = Camera2ScannerView.this.imageScannerCallback;
            if (imageScannerCallback != null) {
                imageScannerCallback.finishWithError(new QRCodeScannerSDKException(-4502));
            }
        }

        @Override
        public final void onError(CameraDevice cameraDevice, int i) {
            // The device error code i is not passed on; the same SDK exception as in
            // onDisconnected is reported.
            Camera2ScannerView.this.cameraLock.release();
            ImageScannerCallback imageScannerCallback = Camera2ScannerView.this.imageScannerCallback;
            if (imageScannerCallback != null) {
                imageScannerCallback.finishWithError(new QRCodeScannerSDKException(-4502));
            }
        }
    }

    /**
     * Follows createCaptureSession: it starts streaming on success, reports a failure, and tears
     * down the background thread and reader when the session closes.
     */
    private final class SessionCallback extends CameraCaptureSession.StateCallback {
        @Override
        public final void onConfigureFailed(CameraCaptureSession cameraCaptureSession) {
            ImageScannerCallback imageScannerCallback = Camera2ScannerView.this.imageScannerCallback;
            if (imageScannerCallback != null) {
                imageScannerCallback.finishWithError(new QRCodeScannerSDKException(-4502));
            }
        }

        private SessionCallback() {
        }

        @Override
        public final void onConfigured(CameraCaptureSession cameraCaptureSession) {
            try {
                Camera2ScannerView.this.captureSession = cameraCaptureSession;
                SurfaceHolder holder = Camera2ScannerView.this.getHolder();
                if (holder != null) {
                    // Template 1 is the preview template. Frames go both to the on-screen surface
                    // and to imageReader for decoding.
                    CaptureRequest.Builder builderCreateCaptureRequest = cameraCaptureSession.getDevice().createCaptureRequest(1);
                    builderCreateCaptureRequest.addTarget(holder.getSurface());
                    builderCreateCaptureRequest.addTarget(Camera2ScannerView.this.imageReader.getSurface());
                    // Locks the activity orientation as a side effect while the request is still
                    // being built.
                    Camera2ScannerView.applyOrientation(Camera2ScannerView.this, builderCreateCaptureRequest);
                    // The request keeps repeating with no capture listener until the session is
                    // closed or the request is replaced.
                    cameraCaptureSession.setRepeatingRequest(builderCreateCaptureRequest.build(), null, Camera2ScannerView.this.backgroundHandler);
                    return;
                }
                // Without a holder there is no preview surface to target, so a distinct error code
                // is reported.
                ImageScannerCallback imageScannerCallback = Camera2ScannerView.this.imageScannerCallback;
                if (imageScannerCallback != null) {
                    imageScannerCallback.finishWithError(new QRCodeScannerSDKException(-4500));
                }
            } catch (Exception e) {
                ImageScannerCallback imageScannerCallback2 = Camera2ScannerView.this.imageScannerCallback;
                if (imageScannerCallback2 != null) {
                    imageScannerCallback2.finishWithError(e);
                }
            }
        }

        @Override
        public final void onClosed(CameraCaptureSession cameraCaptureSession) {
            // Cleared so that release() skips closing a session that has already closed.
            Camera2ScannerView.this.captureSession = null;
            // quitSafely lets already queued messages finish, then stops the looper.
            Camera2ScannerView.this.backgroundThread.quitSafely();
            try {
                // Session callbacks are delivered through backgroundHandler, so this usually runs
                // on backgroundThread itself, and a thread that joined itself would wait forever.
                if (Thread.currentThread() != Camera2ScannerView.this.backgroundThread) {
                    Camera2ScannerView.this.backgroundThread.join();
                }
            } catch (InterruptedException e) {
                ImageScannerCallback imageScannerCallback = Camera2ScannerView.this.imageScannerCallback;
                if (imageScannerCallback != null) {
                    imageScannerCallback.finishWithError(e);
                    Thread.currentThread().interrupt();
                }
            }
            // Closing the reader frees its image buffers now that no more frames can arrive.
            ImageReader imageReader = Camera2ScannerView.this.imageReader;
            if (imageReader != null) {
                imageReader.close();
            }
        }
    }

    public Camera2ScannerView(Activity activity) {
        super(activity);
        // Surface callbacks run the setup. surfaceCreated forgets the earlier camera choice, and
        // surfaceChanged picks a camera, sizes the reader and opens the device.
        SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {
            @Override
            public final void surfaceCreated(SurfaceHolder surfaceHolder) {
                // Forces a fresh camera and size search for each new surface.
                Camera2ScannerView.this.cameraId = null;
            }

            @Override
            public final void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {
                // Once release() has set stopped, surface changes no longer reopen the camera.
                if (Camera2ScannerView.this.stopped) {
                    return;
                }
                try {
                    CameraManager cameraManager = (CameraManager) Camera2ScannerView.this.activity.getSystemService(StringTable.a(9167));
                    // The search runs only until a camera has been chosen; later surfaceChanged
                    // calls go straight to opening it.
                    if (Camera2ScannerView.this.cameraId == null) {
                        for (String str : cameraManager.getCameraIdList()) {
                            CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(str);
                            // LENS_FACING value 1 is the back-facing lens, and the first such id
                            // in the list is used.
                            if (((Integer) cameraCharacteristics.get(CameraCharacteristics.LENS_FACING)).intValue() == 1) {
                                Camera2ScannerView.this.cameraId = str;
                                // Candidate sizes are the ones this camera can stream to a
                                // SurfaceHolder.
                                Size sizeChooseOutputSize = Camera2ScannerView.chooseOutputSize(Camera2ScannerView.this, surfaceHolder, ((StreamConfigurationMap) cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)).getOutputSizes(SurfaceHolder.class));
                                if (sizeChooseOutputSize != null) {
                                    Camera2ScannerView camera2ScannerView = Camera2ScannerView.this;
                                    // Format 35 is YUV_420_888, and at most 3 images can be held
                                    // at once. Frames are announced to imageListener on
                                    // backgroundHandler.
                                    camera2ScannerView.imageReader = ImageReader.newInstance(sizeChooseOutputSize.getWidth(), sizeChooseOutputSize.getHeight(), 35, 3);
                                    Camera2ScannerView.this.imageReader.setOnImageAvailableListener(Camera2ScannerView.this.imageListener, Camera2ScannerView.this.backgroundHandler);
                                    // Fixing the buffer size makes the surface change size, which
                                    // leads to another surfaceChanged call.
                                    Camera2ScannerView.this.getHolder().setFixedSize(sizeChooseOutputSize.getWidth(), sizeChooseOutputSize.getHeight());
                                }
                                // If the surface width i2 or height i3 still differs from the
                                // chosen size, this call returns and waits for the next
                                // surfaceChanged. cameraId is already set, so that later call
                                // skips the search and opens the camera. Example: choosing
                                // 1920x1080 for a 1080x2220 surface returns here.
                                if (sizeChooseOutputSize != null && (sizeChooseOutputSize.getWidth() != i2 || sizeChooseOutputSize.getHeight() != i3)) {
                                    return;
                                }
                                break;
                            }
                        }
                        // Reached when a matching or null size breaks out of the loop, or when the
                        // list has no back camera. Only that last case leaves cameraId null, and
                        // only that case is reported.
                        ImageScannerCallback imageScannerCallback = Camera2ScannerView.this.imageScannerCallback;
                        if (imageScannerCallback != null && Camera2ScannerView.this.cameraId == null)
                        imageScannerCallback.finishWithError(new QRCodeScannerSDKException(-4502));
                    }
                    // The device is opened only once; if a device is already open it is left
                    // alone.
                    if (Camera2ScannerView.this.cameraId != null && Camera2ScannerView.this.cameraDevice == null) {
                        // Waits up to 2.5 seconds for an earlier open to be answered. On timeout
                        // nothing is opened this time.
                        if (!Camera2ScannerView.this.cameraLock.tryAcquire(2500L, TimeUnit.MILLISECONDS)) {
                            return;
                        }
                        try {
                            // The permit now belongs to stateCallback, which releases it. If
                            // openCamera throws, the permit is released here before rethrowing.
                            cameraManager.openCamera(Camera2ScannerView.this.cameraId, Camera2ScannerView.this.stateCallback, Camera2ScannerView.this.backgroundHandler);
                        } catch (CameraAccessException | RuntimeException e3) {
                            Camera2ScannerView.this.cameraLock.release();
                            // The outer catch reports a CameraAccessException, but a
                            // RuntimeException leaves this method.
                            throw e3;
                        }
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    ImageScannerCallback imageScannerCallback2 = Camera2ScannerView.this.imageScannerCallback;
                    if (imageScannerCallback2 != null) {
                        imageScannerCallback2.finishWithError(e);
                    }
                } catch (CameraAccessException e2) {
                    ImageScannerCallback imageScannerCallback3 = Camera2ScannerView.this.imageScannerCallback;
                    if (imageScannerCallback3 != null) {
                        imageScannerCallback3.finishWithError(e2);
                    }
                }
            }

            @Override
            public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                // After this, later events on this holder are no longer handled by this instance.
                // The camera is not closed here.
                surfaceHolder.removeCallback(this);
            }
        };
        try {
            getHolder().addCallback(callback);
            // The background thread's name comes from StringTable. The handler built on its looper
            // is used for all camera and image callbacks.
            HandlerThread handlerThread = new HandlerThread(StringTable.a(566));
            this.backgroundThread = handlerThread;
            handlerThread.start();
            this.backgroundHandler = new Handler(this.backgroundThread.getLooper());
        } catch (Exception e) {
            ImageScannerCallback imageScannerCallback = this.imageScannerCallback;
            if (imageScannerCallback != null) {
                imageScannerCallback.finishWithError(e);
            }
        }
    }

    @Override
    public final void release() {
        try {
            // Blocks until any pending openCamera has been answered, so teardown does not overlap
            // an open that is still in flight.
            this.cameraLock.acquire();
            // Set first so that surfaceChanged will not start a new open.
            this.stopped = true;
            CameraDevice cameraDevice = this.cameraDevice;
            if (cameraDevice != null) {
                // Closing the device also ends its session, so captureSession may already be null
                // by the next check once onClosed has run.
                cameraDevice.close();
                this.cameraDevice = null;
            }
            CameraCaptureSession cameraCaptureSession = this.captureSession;
            if (cameraCaptureSession != null) {
                cameraCaptureSession.close();
                this.captureSession = null;
            }
            if (getHolder() != null) {
                getHolder().setFixedSize(0, 0);
            }
            ImageReader imageReader = this.imageReader;
            if (imageReader != null) {
                imageReader.close();
                this.imageReader = null;
            }
            // Dropping the callback means camera or session errors that arrive later are not
            // reported.
            this.imageScannerCallback = null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            ImageScannerCallback imageScannerCallback = this.imageScannerCallback;
            if (imageScannerCallback != null) {
                imageScannerCallback.finishWithError(e);
            }
        } finally {
            this.cameraLock.release();
        }
    }

    // Locks the screen orientation and sets the capture rotation from the sensor orientation.
    private void setAndLockCameraOrientation(CaptureRequest.Builder builder) {
        // i ends as the display rotation in degrees and i2 as the screen orientation to lock. For
        // an unknown rotation value, i stays 0 and i2 stays 1.
        int i = 0;
        int i2 = 1;
        int rotation = this.activity.getWindowManager().getDefaultDisplay().getRotation();
        // z is true when getDeviceDefaultOrientation returns 2, which happens when the device's
        // natural orientation is landscape.
        boolean z = getDeviceDefaultOrientation() == 2;
        try {
            // When no camera has been chosen yet, the whole step is skipped and the orientation is
            // left unlocked.
            if (this.cameraId != null) {
                int iIntValue = ((Integer) ((CameraManager) this.activity.getSystemService(StringTable.a(567))).getCameraCharacteristics(this.cameraId).get(CameraCharacteristics.SENSOR_ORIENTATION)).intValue();
                // The requested-orientation values are 0 landscape, 1 portrait, 8 reverse
                // landscape and 9 reverse portrait, and z picks the variant for natural-landscape
                // devices.
                if (rotation == 0) {
                    i2 = z ? 0 : 1;
                } else if (rotation != 1) {
                    int i3 = i2;
                    if (rotation == 2) {
                        i = 180;
                        i2 = z ? 8 : 9;
                    } else {
                        if (rotation == 3) {
                            i = 270;
                            i3 = z ? 1 : 8;
                        }
                        i2 = i3;
                    }
                } else {
                    i = 90;
                    i2 = z ? 9 : 0;
                }
                this.activity.setRequestedOrientation(i2);
                // The sensor angle minus the display angle is wrapped into 0..359. Example: a
                // sensor angle of 90 at display rotation 270 gives (90 - 270 + 360) % 360 = 180,
                // and at rotation 0 it gives 90.
                builder.set(CaptureRequest.JPEG_ORIENTATION, Integer.valueOf(((iIntValue - i) + 360) % 360));
            }
        } catch (CameraAccessException e) {
            ImageScannerCallback imageScannerCallback = this.imageScannerCallback;
            if (imageScannerCallback != null) {
                imageScannerCallback.finishWithError(e);
            }
        }
    }

    // Output size whose aspect ratio is closest to the surface's, among sizes within the pixel limit.
    public static Size chooseOutputSize(Camera2ScannerView camera2ScannerView, SurfaceHolder surfaceHolder, Size[] sizeArr) {
        Rect surfaceFrame = surfaceHolder.getSurfaceFrame();
        // Ratios are taken as long side over short side, so portrait and landscape frames compare
        // the same way.
        float aspectRatio2 = camera2ScannerView.getAspectRatio(surfaceFrame.width(), surfaceFrame.height());
        Size size = null;
        // 1024 is the starting best difference, and a candidate has to beat it. An empty array, or
        // one with no size inside the pixel limit, therefore returns null.
        float f = 1024.0f;
        for (Size size2 : sizeArr) {
            int height = size2.getHeight();
            // Sizes of at most 1920 x 1080 = 2,073,600 pixels pass.
            if (size2.getWidth() * height <= 2073600) {
                float fAbs = Math.abs(aspectRatio2 - camera2ScannerView.getAspectRatio(size2.getWidth(), size2.getHeight()));
                // The strict comparison keeps the earliest of equally close sizes in the camera's
                // order. Example: a 1080x1920 surface (1.78) prefers 1920x1080 (difference 0) over
                // 1440x1080 (difference 0.44).
                if (fAbs < f) {
                    size = size2;
                    f = fAbs;
                }
            }
        }
        return size;
    }

    /**
     * Static entry point that lets SessionCallback.onConfigured reach the private orientation
     * method.
     */
    public static void applyOrientation(Camera2ScannerView camera2ScannerView, CaptureRequest.Builder builder) {
        camera2ScannerView.setAndLockCameraOrientation(builder);
    }
}
