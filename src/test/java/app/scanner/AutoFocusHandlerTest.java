/*
 * Runs AutoFocusHandler's callback against a CameraScannerView inside a real Activity under
 * Robolectric. After each run the main looper advances one second, and the camera's shadow shows
 * whether a new focus request was made. The first pass must lead to a new request, and the second
 * must not once the scanner has released the camera.
 */
package app.scanner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.hardware.Camera;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The legacy scanner's focus loop: it goes on while the camera is held and stops at release. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AutoFocusHandlerTest {

    @Test
    public void focusRestartsAfterEachPassUntilTheCameraIsReleased() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CameraScannerView scanner = new CameraScannerView(activity);
        activity.setContentView(scanner);
        // Set by hand so the handler treats focusing as available on the shadow camera.
        scanner.autoFocusSupported = true;
        Camera camera = scanner.camera;

        new AutoFocusHandler(scanner).onAutoFocus(true, camera);
        // Advancing the clock by a second, rather than only idling, lets a request posted with a
        // delay of up to that long run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(shadowOf(camera).hasRequestedAutoFocus());

        new AutoFocusHandler(scanner).onAutoFocus(true, camera);
        // Released after the pass but before the looper runs, so anything the pass queued comes
        // due only after the camera is given up.
        scanner.release();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(shadowOf(camera).hasRequestedAutoFocus());
    }
}
