package app.messaging;

import android.content.Context;
import android.content.Intent;

/**
 * Handles a broadcast off the receiver thread; the returned code becomes the broadcast's result
 * code when the receiver asks for one.
 */
public interface ReceiverHandler {

    /** Handles the intent that arrived wrapped inside the broadcast. */
    int handleWrapped(Context context, Intent intent);

    /** Handles a broadcast that carries no wrapped intent. */
    int handleDirect(Context context, Intent intent);
}
