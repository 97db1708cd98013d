package whitebox;

import securestorage.SecureStorage;

import security.SecurityUtils;

/**
 * The white-box engine's working arrays and its entry point, as CryptoHelper uses them; the shapes
 * and the tables' use are SecurityUtils'.
 */
public final class WhiteBoxTables {
    private WhiteBoxTables() {
    }

    public static byte[][] newState() {
        return SecurityUtils.newByteMatrix();
    }

    public static byte[][][] newCube(int size) {
        return SecurityUtils.newByteArray3d(size);
    }

    public static byte[][][] newWideCube() {
        return SecurityUtils.newByteCube();
    }

    /** Counter-mode white-box AES of payload from counter block secret, with the stored tables. */
    public static byte[] encrypt(SecureStorage storage, byte[] secret, byte[] payload) {
        return SecurityUtils.processWbc(storage, secret, payload);
    }
}
