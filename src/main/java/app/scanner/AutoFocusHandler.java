/*
 * After each autofocus pass, whether it succeeded or not, schedules a RestartFocusTask on the
 * scanner view one second later; the result flag and camera are not used.
 */
package app.scanner;

import android.hardware.Camera;
import android.view.View;

import java.util.Objects;

import tasks.RestartFocusTask;

public final class AutoFocusHandler implements Camera.AutoFocusCallback {
    public final CameraScannerView view;

    public AutoFocusHandler(CameraScannerView cameraScannerView) {
        this.view = cameraScannerView;
    }

    @Override
    public final void onAutoFocus(boolean z, Camera camera) {
        View view = (View) Objects.requireNonNull(this.view);
        view.postDelayed(new RestartFocusTask(view, 4), 1000L);
    }
}
