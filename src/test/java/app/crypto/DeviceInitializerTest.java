/*
 * Checks that a token survives the trip through its two stored forms: TestTokens.staticVector
 * writes the static vector, DeviceInitializer.serialize writes the dynamic one, and
 * DeviceInitializer.parseToken reads both back. The first test sets edge values on slot 1 and on
 * the state, then compares each field and serializes the loaded token again. The second test
 * patches the static vector with SealCodec.verifyTlv and builds the token through OtpCodec.create,
 * so the patched values show up in the result.
 */
package app.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DeviceInitializerTest {

    @Test
    public void vectorsWrittenForATokenLoadBackTheSameToken() throws Exception {
        Token2 token = TestTokens.token();
        Slot slot = token.findSlot(1);
        // The largest unsigned 32-bit counter, held in a long; the assertion below expects it back
        // unchanged, so no sign is lost on the way.
        slot.counter = 0xFFFFFFFFL;
        slot.endTime = 1_700_000_000L;
        slot.policy.challengeFormat = 3;
        slot.policy.trusted = true;
        // staticVector copies these raw to the end of the slot body, and they are expected back
        // byte for byte.
        slot.policy.flags = new byte[]{0, 0, 0x52, 0};
        token.state.suffix = 9;
        token.state.useCounter = true;
        token.state.keyB[0] = 5;
        token.state.ivB[15] = 6;
        token.state.primarySecret = new byte[]{7, 8};

        byte[] staticVector = TestTokens.staticVector(token);
        byte[] dynamicVector = DeviceInitializer.serialize(token);
        Token2 loaded = DeviceInitializer.parseToken(staticVector, dynamicVector);

        assertEquals(TestTokens.SERIAL, loaded.profile.serial);
        assertTrue(loaded.profile.hasPin && loaded.profile.enabled && loaded.profile.time);
        assertEquals(6, loaded.profile.mode);
        // The response slot sits in slots but is not counted, yet findSlot(RESPONSE_SLOT) still
        // returns a slot of that kind.
        assertEquals(1, loaded.slotCount);
        assertEquals(Token2.RESPONSE_SLOT, loaded.findSlot(Token2.RESPONSE_SLOT).kind);
        Slot read = loaded.findSlot(1);
        assertEquals(0xFFFFFFFFL, read.counter);
        assertEquals(1_700_000_000L, read.endTime);
        assertEquals(slot.label, read.label);
        assertArrayEquals(slot.maxLengths, read.maxLengths);
        // eventBased and verified come from the slot TestTokens builds and trusted from this test;
        // timeBased is never set.
        assertTrue(read.policy.eventBased && read.policy.trusted && read.policy.verified);
        assertFalse(read.policy.timeBased);
        assertEquals(3, read.policy.challengeFormat);
        assertArrayEquals(slot.policy.flags, read.policy.flags);
        assertEquals(9, loaded.state.suffix);
        // pinEnabled and pinLength are the values TestTokens.token() sets, four for the four-byte
        // PIN.
        assertTrue(loaded.state.useCounter && loaded.state.pinEnabled);
        assertEquals(TestTokens.PIN.length, loaded.state.pinLength);
        assertArrayEquals(token.state.keyB, loaded.state.keyB);
        assertArrayEquals(token.state.ivB, loaded.state.ivB);
        assertArrayEquals(token.state.primarySecret, loaded.state.primarySecret);
        // Serializing again must give the same bytes, so no field is dropped or changed on the way
        // in.
        assertArrayEquals(dynamicVector, DeviceInitializer.serialize(loaded));
    }

    @Test
    public void activationPatchesTheStaticVectorThatTheTokenIsThenBuiltFrom() throws Exception {
        byte[] staticVector = TestTokens.staticVector(TestTokens.token());
        // Target 0x30: format 4, no PIN. Extra 0x21 for slot 1: kind 3, locked.
        SealCodec.verifyTlv(staticVector, new byte[]{0, 0x30, 0x21});

        // The assertions below expect a 16-byte primary secret whose first byte is the 01 of this
        // hex string.
        Token2 token = OtpCodec.create(staticVector, "00" + "0102030405060708090A0B0C0D0E0F10" + "FF");

        // token() gives a PIN and leaves slot 1 unlocked with kind 1, so the values checked here
        // are the patched ones.
        assertEquals(4, token.profile.format);
        assertFalse(token.profile.hasPin);
        assertEquals(3, token.findSlot(1).kind);
        assertTrue(token.findSlot(1).locked);
        assertEquals(Token2.RESPONSE_SLOT, token.findSlot(Token2.RESPONSE_SLOT).kind);
        assertEquals(4, token.state.digits);
        assertEquals(16, token.state.primarySecret.length);
        assertEquals(1, token.state.primarySecret[0]);
    }
}
