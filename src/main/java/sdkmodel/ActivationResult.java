package sdkmodel;

/**
 * Outcome of activating a token with a password: on success the token status and its new dynamic
 * vector (payload), with the static vector set as secret; otherwise only a non-zero return code.
 * An unexpected exception reports the internal-error code -4999, as SessionResult does.
 */
public class ActivationResult {
    public final int returnCode;
    public final byte status;
    private final byte[] payload;
    public byte[] secret;

    public ActivationResult(byte status, byte[] payload) {
        this.returnCode = 0;
        this.status = status;
        this.payload = payload;
    }

    public ActivationResult(int returnCode) {
        this.returnCode = returnCode;
        this.status = 0;
        this.payload = null;
    }

    public ActivationResult(Exception error) {
        this(-4999);
    }

    public byte[] payload() {
        return payload;
    }
}
