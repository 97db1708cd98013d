package app.crypto;

import app.util.CryptoHelper;

/**
 * Starts a token from an activation message: the patched static vector gives the profile and the
 * slots, the message's payload seeds the state.
 */
public final class OtpCodec {

    private OtpCodec() {
    }

    /**
     * The new token waits for activation (status 4) with all keys zero. Bytes 1 to 16 of the
     * payload (hex), the server's seed, become the primary secret; a shorter or missing payload
     * leaves it unset.
     */
    public static Token2 create(byte[] staticVector, String payloadHex) {
        Token2 token = DeviceInitializer.readStatic(staticVector);
        token.state.digits = 4;
        byte[] payload = CryptoHelper.hexToBytes(payloadHex);
        if (payload != null && payload.length >= 17) {
            token.state.primarySecret = CryptoHelper.copyRange(payload, 1, 16);
        }
        return token;
    }
}
