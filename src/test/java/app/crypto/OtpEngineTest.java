/*
 * Tests OtpEngine.respondToChallenge, which takes the static vector, the serialized state and a
 * PIN and returns an OtpResult. Its updatedState() is fed into the next call, so the counter and
 * the retry count pass from one call to the next only through that returned state. The event OTP
 * is compared with a reference computed here with a plain DES engine. The PIN countdown and the
 * check digit rule are checked against their expected codes and strings.
 */
package app.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.bouncycastle.crypto.engines.DESEngine;
import org.bouncycastle.crypto.params.KeyParameter;
import org.junit.Test;

import results.OtpResult;

public class OtpEngineTest {
    /**
     * Four responses for the slots' responseCount of four; the first has 16 characters, the slots'
     * maximum length.
     */
    private static final String[] RESPONSES = {"0123456789ABCDEF", "", "", ""};

    private static OtpResult otp(byte[] staticVector, byte[] dynamicVector, byte[] pin) {
        // The PIN length passed is the array's own, so a short array is also a short PIN.
        return OtpEngine.respondToChallenge(staticVector, dynamicVector, pin, pin.length, RESPONSES, TestTokens.BINDING);
    }

    /** The event OTP by hand: DES of the counter block under keyA, decimalised, digit 2 the counter's. */
    private static String expected(long counter) {
        // The counter goes big-endian into the first four bytes, with four zero bytes after it;
        // counter 1 gives {0,0,0,1,0,0,0,0}.
        byte[] block = {(byte) (counter >> 24), (byte) (counter >> 16), (byte) (counter >> 8), (byte) counter, 0, 0, 0, 0};
        DESEngine des = new DESEngine();
        // Single DES keyed with the first eight of the sixteen bytes of KEY_A.
        des.init(true, new KeyParameter(TestTokens.KEY_A, 0, 8));
        des.processBlock(block, 0, block, 0);
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            // Each nibble of the first three cipher bytes is taken mod 10, high nibble first; a
            // byte 0xAF gives "05".
            digits.append((block[i] >> 4 & 15) % 10).append((block[i] & 15) % 10);
        }
        // The second digit shows the counter's last decimal digit; counter 12 puts '2' there.
        digits.setCharAt(1, (char) ('0' + counter % 10));
        return digits.toString();
    }

    @Test
    public void eachOtpAdvancesTheCounterInTheReturnedState() {
        Token2 token = TestTokens.token();
        TestTokens.setPin(token);
        byte[] staticVector = TestTokens.staticVector(token);

        OtpResult first = otp(staticVector, DeviceInitializer.serialize(token), TestTokens.PIN);
        assertEquals(0, first.returnCode);
        // Six OTP digits plus the check digit that appendCheckDigit adds.
        assertEquals(7, first.otp.length());
        assertEquals(expected(1), first.otp.substring(0, 6));
        assertEquals(OtpEngine.appendCheckDigit(token.findSlot(1), expected(1)), first.otp);
        // The first OTP is made with counter 1, and 1 is what the returned state holds.
        assertEquals(1, DeviceInitializer.deserialize(staticVector, first.updatedState()).findSlot(1).counter);

        // This call gets the state the first call returned, so it works with counter 2.
        OtpResult second = otp(staticVector, first.updatedState(), TestTokens.PIN);
        assertEquals(expected(2), second.otp.substring(0, 6));
        assertNotEquals(first.otp, second.otp);
        assertEquals(2, DeviceInitializer.deserialize(staticVector, second.updatedState()).findSlot(1).counter);
    }

    @Test
    public void wrongPinsCountDownAndTheLastOneWipesTheToken() {
        Token2 token = TestTokens.token();
        TestTokens.setPin(token);
        byte[] staticVector = TestTokens.staticVector(token);
        byte[] state = DeviceInitializer.serialize(token);
        byte[] wrong = {'2', '4', '6', '8'};

        // The token allows three tries; each wrong PIN answers -4029, with 2, 1 and then 0 tries
        // left.
        for (int left = 2; left >= 0; left--) {
            OtpResult result = otp(staticVector, state, wrong);
            assertEquals(-4029, result.returnCode);
            assertEquals(left, result.retries);
            state = result.updatedState();
        }
        // One more wrong PIN once no tries are left gives -4030, and the state it returns refuses
        // even the right PIN with -4031.
        OtpResult locked = otp(staticVector, state, wrong);
        assertEquals(-4030, locked.returnCode);
        assertEquals(-4031, otp(staticVector, locked.updatedState(), TestTokens.PIN).returnCode);
        // Back on the state left after the third wrong PIN, a two-byte PIN, shorter than the four
        // of pinLength, is answered with -4023 instead.
        assertEquals(-4023, otp(staticVector, state, new byte[]{'1', '2'}).returnCode);
    }

    @Test
    public void checkDigitFollowsTheHybridModulusRule() {
        Slot slot = TestTokens.token().findSlot(1);
        // Slot 1 as TestTokens builds it turns 7 into 78; mode 1 gives 73, and without a check
        // digit the input comes back unchanged.
        assertEquals("78", OtpEngine.appendCheckDigit(slot, "7"));
        slot.mode = 1;
        assertEquals("73", OtpEngine.appendCheckDigit(slot, "7"));
        slot.hasCheckDigit = false;
        assertEquals("7", OtpEngine.appendCheckDigit(slot, "7"));
    }
}
