package app.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A bound messaging service that hands over no binder fails the queued request with code 0. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessengerClientTest {

    @Test
    public void connectionWithoutBinderFailsTheQueuedRequestWithCodeZero() throws Exception {
        ConnectionManager manager = new ConnectionManager(RuntimeEnvironment.getApplication(),
                Executors.newSingleThreadScheduledExecutor());
        MessengerClient client = new MessengerClient(manager);
        VoidRequest request = new VoidRequest(1, new Bundle());

        assertTrue(client.enqueue(request));
        shadowOf(Looper.getMainLooper()).idle();

        // The connection is set up on the manager's one thread; waiting for a later task there
        // waits for it.
        manager.executor.submit(() -> { }).get(5, TimeUnit.SECONDS);

        RequestFailedException failure =
                (RequestFailedException) request.completionSource.getTask().getException();
        assertEquals(0, failure.errorCode);
        assertEquals(4, client.state);
        assertFalse(client.enqueue(new VoidRequest(2, new Bundle())));
        manager.executor.shutdownNow();
    }
}
