package com.cyvevex.digipass.sdk.utils.qrcodescanner;

import strings.StringTable;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Native bindings for detecting and decoding QR and Cronto codes in camera images.
 */
public class QRCodeScannerSDKJNIWrapper {
	
	/**
	 * This method will try to detect and decode a bar/QR code from a provided image. 
	 * @param image the captured image
	 * @param imageWidth width of the image (e.g. 480)
	 * @param imageHeight height of the image (e.g. 320)
	 * @return decoded payload of the found bar/QR code or {@code null} if none was found
	 */
	public native static byte[] DecodeQRImage(byte[] image, int imageWidth, int imageHeight);


	/**
	 * This method will try to detect a Cronto code and prepare it for further processing 
	 * using {@link #DecodeCrontoImage}.
	 * @param image the captured image
	 * @param imageWidth width of the image (e.g. 1280)
	 * @param imageHeight height of the image (e.g. 720)
	 * @return a {@link QRCodeScannerSDKJNIResult} object containing processed data and the number of points used in the detection phase or null in case no Cronto is detected.
	 */
	public native static QRCodeScannerSDKJNIResult PredecodeCrontoImage(byte[] image, int imageWidth, int imageHeight);
	
	
	/**
	 * This method will try to detect a Cronto code through {@link #PredecodeCrontoImage} and extract its payload. 
	 * @param processedData the captured image
	 * @param imageWidth width of the image
	 * @param imageHeight height of the image
	 * @return decoded payload of the found Cronto code or {@code null} if none was detected
	 */
	public static String DecodeCrontoImage(final byte[] processedData, final int imageWidth, final int imageHeight){
		try {
			return decodeCrontoPayload(processedData, imageWidth, imageHeight);
		}
		catch(final GeneralSecurityException e) {
			// The cipher's checked exceptions leave undeclared, as the native calls' own do.
			throw QRCodeScannerSDKJNIWrapper.<RuntimeException>sneakyThrow(e);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> T sneakyThrow(final Throwable thrown) throws T {
		throw (T) thrown;
	}

	private static String decodeCrontoPayload(final byte[] processedData, final int imageWidth, final int imageHeight) throws GeneralSecurityException {
		// Returns null when predecoding finds nothing. Otherwise it returns the decrypted payload
		// as uppercase hex text.
		String payload = null;
		final byte iv[] = new byte[16];
		final byte cryptoKey[] =
		    { 0, 0, 0, 0,
		            0, 0, 0, 0,
		            0, 0, 0, 0,
		            0, 0, 0, 0 };
		// Predecoding runs on the given data here, so callers pass the captured frame itself.
		final QRCodeScannerSDKJNIResult decodeResult = PredecodeCrontoImage(processedData, imageWidth, imageHeight);
		if (decodeResult != null){
			//Get the processed image
			final byte[] bm = decodeResult.getProcessedCrontoImage();
			//init the decoder
			final SecretKey skey = new SecretKeySpec(cryptoKey, 0, 16, StringTable.a(10748));
			final IvParameterSpec ivSpec = new IvParameterSpec(iv);
			final Cipher cipher = Cipher.getInstance(StringTable.a(10749));
			cipher.init(Cipher.DECRYPT_MODE, skey, ivSpec);
			//Perform the decoder
			final byte[] content = cipher.doFinal(bm);
			//Chunk and convert it to String
			int crontoLength;
			int arrayOffset;
			// A count of 25 code points means a one-byte length prefix, and any other count means
			// a two-byte big-endian prefix. For example, bytes 0x01 0x2C give a length of 300,
			// with the payload starting at offset 2.
			if(decodeResult.getCodePoints() == 25){
				//Length encoded on 1 byte
				crontoLength = content[0] & 0xFF;
				arrayOffset = 1;
			}
			else {
				//Length encoded on 2 bytes
				crontoLength = ((content[0] & 0xFF) << 8);
				crontoLength += (content[1] & 0xFF);
				arrayOffset = 2;
			}
			// Copies exactly the declared length after the prefix. If that runs past the decrypted
			// data, copyOfRange pads the result with zero bytes.
			final byte[] slice = Arrays.copyOfRange(content, arrayOffset, crontoLength + arrayOffset);
			// Transform the result to base16
			final StringBuilder sb = new StringBuilder();
			for (final byte b : slice) {
				final String hexa = Integer.toHexString(b & 0xFF).toUpperCase(Locale.ROOT);
				if (hexa.length() % 2 == 1) {
					sb.append(StringTable.a(10750) + hexa);
				}
				else {
					sb.append(hexa);
				}
			}
			payload = sb.toString().toUpperCase(Locale.ROOT);
		}
		return payload;
	}
}
