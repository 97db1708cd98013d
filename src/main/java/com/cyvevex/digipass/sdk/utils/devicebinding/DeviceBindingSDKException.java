package com.cyvevex.digipass.sdk.utils.devicebinding;

/**
 * Checked exception of the device binding, carrying one of its -44xx error codes.
 */
public class DeviceBindingSDKException extends Exception {

    private final int errorCode;

    public DeviceBindingSDKException(final int errorCode) {
        this(errorCode, null);
    }

    public DeviceBindingSDKException(final int errorCode, final Throwable cause) {
        super(String.valueOf(errorCode), cause);
        this.errorCode = errorCode;
    }

    public final int getErrorCode() {
        return errorCode;
    }
}
