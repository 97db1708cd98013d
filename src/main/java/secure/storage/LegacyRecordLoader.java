package secure.storage;

import com.cyvevex.digipass.sdk.utils.securestorage.SecureStorageSDKException;

/**
 * Reader of the legacy store layout. That layout is not known here, so a legacy file is reported
 * as a store of an old version (-4318).
 */
public final class LegacyRecordLoader implements RecordSink {

    public LoadCallback callback;

    public LegacyRecordLoader(Object source) {
    }

    @Override
    public void write(String record, byte[] masterKey, String alias, byte[] fileKey, boolean keyRecreated, String secret) {
        SecureStorageSDKException.a(-4318);
    }
}
