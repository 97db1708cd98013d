package crypto;

/**
 * Outcome of a utilities call: code 0 with the output bytes, or a non-zero error code with no data.
 * status carries the same code, under the name the token and PAKE callers read it by.
 */
public class CryptoResult {
    public final int code;
    public final int status;
    public final byte[] data;

    public CryptoResult(int code, byte[] data) {
        this.code = code;
        this.status = code;
        this.data = data;
    }
}
