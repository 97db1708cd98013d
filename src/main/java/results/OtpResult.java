package results;

/**
 * Outcome of an OTP request: the return code (0 is success), the token status after it, the tries
 * left, the OTP, and the token's dynamic vector as it stands after the request (counter, status
 * and tries), which the caller stores in place of the one it passed in. An exception is reported
 * as -4299.
 */
public class OtpResult {
    public final int returnCode;
    public final byte digits;
    public final byte status;
    public final int retries;
    public final String otp;
    private final byte[] state;

    public OtpResult(int returnCode, byte digits, byte status, int retries, String otp, byte[] state) {
        this.returnCode = returnCode;
        this.digits = digits;
        this.status = status;
        this.retries = retries;
        this.otp = otp;
        this.state = state;
    }

    public OtpResult(int returnCode) {
        this(returnCode, (byte) 0, (byte) 0, 0, null, null);
    }

    public OtpResult(Exception e) {
        this(-4299);
    }

    public byte[] updatedState() {
        return state;
    }
}
