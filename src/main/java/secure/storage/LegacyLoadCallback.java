package secure.storage;

import android.content.Context;

import k2.ResumeHandler;

/**
 * Ends the load of a store file in the legacy layout.
 */
public class LegacyLoadCallback extends LoadCallback {

    public LegacyLoadCallback(ResumeHandler handler, SecureStorageImpl storage, String alias, String secret, Context context) {
        super(handler, storage, alias, secret, context);
    }
}
