package app.crypto;

import java.util.Arrays;

/**
 * A token loaded from its static and dynamic vectors. slots holds the slotCount numbered slots
 * (ids 1 to slotCount) followed, when the token has one, by the response slot 0x64.
 */
public final class Token2 {
    public static final int RESPONSE_SLOT = 0x64;

    public TokenState state;
    public Profile profile;
    public Slot[] slots;
    public int slotCount;

    // The names the password activation reads the token by.
    public TokenState getDynamicVector() {
        return state;
    }

    public Profile getStaticVector() {
        return profile;
    }

    public void clear() {
        wipe();
    }

    // Slot 1..slotCount, or the response slot for 0x64; null for any other id.
    public Slot findSlot(int id) {
        if (id == RESPONSE_SLOT) {
            return slots.length > slotCount ? slots[slotCount] : null;
        }
        return id >= 1 && id <= slotCount ? slots[id - 1] : null;
    }

    /**
     * Zeroes every key, secret and checksum the token holds, in place, so that copies handed out
     * earlier are cleared too.
     */
    public void wipe() {
        TokenState s = state;
        for (byte[] material : new byte[][]{s.pinChecksum, s.keyA, s.keyB, s.keyC, s.keyD, s.ivA, s.ivB,
                s.primarySecret, s.encryptionSecret, profile.keyMaterial}) {
            if (material != null) {
                Arrays.fill(material, (byte) 0);
            }
        }
        for (Slot slot : slots) {
            if (slot.key != null) {
                Arrays.fill(slot.key, (byte) 0);
            }
            if (slot.salt != null) {
                Arrays.fill(slot.salt, (byte) 0);
            }
        }
    }
}
