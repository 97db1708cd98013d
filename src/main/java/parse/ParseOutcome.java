package parse;

import payload.RawPayload;

/**
 * What the message parser gives back: the parsed payload with code 0, or a parser code, or the
 * exception that stopped it (reported as -4299, so it never reads as success).
 */
public class ParseOutcome {
    public final int code;
    public final RawPayload payload;
    public final Exception error;

    public ParseOutcome(RawPayload payload) {
        this.code = 0;
        this.payload = payload;
        this.error = null;
    }

    public ParseOutcome(int code) {
        this.code = code;
        this.payload = null;
        this.error = null;
    }

    public ParseOutcome(Exception error) {
        this.code = -4299;
        this.payload = null;
        this.error = error;
    }
}
