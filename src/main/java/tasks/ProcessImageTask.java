package tasks;

import android.graphics.Rect;
import android.media.Image;
import android.media.ImageReader;

import app.scanner.Camera2ScannerView;
import app.scanner.ScannerView;

import com.cyvevex.digipass.sdk.utils.qrcodescanner.QRCodeScannerSDKJNIWrapper;
import com.cyvevex.digipass.sdk.utils.qrcodescanner.obfuscated.DownsampledYuv;

import scannerui.ImageScannerCallback;

/**
 * Decodes the newest image of a Camera2 scanner's reader on the UI thread. ImageAvailableHandler
 * sets processing before posting this task; a frame without a code clears it again so the next
 * image is taken.
 */
public final class ProcessImageTask implements Runnable {
    /** Code-type bits: 1 asks for QR codes, 2 for Cronto codes; 3 asks for both. */
    public static final int QR_CODE = 1;
    public static final int CRONTO_CODE = 2;

    public final Camera2ScannerView scanner;
    public final ImageReader imageReader;

    /**
     * kind is the number the frame handler posts this task under; it selects nothing here.
     */
    public ProcessImageTask(Camera2ScannerView scanner, ImageReader imageReader, int kind) {
        this.scanner = scanner;
        this.imageReader = imageReader;
    }

    @Override
    public final void run() {
        ImageScannerCallback callback = scanner.imageScannerCallback;
        // After release() the reader is closed and the callback cleared: the frame is dropped.
        if (scanner.stopped || callback == null) {
            return;
        }
        Image image = null;
        try {
            image = imageReader.acquireLatestImage();
            if (image == null) {
                scanner.processing = false;
                return;
            }
            Rect cropRect = scanner.getCropRect(image.getWidth(), image.getHeight());
            DownsampledYuv frame = new DownsampledYuv(image, cropRect);
            // The planes are copied, so the image goes back to the reader before decoding.
            image.close();
            image = null;
            if (!decodeFrame(scanner, frame)) {
                scanner.processing = false;
            }
        } catch (Exception e) {
            callback.finishWithError(e);
        } finally {
            if (image != null) {
                image.close();
            }
        }
    }

    /**
     * Looks for the code types the scanner asks for, QR first. On a hit the callback gets the
     * text and its type and true is returned; a frame without a code gives false.
     */
    static boolean decodeFrame(ScannerView scanner, DownsampledYuv frame) {
        ImageScannerCallback callback = scanner.imageScannerCallback;
        if ((scanner.codeType & QR_CODE) != 0) {
            byte[] payload = QRCodeScannerSDKJNIWrapper.DecodeQRImage(frame.data, frame.width, frame.height);
            if (payload != null) {
                callback.finishWithResult(new String(payload), QR_CODE);
                return true;
            }
        }
        if ((scanner.codeType & CRONTO_CODE) != 0) {
            String payload = QRCodeScannerSDKJNIWrapper.DecodeCrontoImage(frame.data, frame.width, frame.height);
            if (payload != null) {
                callback.finishWithResult(payload, CRONTO_CODE);
                return true;
            }
        }
        return false;
    }
}
