/*
 * Fixed set of token error cases, each pairing a numeric id with a readable message;
 * VascoBridgeException uses the message as its text and builds its error code from the id.
 */
package com.soltavia.apac.dpb.security.onespan;

public enum TokenErrorCodes {
    SERIAL_NUM_NOT_FOUND(100, "Serial number not found in master storage"),
    TOKEN_STORAGE_EMPTY(101, "Token Storage is empty"),
    CAMERA_PERMISSION_DENIED(102, "Camera permission denied"),
    CAMERA_SCANNING_CANCELLED(103, "Image scanning cancelled by user"),
    TOKEN_DEVICE_NOT_REGISTERED(104, "Device not registered"),
    TOKEN_SIGNING_NOT_REGISTERED(105, "Signing not registered");
    
    /**
     * Ids run from 100 to 105 in declaration order, and the id reaches the error code, not the
     * ordinal.
     */
    private final int id;
    private final String msg;

    private TokenErrorCodes(int id, String msg) {
        this.id = id;
        this.msg = msg;
    }

    public final int getId() {
        return this.id;
    }

    public final String getMsg() {
        return this.msg;
    }
}
