package app.crypto;

import com.cyvevex.digipass.sdk.obfuscated.ErrorCodeException;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the two vectors a token is stored as.
 *
 * The static vector (profile and slots, fixed at activation) is: marker 1, the byte 8, a
 * big-endian length of the rest, then one element of tag 61 for the profile and one of tag 17 per
 * slot, each holding tag-length-value items. Inside them, 20 gives the slot id, 41 the profile
 * format or slot kind and 43 the profile PIN flag or slot locked flag (the items
 * SealCodec.verifyTlv rewrites), and 80 (profile) or 81 (slot) the remaining fields.
 *
 * The dynamic vector (state, changing with every use) is: marker 2, the status fields, the stored
 * keys and secrets, then each slot's id, 4-byte counter and 8-byte end time, then the settings byte
 * and the 4-byte activation counter.
 */
public final class DeviceInitializer {
    public static final byte STATIC_MARKER = 1;
    public static final byte DYNAMIC_MARKER = 2;

    private static final int TAG_PROFILE = 61;
    private static final int TAG_SLOT = 17;
    private static final int TAG_ID = 20;
    private static final int TAG_KIND = 41;
    private static final int TAG_FLAG = 43;
    private static final int TAG_PROFILE_BODY = 80;
    private static final int TAG_SLOT_BODY = 81;

    private DeviceInitializer() {
    }

    /**
     * Checks the frame of a static vector: marker 1 and at least the 4 header bytes, else -4001.
     * The caller checks the byte 8 and the length.
     */
    public static void checkStructure(byte[] staticVector) throws ErrorCodeException {
        if (staticVector == null || staticVector.length < 4 || staticVector[0] != STATIC_MARKER) {
            throw new ErrorCodeException(-4001);
        }
    }

    /**
     * Checks that both vectors are framed as serialize writes them: the static header (-4001,
     * -4003, -4002 as in verifyTlv) and a dynamic vector that starts with marker 2 (-4004).
     */
    public static void validateInput(byte[] staticVector, byte[] dynamicVector) throws ErrorCodeException {
        checkStructure(staticVector);
        if (staticVector[1] != 8) {
            throw new ErrorCodeException(-4003);
        }
        if (((staticVector[2] & 255) << 8) + (staticVector[3] & 255) != staticVector.length - 4) {
            throw new ErrorCodeException(-4002);
        }
        if (dynamicVector == null || dynamicVector.length < 2 || dynamicVector[0] != DYNAMIC_MARKER) {
            throw new ErrorCodeException(-4004);
        }
    }

    // Validates both vectors, then loads the token.
    public static Token2 loadToken(byte[] staticVector, byte[] dynamicVector) throws ErrorCodeException {
        validateInput(staticVector, dynamicVector);
        return loadTokenUnchecked(staticVector, dynamicVector);
    }

    // The token of a message: both vectors validated, as loadToken does.
    public static Token2 parseToken(byte[] staticVector, byte[] dynamicVector) throws ErrorCodeException {
        return loadToken(staticVector, dynamicVector);
    }

    // The token as stored, loaded without validation, as loadTokenUnchecked does.
    public static Token2 deserialize(byte[] staticVector, byte[] dynamicVector) {
        return loadTokenUnchecked(staticVector, dynamicVector);
    }

    /**
     * Loads the token from its vectors without validating them; a malformed vector fails with a
     * runtime exception. Slots absent from the dynamic vector keep counter and end time 0.
     */
    public static Token2 loadTokenUnchecked(byte[] staticVector, byte[] dynamicVector) {
        Token2 token = readStatic(staticVector);
        TokenState state = token.state;
        Reader in = new Reader(dynamicVector, 1);
        state.digits = in.next();
        state.remainingTries = in.next();
        state.kind = in.next();
        state.counterSize = in.next();
        state.suffix = in.next();
        int flags = in.next();
        state.pinEnabled = (flags & 1) != 0;
        state.useCounter = (flags & 2) != 0;
        state.useDigits = (flags & 4) != 0;
        state.pinRequired = (flags & 8) != 0;
        state.hasSecondSecret = (flags & 16) != 0;
        state.pinLength = in.next() & 255;
        state.pinChecksum = in.block();
        state.keyB = in.bytes(16);
        state.keyD = in.bytes(16);
        state.ivB = in.bytes(16);
        state.primarySecret = in.block();
        state.encryptionSecret = in.block();
        int count = in.next() & 255;
        for (int i = 0; i < count; i++) {
            Slot slot = token.findSlot(in.next() & 255);
            long counter = in.number(4);
            long endTime = in.number(8);
            if (slot != null) {
                slot.counter = counter;
                slot.endTime = endTime;
            }
        }
        state.settings = in.next();
        state.counter = (int) in.number(4);
        return token;
    }

    /**
     * Writes the token's dynamic vector. The working keys keyA, keyC and ivA are left out, since
     * unlocking recovers them from keyB, keyD and ivB.
     */
    public static byte[] serialize(Token2 token) {
        TokenState state = token.state;
        Writer out = new Writer();
        out.write(DYNAMIC_MARKER);
        out.write(state.digits);
        out.write(state.remainingTries);
        out.write(state.kind);
        out.write(state.counterSize);
        out.write(state.suffix);
        out.write((state.pinEnabled ? 1 : 0) | (state.useCounter ? 2 : 0) | (state.useDigits ? 4 : 0)
                | (state.pinRequired ? 8 : 0) | (state.hasSecondSecret ? 16 : 0));
        out.write(state.pinLength);
        out.block(state.pinChecksum);
        out.fixed(state.keyB, 16);
        out.fixed(state.keyD, 16);
        out.fixed(state.ivB, 16);
        out.block(state.primarySecret);
        out.block(state.encryptionSecret);
        out.write(token.slots.length);
        for (int i = 0; i < token.slots.length; i++) {
            out.write(i < token.slotCount ? i + 1 : Token2.RESPONSE_SLOT);
            out.number(token.slots[i].counter, 4);
            out.number(token.slots[i].endTime, 8);
        }
        out.write(state.settings);
        out.number(state.counter, 4);
        return out.toByteArray();
    }

    /**
     * The status byte reported with every result: bit 0 the token has a PIN, bit 1 the PIN is
     * needed for each OTP, bit 2 no PIN tries are left.
     */
    public static byte buildStatus(Token2 token) {
        TokenState state = token.state;
        return (byte) ((state.pinEnabled ? 1 : 0) | (state.pinRequired ? 2 : 0) | (state.remainingTries == 0 ? 4 : 0));
    }

    /**
     * Builds a token from its static vector alone, with a fresh state: all keys zero, the profile's
     * tries left, and the PIN in use when the profile has one.
     */
    public static Token2 readStatic(byte[] staticVector) {
        Token2 token = new Token2();
        token.state = new TokenState();
        List<Slot> numbered = new ArrayList<>();
        Slot responseSlot = null;
        Reader elements = new Reader(staticVector, 4);
        while (elements.pos < staticVector.length) {
            int tag = elements.next();
            Reader items = new Reader(elements.block(), 0);
            if (tag == TAG_PROFILE) {
                token.profile = readProfile(items);
            } else if (tag == TAG_SLOT) {
                int id = 0;
                Slot slot = new Slot();
                while (items.pos < items.data.length) {
                    int item = items.next();
                    byte[] value = items.block();
                    if (item == TAG_ID) {
                        id = value[0] & 255;
                    } else if (item == TAG_KIND) {
                        slot.kind = value[0];
                    } else if (item == TAG_FLAG) {
                        slot.locked = value[0] != 0;
                    } else if (item == TAG_SLOT_BODY) {
                        readSlot(new Reader(value, 0), slot);
                    }
                }
                if (id == Token2.RESPONSE_SLOT) {
                    responseSlot = slot;
                } else {
                    numbered.add(slot);
                }
            }
        }
        token.slotCount = numbered.size();
        if (responseSlot != null) {
            numbered.add(responseSlot);
        }
        token.slots = numbered.toArray(new Slot[0]);
        token.state.remainingTries = token.profile.maxTries;
        token.state.pinEnabled = token.profile.hasPin;
        return token;
    }

    private static Profile readProfile(Reader items) {
        Profile profile = new Profile();
        while (items.pos < items.data.length) {
            int item = items.next();
            byte[] value = items.block();
            if (item == TAG_KIND) {
                profile.format = value[0];
            } else if (item == TAG_FLAG) {
                profile.hasPin = value[0] != 0;
            } else if (item == TAG_PROFILE_BODY) {
                Reader in = new Reader(value, 0);
                int flags = in.next();
                profile.sync = (flags & 1) != 0;
                profile.enabled = (flags & 2) != 0;
                profile.time = (flags & 4) != 0;
                profile.fixed = (flags & 8) != 0;
                profile.maxTries = in.next();
                profile.recoveryMode = in.next();
                profile.rounds = in.next();
                profile.mode = in.next();
                profile.serial = new String(in.block());
                profile.keyMaterial = in.block();
            }
        }
        return profile;
    }

    private static void readSlot(Reader in, Slot slot) {
        int flags = in.next();
        slot.active = (flags & 1) != 0;
        slot.hasCheckDigit = (flags & 2) != 0;
        slot.extraEncryption = (flags & 4) != 0;
        slot.attempts = in.next();
        slot.mode = in.next();
        slot.responseCount = in.next() & 255;
        slot.offset = in.next() & 255;
        slot.limit = in.next() & 255;
        slot.minLengths = in.bytes(slot.responseCount);
        slot.maxLengths = in.bytes(slot.responseCount);
        slot.label = new String(in.block());
        slot.salt = in.block();
        slot.key = in.block();
        long bits = in.number(4);
        ProfileOptions p = slot.policy;
        boolean[] o = new boolean[25];
        for (int i = 0; i < o.length; i++) {
            o[i] = (bits >> i & 1) != 0;
        }
        p.chainedChallenge = o[0];
        p.challengeFirstHalf = o[1];
        p.challengeSecondHalf = o[2];
        p.signed = o[3];
        p.hashMode = o[4];
        p.sync = o[5];
        p.timeBased = o[6];
        p.dataInFirstHalf = o[7];
        p.dataInSecondHalf = o[8];
        p.dateMode = o[9];
        p.repeatLastByte = o[10];
        p.eventBased = o[11];
        p.suiteMode = o[12];
        p.hmacMode = o[13];
        p.cbcMode = o[14];
        p.tripleDes = o[15];
        p.finalEncryption = o[16];
        p.foldOutput = o[17];
        p.timeDigitDecimal = o[18];
        p.eventDigitDecimal = o[19];
        p.bypass = o[20];
        p.hidden = o[21];
        p.unlocked = o[22];
        p.verified = o[23];
        p.trusted = o[24];
        p.separatorLength = in.next() & 255;
        p.padNibble = in.next();
        p.padHighNibble = in.next();
        p.challengeFormat = in.next();
        p.timeStep = in.next();
        p.reserved = in.next();
        p.flags = in.bytes(4);
    }

    /** Sequential reads from a vector. */
    private static final class Reader {
        final byte[] data;
        int pos;

        Reader(byte[] data, int pos) {
            this.data = data;
            this.pos = pos;
        }

        byte next() {
            return data[pos++];
        }

        byte[] bytes(int length) {
            byte[] value = new byte[length];
            System.arraycopy(data, pos, value, 0, length);
            pos += length;
            return value;
        }

        // A length byte, then that many bytes.
        byte[] block() {
            return bytes(next() & 255);
        }

        // A big-endian unsigned number of the given byte count.
        long number(int length) {
            long value = 0;
            for (int i = 0; i < length; i++) {
                value = value << 8 | (next() & 255);
            }
            return value;
        }
    }

    /** Sequential writes of a vector. */
    private static final class Writer {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();

        void write(int value) {
            out.write(value);
        }

        // Exactly length bytes: value zero-padded or cut, or zeros for null.
        void fixed(byte[] value, int length) {
            byte[] copy = new byte[length];
            if (value != null) {
                System.arraycopy(value, 0, copy, 0, Math.min(length, value.length));
            }
            out.write(copy, 0, length);
        }

        // A length byte, then the bytes; null is written as empty.
        void block(byte[] value) {
            int length = value == null ? 0 : value.length;
            out.write(length);
            fixed(value, length);
        }

        void number(long value, int length) {
            for (int i = length - 1; i >= 0; i--) {
                out.write((int) (value >> (8 * i)));
            }
        }

        byte[] toByteArray() {
            return out.toByteArray();
        }
    }
}
