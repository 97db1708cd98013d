package secure.storage;

import android.content.Context;

import java.util.HashMap;

import k2.ResumeHandler;

/**
 * Ends a store load: takes the entries read from the store's file and resumes the load with the
 * store.
 */
public class LoadCallback {

    public final ResumeHandler handler;
    public final SecureStorageImpl storage;
    public final String alias;
    public final String secret;
    public final Context context;

    public LoadCallback(ResumeHandler handler, SecureStorageImpl storage, String alias, String secret, Context context) {
        this.handler = handler;
        this.storage = storage;
        this.alias = alias;
        this.secret = secret;
        this.context = context;
    }

    /**
     * A file written from an empty store gives null entries, which load as an empty store.
     */
    public void onLoaded(EntryMaps entries) {
        if (entries == null) {
            entries = new EntryMaps(new HashMap<>(), new HashMap<>());
        }
        synchronized (storage) {
            storage.cache = entries;
        }
        handler.resume(storage);
    }
}
