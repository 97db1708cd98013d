/*
 * Hands each legacy-camera preview frame, together with its camera, to a ProcessPreviewTask posted
 * to the scanner view's UI thread.
 */
package app.scanner;

import android.hardware.Camera;
import android.view.View;

import java.util.Objects;

import tasks.ProcessPreviewTask;

public final class PreviewFrameHandler implements Camera.PreviewCallback {
    public final CameraScannerView view;

    public PreviewFrameHandler(CameraScannerView cameraScannerView) {
        this.view = cameraScannerView;
    }

    @Override
    public final void onPreviewFrame(byte[] bArr, Camera camera) {
        // requireNonNull throws if the handler was built without a view.
        View view = (View) Objects.requireNonNull(this.view);
        view.post(new ProcessPreviewTask(view, camera, bArr, 1));
    }
}
