package result;

import results.BaseResult;

/**
 * Outcome of a challenge response on the token's response slot: the code, the token status after
 * it, the tries left, the response (reference) and the token's dynamic vector after the request.
 * An exception is reported as -4299.
 */
public class ResponseResult extends BaseResult {
    public final byte digits;
    public final byte status;
    public final int retries;
    public final String reference;
    private final byte[] data;

    public ResponseResult(int code, byte digits, byte status, int retries, String reference, byte[] data) {
        super(code);
        this.digits = digits;
        this.status = status;
        this.retries = retries;
        this.reference = reference;
        this.data = data;
    }

    public ResponseResult(int code) {
        this(code, (byte) 0, (byte) 0, 0, null, null);
    }

    public ResponseResult(Exception e) {
        this(-4299);
    }

    public byte[] getData() {
        return data;
    }
}
