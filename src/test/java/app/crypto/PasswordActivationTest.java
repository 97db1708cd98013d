package app.crypto;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import crypto.CryptoResult;
import results.OtpResult;

/** The password the activation sets (command 511) is the one the OTP engine then asks for. */
public class PasswordActivationTest {
    private static final String[] RESPONSES = {"0123456789ABCDEF", "", "", ""};

    private static OtpResult otp(byte[] staticVector, Token2 token, byte[] pin) {
        return OtpEngine.respondToChallenge(staticVector, DeviceInitializer.serialize(token), pin, pin.length,
                RESPONSES, TestTokens.BINDING);
    }

    @Test
    public void theActivatedPasswordUnlocksTheTokenAndNoOtherDoes() throws Exception {
        Token2 token = TestTokens.token();
        token.state.pinLength = 0;
        // As command 511 does: the password key, then the encryption key stored under it.
        CryptoResult key = OtpCrypto.derivePasswordKey(token, TestTokens.PIN, TestTokens.PIN.length, TestTokens.BINDING);
        assertEquals(0, key.code);
        token.state.keyB = SealCodec.cipher(true, key.data, TestTokens.KEY_A, (byte) 2, null);
        byte[] staticVector = TestTokens.staticVector(token);

        Token2 reference = TestTokens.token();
        TestTokens.setPin(reference);
        OtpResult result = otp(staticVector, token, TestTokens.PIN);
        assertEquals(0, result.returnCode);
        assertEquals(otp(staticVector, reference, TestTokens.PIN).otp, result.otp);
        assertEquals(-4029, otp(staticVector, token, new byte[]{'2', '4', '6', '8'}).returnCode);
        // A token that asks for a PIN refuses activation without a password, with the engine's code.
        assertEquals(-4022, OtpCrypto.derivePasswordKey(TestTokens.token(), new byte[0], 0, TestTokens.BINDING).code);
    }
}
