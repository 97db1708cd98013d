package reader;

import com.cyvevex.digipass.sdk.utils.utilities.UtilitiesSDKException;

import payload.RawPayload;

import security.SecurityUtils;

/**
 * The two steps of reading an activation or OTP message, as SecurityUtils.parseHexPayload runs
 * them: the 15-byte header, then the payload behind it.
 */
public final class PayloadReader {
    private PayloadReader() {
    }

    public static void parseHeaderData(byte[] message, RawPayload payload) throws UtilitiesSDKException {
        SecurityUtils.parseHeaderData(message, payload);
    }

    public static void parseHeaderKey(byte[] message, RawPayload payload) throws UtilitiesSDKException {
        SecurityUtils.parseHeaderKey(message, payload);
    }
}
