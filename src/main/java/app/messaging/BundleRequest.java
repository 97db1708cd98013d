/*
 * A request whose reply result is a Bundle: it uses message type 1, asks for no acknowledgement,
 * and completes with a Bundle nested in the reply.
 */
package app.messaging;

import android.os.Bundle;

import strings.StringTable;

public final class BundleRequest extends Request<Bundle> {
    public BundleRequest(int i, Bundle bundle) {
        super(i, 1, bundle);
    }

    @Override // app.messaging.Request
    public final boolean expectsAck() {
        return false;
    }

    @Override // app.messaging.Request
    public final void handleResult(Bundle bundle) {
        Bundle bundle2 = bundle.getBundle(StringTable.get(6880));
        // A reply without the nested entry still succeeds, with the shared empty Bundle rather
        // than null, so the result is never null.
        if (bundle2 == null) {
            bundle2 = Bundle.EMPTY;
        }
        complete(bundle2);
    }
}
