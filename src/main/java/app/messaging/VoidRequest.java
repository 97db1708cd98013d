/*
 * Request with message type 2 that asks for an acknowledgement. It completes with null when the
 * reply Bundle's boolean flag is true, and fails with code 4 when the flag is false or absent.
 */
package app.messaging;

import android.os.Bundle;

import strings.StringTable;

public final class VoidRequest extends Request<Void> {
    public VoidRequest(int i, Bundle bundle) {
        super(i, 2, bundle);
    }

    @Override // app.messaging.Request
    public final boolean expectsAck() {
        return true;
    }

    @Override // app.messaging.Request
    public final void handleResult(Bundle bundle) {
        if (bundle.getBoolean(StringTable.get(6805), false)) {
            complete(null);
        } else {
            fail(new RequestFailedException(4, StringTable.get(6806), null));
        }
    }
}
