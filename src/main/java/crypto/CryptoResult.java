package crypto;

/**
 * Outcome of a utilities call: code 0 with the output bytes, or a non-zero error code with no data.
 * status carries the same code, and output the same bytes, under the names the token, PAKE and
 * white-box callers read them by.
 */
public class CryptoResult {
    public final int code;
    public final int status;
    public final byte[] data;
    public final byte[] output;

    public CryptoResult(int code, byte[] data) {
        this.code = code;
        this.status = code;
        this.data = data;
        this.output = data;
    }
}
