package result;

import model.CryptoHeader;
import results.BaseResult;

/**
 * Outcome of parsing an activation or OTP message: the header with code 0, or a non-zero code
 * (-4299 for an exception) and no header.
 */
public class ParseResult extends BaseResult {
    public final CryptoHeader header;
    public final Exception error;

    public ParseResult(CryptoHeader header) {
        super(0);
        this.header = header;
        this.error = null;
    }

    public ParseResult(int code) {
        super(code);
        this.header = null;
        this.error = null;
    }

    public ParseResult(Exception error) {
        super(-4299);
        this.header = null;
        this.error = error;
    }
}
