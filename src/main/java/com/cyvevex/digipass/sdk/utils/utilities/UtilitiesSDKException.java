package com.cyvevex.digipass.sdk.utils.utilities;

/**
 * Checked exception of the utilities (digests, ciphers, PAKE), carrying one of their -42xx error
 * codes. The message is the code itself.
 */
public class UtilitiesSDKException extends Exception {

    private final int errorCode;

    public UtilitiesSDKException(final int errorCode) {
        super(String.valueOf(errorCode));
        this.errorCode = errorCode;
    }

    public UtilitiesSDKException(final int errorCode, final Throwable cause) {
        super(String.valueOf(errorCode), cause);
        this.errorCode = errorCode;
    }

    public final int getErrorCode() {
        return errorCode;
    }
}
