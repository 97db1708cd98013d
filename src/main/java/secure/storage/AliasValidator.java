package secure.storage;

import com.cyvevex.digipass.sdk.utils.securestorage.SecureStorageSDKException;

import java.io.File;

/**
 * Input checks of the secure store. A store name becomes part of a file name; keys and string
 * values go into the file between the entry separators, so none of them may hold a separator.
 * Codes: -4301 bad store name, -4302 bad key, -4303 bad value.
 */
public final class AliasValidator {

    private AliasValidator() {
    }

    public static void validate(String alias) throws SecureStorageSDKException {
        validateAlias(alias);
    }

    public static void validateAlias(String alias) throws SecureStorageSDKException {
        if (isNullOrEmpty(alias) || alias.indexOf(File.separatorChar) >= 0 || hasSeparator(alias)) {
            throw new SecureStorageSDKException(-4301, null);
        }
    }

    public static void validateKey(String key) throws SecureStorageSDKException {
        if (isNullOrEmpty(key) || hasSeparator(key)) {
            throw new SecureStorageSDKException(-4302, null);
        }
    }

    public static void validateValue(String value) throws SecureStorageSDKException {
        if (value == null || hasSeparator(value)) {
            throw new SecureStorageSDKException(-4303, null);
        }
    }

    private static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }

    private static boolean hasSeparator(String text) {
        return text.contains(StorageConstants.PRIMARY_VALUE) || text.contains(StorageConstants.SECONDARY_VALUE);
    }
}
