/*
 * Builds the test token in memory and, from it, the static vector the activation server would
 * send; the tests pair it with a dynamic vector from DeviceInitializer.serialize. token() gives a
 * PIN-protected profile with slot 1 and the response slot. setPin derives the PIN checksum and
 * keyB the way an activation with that PIN does, and OtpEngineTest calls it before writing the
 * vectors so that the stored values match PIN. staticVector nests tag, length and value items,
 * built with the one-byte helpers at the end.
 */
package app.crypto;

import java.io.ByteArrayOutputStream;

import security.SecurityUtils;

/** Builds activated tokens for the tests: one event-based OTP slot and the response slot. */
final class TestTokens {
    static final String SERIAL = "FDX1234567";
    /**
     * Four ASCII digits; the pinLength that token() sets is this array's length.
     */
    static final byte[] PIN = {'1', '3', '5', '7'};
    /**
     * The same string goes to setPin's key derivation and to every OTP call in the tests.
     */
    static final String BINDING = "device-binding";
    /**
     * OtpEngineTest's reference OTP keys DES with the first eight of these sixteen bytes.
     */
    static final byte[] KEY_A = {1, 35, 69, 103, -119, -85, -51, -17, 16, 50, 84, 118, -104, -70, -36, -2};

    private TestTokens() {
    }

    static Token2 token() {
        Token2 token = new Token2();
        Profile profile = new Profile();
        profile.serial = SERIAL;
        profile.hasPin = true;
        profile.enabled = true;
        profile.time = true;
        // Three tries, matching remainingTries below; OtpEngineTest counts them down to zero.
        profile.maxTries = 3;
        profile.rounds = 8;
        profile.mode = 6;
        profile.keyMaterial = new byte[16];
        token.profile = profile;
        // Both slots are listed but slotCount counts only the first; staticVector numbers the
        // first slotCount slots from 1 and gives the rest the response slot's id.
        token.slots = new Slot[]{slot(1), slot(Token2.RESPONSE_SLOT)};
        token.slotCount = 1;
        TokenState state = new TokenState();
        state.digits = 1;
        state.remainingTries = 3;
        state.pinEnabled = true;
        state.pinLength = PIN.length;
        token.state = state;
        return token;
    }

    private static Slot slot(int kind) {
        Slot slot = new Slot();
        slot.kind = (byte) kind;
        slot.active = true;
        slot.hasCheckDigit = true;
        slot.offset = 6;
        // Four responses, each with a minimum length of 0 and a maximum of 16.
        slot.responseCount = 4;
        slot.minLengths = new byte[4];
        slot.maxLengths = new byte[]{16, 16, 16, 16};
        // Padded to twelve characters, and written with a one-byte length like every block.
        slot.label = "APPLI1      ";
        slot.salt = new byte[]{1};
        slot.key = new byte[]{2};
        slot.policy.eventBased = true;
        slot.policy.verified = true;
        return slot;
    }

    /** Sets the PIN the way the activation does: checksum, and keyB = keyA under the PIN key. */
    static void setPin(Token2 token) {
        // Only the first four bytes of the PIN hash are kept, copied into the pinChecksum array
        // the state already holds.
        System.arraycopy(OtpCrypto.hashPin(PIN, token), 0, token.state.pinChecksum, 0, 4);
        // A 16-byte buffer is handed to computeKeys, which gets PIN twice, and is then used as the
        // key that turns KEY_A into keyB.
        byte[] master = new byte[16];
        OtpCrypto.computeKeys(token, PIN, PIN.length, PIN, PIN.length, master, BINDING);
        // decryptOrReturnError runs the engine in its forward direction.
        token.state.keyB = SecurityUtils.decryptOrReturnError((byte) 3, (byte) 2, master, null, KEY_A).data;
    }

    /**
     * The token's static vector as the activation server sends it (the layout DeviceInitializer
     * documents): profile element 61, then one element 17 per slot.
     */
    static byte[] staticVector(Token2 token) {
        Profile p = token.profile;
        ByteArrayOutputStream elements = new ByteArrayOutputStream();
        // Element 61 holds items 41 (format), 43 (PIN flag) and 80. Item 80 starts with a flag
        // byte (sync 1, enabled 2, time 4, fixed 8, so token() gives 6), then tries, recovery
        // mode, rounds and mode, then the serial and the key material as length-prefixed blocks.
        item(elements, 61, concat(item(41, p.format), item(43, p.hasPin ? 1 : 0), item(80, concat(
                new byte[]{(byte) ((p.sync ? 1 : 0) | (p.enabled ? 2 : 0) | (p.time ? 4 : 0) | (p.fixed ? 8 : 0)),
                        p.maxTries, p.recoveryMode, p.rounds, p.mode},
                block(p.serial.getBytes()), block(p.keyMaterial)))));
        for (int i = 0; i < token.slots.length; i++) {
            Slot slot = token.slots[i];
            ProfileOptions o = slot.policy;
            boolean[] flags = {o.chainedChallenge, o.challengeFirstHalf, o.challengeSecondHalf, o.signed, o.hashMode,
                    o.sync, o.timeBased, o.dataInFirstHalf, o.dataInSecondHalf, o.dateMode, o.repeatLastByte,
                    o.eventBased, o.suiteMode, o.hmacMode, o.cbcMode, o.tripleDes, o.finalEncryption, o.foldOutput,
                    o.timeDigitDecimal, o.eventDigitDecimal, o.bypass, o.hidden, o.unlocked, o.verified, o.trusted};
            // Packs the 25 policy flags, with flags[i] in bit i; eventBased (bit 11) and verified
            // (bit 23) give 0x00800800, and adding trusted (bit 24) gives 0x01800800.
            int bits = 0;
            for (int bit = 0; bit < flags.length; bit++) {
                bits |= flags[bit] ? 1 << bit : 0;
            }
            // Slot flag byte: active 1, check digit 2, extra encryption 4, so the slots of token()
            // give 3. The packed policy bits follow big-endian, then the policy's single bytes and
            // its raw flags.
            byte[] body = concat(new byte[]{(byte) ((slot.active ? 1 : 0) | (slot.hasCheckDigit ? 2 : 0)
                            | (slot.extraEncryption ? 4 : 0)), slot.attempts, slot.mode, (byte) slot.responseCount,
                            (byte) slot.offset, (byte) slot.limit},
                    slot.minLengths, slot.maxLengths, block(slot.label.getBytes()), block(slot.salt), block(slot.key),
                    new byte[]{(byte) (bits >> 24), (byte) (bits >> 16), (byte) (bits >> 8), (byte) bits,
                            (byte) o.separatorLength, o.padNibble, o.padHighNibble, o.challengeFormat, o.timeStep,
                            o.reserved},
                    o.flags);
            // One element 17 per slot: item 20 holds this id, 41 the kind, 43 the lock flag and 81
            // the body.
            int id = i < token.slotCount ? i + 1 : Token2.RESPONSE_SLOT;
            item(elements, 17, concat(item(20, id), item(41, slot.kind), item(43, slot.locked ? 1 : 0), item(81, body)));
        }
        byte[] rest = elements.toByteArray();
        // Header: the marker, 8, and the length of all elements in two bytes, high byte first; 300
        // bytes give 0x01, 0x2C.
        return concat(new byte[]{DeviceInitializer.STATIC_MARKER, 8, (byte) (rest.length >> 8), (byte) rest.length}, rest);
    }

    /**
     * Only the low eight bits of value are written, making a one-byte item.
     */
    private static byte[] item(int tag, int value) {
        return item(tag, new byte[]{(byte) value});
    }

    private static byte[] item(int tag, byte[] value) {
        // The tag byte, then the length-prefixed value; item(43, 1) gives {43, 1, 1}.
        return concat(new byte[]{(byte) tag}, block(value));
    }

    private static void item(ByteArrayOutputStream out, int tag, byte[] value) {
        byte[] bytes = item(tag, value);
        out.write(bytes, 0, bytes.length);
    }

    private static byte[] block(byte[] value) {
        // The length takes one byte, so lengths above 255 don't fit; the test values are far
        // shorter.
        return concat(new byte[]{(byte) value.length}, value);
    }

    /**
     * Joins the parts in order into a new array.
     */
    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }
}
