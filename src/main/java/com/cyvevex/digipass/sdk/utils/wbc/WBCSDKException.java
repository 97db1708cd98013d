package com.cyvevex.digipass.sdk.utils.wbc;

/**
 * Checked exception of the white-box cryptography, carrying one of its -55xx error codes.
 */
public class WBCSDKException extends Exception {

    private final int errorCode;

    public WBCSDKException(final int errorCode) {
        super(String.valueOf(errorCode));
        this.errorCode = errorCode;
    }

    public final int getErrorCode() {
        return errorCode;
    }
}
