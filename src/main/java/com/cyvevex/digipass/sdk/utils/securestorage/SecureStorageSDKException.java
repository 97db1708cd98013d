package com.cyvevex.digipass.sdk.utils.securestorage;

/**
 * Checked exception of the secure storage, carrying one of its -43xx error codes. The message is
 * the code itself, so it is never null.
 */
public class SecureStorageSDKException extends Exception {

    private final int errorCode;

    public SecureStorageSDKException(final int errorCode, final Throwable cause) {
        super(String.valueOf(errorCode), cause);
        this.errorCode = errorCode;
    }

    public final int getErrorCode() {
        return errorCode;
    }

    /**
     * Throws the exception for a failed crypto result code. It never returns; the checked
     * exception leaves without being declared, so callers follow the call with {@code throw null}.
     */
    public static void a(final int code) {
        SecureStorageSDKException.<RuntimeException>sneakyThrow(new SecureStorageSDKException(code, null));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
