package results;

/**
 * Outcome of unlocking a token: the token status and state after the attempt, the tries left after
 * a wrong PIN, and on success the 16-byte master key.
 */
public class SealResult extends BaseResult {
    public final byte digits;
    public final byte status;
    public final int retries;
    public final byte[] key;

    public SealResult(int code, byte digits, byte status, int retries, byte[] key) {
        super(code);
        this.digits = digits;
        this.status = status;
        this.retries = retries;
        this.key = key;
    }
}
