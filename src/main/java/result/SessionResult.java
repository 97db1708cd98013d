package result;

/**
 * The outcome of decrypting an activation message: on success the key, the serialized token and
 * the server reference; otherwise only a non-zero code.
 */
public class SessionResult {
    public final int code;
    public final int digits;
    public final byte[] encodedKey;
    private final byte[] data;
    public final String reference;

    /**
     * A successful result, so the code is 0; the first argument is the token's digits setting, not
     * a code.
     */
    public SessionResult(int digits, byte[] encodedKey, byte[] data, String reference) {
        this.code = 0;
        this.digits = digits;
        this.encodedKey = encodedKey;
        this.data = data;
        this.reference = reference;
    }

    public SessionResult(int code) {
        this.code = code;
        this.digits = 0;
        this.encodedKey = null;
        this.data = null;
        this.reference = null;
    }

    // An unexpected exception reports the internal-error code -4999.
    public SessionResult(Exception error) {
        this(-4999);
    }

    public byte[] getData() {
        return data;
    }
}
