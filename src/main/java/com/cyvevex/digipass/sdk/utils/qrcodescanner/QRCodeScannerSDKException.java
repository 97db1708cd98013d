/*
 * Checked exception carrying a numeric error code; wrapping another throwable sets the code to
 * -4500 and keeps that throwable as the cause.
 */
package com.cyvevex.digipass.sdk.utils.qrcodescanner;

public class QRCodeScannerSDKException extends Exception {

	private final int errorCode;

	public QRCodeScannerSDKException(final int errorCode) {
		super((Throwable) null);
		this.errorCode = errorCode;
	}

	public QRCodeScannerSDKException(final Throwable cause) {
		super(cause);
		this.errorCode = (int)-4500;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
