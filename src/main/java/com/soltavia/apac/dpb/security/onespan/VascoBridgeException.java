/*
 * Checked exception that carries an error code string beside its message, and each constructor
 * sets that code once.
 */
package com.soltavia.apac.dpb.security.onespan;

import strings.StringTable;

import securestorage.SecureStorage;

public final class VascoBridgeException extends Exception {
    private final String errorCode;

    public VascoBridgeException(int code, String message) {
        super(message);
        // The code is built by SecureStorage.concat from a string-table prefix and the given
        // number.
        this.errorCode = SecureStorage.concat(StringTable.a(10167), Integer.valueOf(code));
    }

    public VascoBridgeException(TokenErrorCodes tokenErrorCodes) {
        super(tokenErrorCodes.getMsg());
        // For example, CAMERA_PERMISSION_DENIED gives "Camera permission denied" as the message,
        // and its code comes from a different prefix with 102.
        this.errorCode = SecureStorage.concat(StringTable.a(10168), Integer.valueOf(tokenErrorCodes.getId()));
    }

    public VascoBridgeException(String message) {
        super(message);
        // The message-only form gets a fixed string-table code with no number in it.
        this.errorCode = StringTable.a(10169);
    }

    public final String getErrorCode() {
        return this.errorCode;
    }
}
