package secure.storage;

import android.content.Context;

import securestorage.SecureStorage;

/**
 * Reads a store file in the current layouts: checks its MAC under the file key, decrypts it and
 * hands the entries, encrypted again under the master key, to the callback.
 */
public final class CurrentRecordLoader implements RecordSink {

    public final String version;
    public final Context context;
    public LoadCallback callback;

    public CurrentRecordLoader(String version, Context context) {
        this.version = version;
        this.context = context;
    }

    @Override
    public void write(String record, byte[] masterKey, String alias, byte[] fileKey, boolean keyRecreated, String secret) {
        callback.onLoaded(SecureStorage.unwrapData(record, fileKey, masterKey));
    }
}
