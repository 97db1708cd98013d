/*
 * Runs a camera scanning screen that returns a decoded code to its caller through the activity
 * result. onCreate checks the runtime permission, a system feature, the permission declared in the
 * manifest and the native library flag set by the static initializer, and turns any failure into
 * an error result with a numeric code. Each onResume builds a fresh scanner view, which is
 * Camera2-based when hasSupportedBackCamera finds a suitable back camera and uses the older camera
 * view otherwise, and onPause releases it. finishWithResult, finishWithError and the back key each
 * set a result, then release the scanner before finishing.
 */
package com.cyvevex.digipass.sdk.utils.qrcodescanner;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.scanner.Camera2ScannerView;
import app.scanner.CameraScannerView;
import app.scanner.ScannerView;

import strings.StringTable;

import scannerui.ImageScannerCallback;
import scannerui.ScanOverlayView;

public class QRCodeScannerSDKActivity extends Activity implements ImageScannerCallback {

    /**
     * Set once when the class loads; onCreate refuses to start with code -4504 when the library
     * could not be loaded, rather than failing later inside a native call.
     */
    public static boolean nativeLoaded;
    static {
        try {
            System.loadLibrary(StringTable.a(47));
            nativeLoaded = true;
        }
        catch(UnsatisfiedLinkError error) {
            nativeLoaded = false;
        }
    }

    public FrameLayout container;
    public ScannerView scanner;
    public ScanOverlayView overlay;
    public boolean vibrateOnScan;

    /**
     * Returns true when a back-facing camera reports FULL or LEVEL_3 hardware support; LIMITED or
     * LEGACY back cameras and a camera access error give false, and onResume then falls back to
     * CameraScannerView.
     */
    public final boolean hasSupportedBackCamera() {

        final CameraManager cameraManager = (CameraManager)getSystemService(StringTable.a(48));
        try {
            final String[] cameraIds = cameraManager.getCameraIdList();
            for (final String cameraId : cameraIds) {
                final CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);

                final Integer hardwareLevel = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
                final Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);

                if (facing == null || hardwareLevel == null) {
                    return false;
                }

                if (facing == CameraCharacteristics.LENS_FACING_BACK
                        && (hardwareLevel == CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL || hardwareLevel == CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_3)) {
                    return true;
                }
            }
        }
        catch(final CameraAccessException e) {
            return false;
        }

        return false;
    }

    /**
     * Clearing the field means the scanner is released at most once even if pause and finish both
     * run; callers set the activity result first so it is delivered with the finish.
     */
    public final void releaseAndFinish() {

        if(scanner != null) {
            scanner.release();
            scanner = null;
        }
        finish();
    }

    /**
     * Result code 2 keeps errors apart from RESULT_OK and RESULT_CANCELED; throwables that are not
     * already QRCodeScannerSDKException are wrapped, which gives them code -4500.
     */
    public final void finishWithError(final Throwable error) {

        final QRCodeScannerSDKException ex;
        if(error instanceof QRCodeScannerSDKException) {
            ex = (QRCodeScannerSDKException)error;
        }
        else {
            // Wrap any other exception
            ex = new QRCodeScannerSDKException(error);
        }

        final Intent intent = new Intent();
        intent.putExtra(StringTable.a(49), ex);
        setResult(2 /*RESULT_ERROR*/, intent);
        releaseAndFinish();
    }

    /**
     * Vibrates for 100 ms when enabled, then returns the decoded text and its data type with
     * RESULT_OK; if vibration or building the result throws, the caller gets an error result
     * instead.
     */
    public final void finishWithResult(final String result, final int dataType) {

        try {
            if(vibrateOnScan) {
                final Vibrator v = (Vibrator)getSystemService(StringTable.a(50));
                v.vibrate(100);
            }

            final Intent intent = new Intent();
            intent.putExtra(StringTable.a(51), result);
            intent.putExtra(StringTable.a(52), dataType);
            setResult(Activity.RESULT_OK, intent);
            releaseAndFinish();
        }
        catch(final Exception ex) {
            finishWithError(ex);
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            final int target = getPackageManager().getApplicationInfo(getPackageName(), 0).targetSdkVersion;
            final String permission = StringTable.a(53);
            // The runtime grant is checked only for apps targeting Android 6.0 (M) or later, where
            // dangerous permissions are granted at runtime.
            if(target >= Build.VERSION_CODES.M && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                // Permission was not granted at app-level
                throw new QRCodeScannerSDKException(-4503);
            }

            if(!getPackageManager().hasSystemFeature(StringTable.a(54))) {
                throw new QRCodeScannerSDKException(-4502);
            }

            // Make sure the permission is declared in the manifest
            boolean found = false;
            // requestedPermissions is null when the manifest declares no permissions; the null
            // check treats that as not found, giving -4503.
            final String[] permissions = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            if(permissions != null) {
                for(final String p : permissions) {
                    if(p.equals(permission)) {
                        found = true;
                        break;
                    }
                }
            }
            if(!found) {
                throw new QRCodeScannerSDKException(-4503);
            }

            // Make sure the native library was loaded
            if(!nativeLoaded) {
                throw new QRCodeScannerSDKException(-4504);
            }

            // Keeps the display awake while the camera preview runs.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // The container stays empty here; onResume fills it with the scanner and an optional
            // overlay each time the activity comes to the foreground.
            container = new FrameLayout(this);
            setContentView(container);

        }
        catch(final Exception ex) {
            finishWithError(ex);
        }
    }

    @Override
    public final boolean onKeyDown(final int keyCode, final KeyEvent event) {

        // Back sets RESULT_CANCELED with no data and consumes the key.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                setResult(Activity.RESULT_CANCELED);
                releaseAndFinish();
                return true;
            }
            catch(final Exception e) {
                finishWithError(e);
            }
        }
        else if(keyCode == KeyEvent.KEYCODE_FOCUS || keyCode == KeyEvent.KEYCODE_CAMERA) {
            // Consume focus and camera keys
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onPause() {
        super.onPause();
        try {
            // Releasing on every pause frees the camera; onResume always creates a new scanner, so
            // a released view is never reused.
            if(scanner != null) {
                scanner.release();
                scanner = null;
            }
        }
        catch(final Exception e) {
            finishWithError(e);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        try {
            // Extras are reread on every resume; without them the code type defaults to 1 and
            // vibration stays on.
            final int codeType = getIntent().getIntExtra(StringTable.a(55), 1);
            vibrateOnScan = getIntent().getBooleanExtra(StringTable.a(56), true);

            //Use Camera2API only if there is a suitable back camera
            scanner = hasSupportedBackCamera() ? new Camera2ScannerView(this) : new CameraScannerView(this);
            // Registers this activity to receive the scanner's callbacks.
            scanner.setImageScannerCallback(this);

            scanner.setCodeType(codeType);
            // Clearing first drops the views added on the previous resume, so repeated
            // pause/resume cycles do not stack scanners.
            container.removeAllViews();
            container.addView(scanner);

            // The overlay is added after the scanner so it draws on top; its colour value defaults
            // to 0x99000000 when no extra is supplied.
            if(getIntent().getBooleanExtra(StringTable.a(57), false)) {
                final int color = getIntent().getIntExtra(StringTable.a(58), 0x99000000);
                overlay = new ScanOverlayView(this, color);
                container.addView(overlay);
            }
        }
        catch(final Exception e) {
            finishWithError(e);
        }
    }
}
