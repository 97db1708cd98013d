/*
 * Calls the Camera2 scanner's session callback onClosed on the scanner's background handler, then
 * waits for that thread to finish, expecting a closed session to end it.
 */
package app.scanner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.hardware.camera2.CameraCaptureSession;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The Camera2 scanner's session end, which the camera reports on the scanner's own thread. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Camera2ScannerViewTest {

    /**
     * The timeout ends the run if the background thread never stops and a wait blocks.
     */
    @Test(timeout = 20000)
    public void aClosedSessionEndsTheBackgroundThread() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Camera2ScannerView scanner = new Camera2ScannerView(activity);
        CountDownLatch closed = new CountDownLatch(1);
        // Posting to backgroundHandler runs onClosed on the scanner's own thread, where the camera
        // would deliver it.
        scanner.backgroundHandler.post(() -> {
            ((CameraCaptureSession.StateCallback) scanner.sessionCallback).onClosed(null);
            closed.countDown();
        });
        // The latch shows the posted block ran at all, so a failure below points at the thread not
        // stopping.
        assertTrue(closed.await(5, TimeUnit.SECONDS));
        // The join is bounded at five seconds, so isAlive then tells whether the thread ended
        // within that time.
        scanner.backgroundThread.join(5000);
        assertFalse(scanner.backgroundThread.isAlive());
    }
}
