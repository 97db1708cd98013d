package com.cyvevex.digipass.sdk.utils.qrcodescanner;

/**
 * What the native Cronto predecoding found: the processed (still encrypted) code image and the
 * number of code points its detection used. The native library creates it.
 */
public class QRCodeScannerSDKJNIResult {

	private final byte[] processedCrontoImage;
	private final int codePoints;

	public QRCodeScannerSDKJNIResult(final byte[] processedCrontoImage, final int codePoints) {
		this.processedCrontoImage = processedCrontoImage;
		this.codePoints = codePoints;
	}

	public byte[] getProcessedCrontoImage() {
		return processedCrontoImage;
	}

	public int getCodePoints() {
		return codePoints;
	}
}
