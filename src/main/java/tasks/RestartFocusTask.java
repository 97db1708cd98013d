package tasks;

import android.hardware.Camera;
import android.view.View;

import app.scanner.AutoFocusHandler;
import app.scanner.CameraScannerView;

import scannerui.ImageScannerCallback;

/**
 * Starts the next autofocus pass of the legacy camera scanner, one second after the last one
 * ended. It runs after release() too, and then does nothing.
 */
public final class RestartFocusTask implements Runnable {
    public final CameraScannerView scanner;

    /**
     * kind is the number the focus handler posts this task under; it selects nothing here.
     */
    public RestartFocusTask(View view, int kind) {
        this.scanner = (CameraScannerView) view;
    }

    @Override
    public final void run() {
        Camera camera = scanner.camera;
        if (camera == null || scanner.stopped || !scanner.autoFocusSupported) {
            return;
        }
        try {
            camera.autoFocus(new AutoFocusHandler(scanner));
        } catch (RuntimeException e) {
            ImageScannerCallback callback = scanner.imageScannerCallback;
            if (callback != null) {
                callback.finishWithError(e);
            }
        }
    }
}
