/*
 * Receives frames from the Camera2 ImageReader on the background handler thread and lets at most
 * one at a time go on to decoding.
 */
package app.scanner;

import android.media.Image;
import android.media.ImageReader;


import scannerui.ImageScannerCallback;

import java.util.Objects;

import tasks.ProcessImageTask;

public final class ImageAvailableHandler implements ImageReader.OnImageAvailableListener {
    public final Camera2ScannerView scanner;

    public ImageAvailableHandler(Camera2ScannerView camera2ScannerView) {
        this.scanner = camera2ScannerView;
    }

    @Override
    public final void onImageAvailable(ImageReader imageReader) {
        Camera2ScannerView camera2ScannerView = (Camera2ScannerView) Objects.requireNonNull(this.scanner);
        try {
            if (camera2ScannerView.processing) {
                // A frame is still being processed: drop this one
                Image imageAcquireLatestImage = imageReader.acquireLatestImage();
                // acquireLatestImage also discards older queued images, so the reader's three
                // slots do not fill up while a frame is being processed.
                if (imageAcquireLatestImage != null) {
                    imageAcquireLatestImage.close();
                }
            } else {
                // Set before posting, so frames that arrive before the task runs are dropped.
                // View.post runs ProcessImageTask on the UI thread.
                camera2ScannerView.processing = true;
                camera2ScannerView.post(new ProcessImageTask(camera2ScannerView, imageReader, 5));
            }
        } catch (Exception e) {
            ImageScannerCallback imageScannerCallback = camera2ScannerView.imageScannerCallback;
            if (imageScannerCallback != null) {
                imageScannerCallback.finishWithError(e);
            }
        }
    }
}
