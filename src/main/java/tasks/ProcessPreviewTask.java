package tasks;

import android.graphics.Rect;
import android.hardware.Camera;
import android.view.View;

import app.scanner.CameraScannerView;

import com.cyvevex.digipass.sdk.utils.qrcodescanner.obfuscated.DownsampledYuv;

import scannerui.ImageScannerCallback;

/**
 * Decodes one NV21 preview frame of the legacy camera scanner on the UI thread. The camera
 * delivers frames only into queued buffers, so a frame without a code queues the buffer again.
 */
public final class ProcessPreviewTask implements Runnable {
    public final CameraScannerView scanner;
    public final Camera camera;
    public final byte[] frame;

    /**
     * kind is the number the frame handler posts this task under; it selects nothing here.
     */
    public ProcessPreviewTask(View view, Camera camera, byte[] frame, int kind) {
        this.scanner = (CameraScannerView) view;
        this.camera = camera;
        this.frame = frame;
    }

    @Override
    public final void run() {
        ImageScannerCallback callback = scanner.imageScannerCallback;
        // After release() the camera is gone: the frame is dropped.
        if (scanner.stopped || scanner.camera == null || callback == null) {
            return;
        }
        try {
            Camera.Size size = camera.getParameters().getPreviewSize();
            Rect cropRect = scanner.getCropRect(size.width, size.height);
            DownsampledYuv yuv = new DownsampledYuv(frame, size.width, size.height, cropRect);
            if (!ProcessImageTask.decodeFrame(scanner, yuv)) {
                camera.addCallbackBuffer(scanner.previewBuffer);
            }
        } catch (Exception e) {
            callback.finishWithError(e);
        }
    }
}
