package results;

/** A result that carries only its return code; 0 is success. */
public class BaseResult {
    public final int code;

    public BaseResult(int code) {
        this.code = code;
    }
}
