package shield;

/**
 * Stand-in for the Shield device-integrity SDK (package shield): one result handed to a
 * {@link ShieldListener}, with its kind.
 */
public class CheckResult {

    private final ResultSource type;

    public CheckResult(ResultSource type) {
        this.type = type;
    }

    public ResultSource getType() {
        return type;
    }
}
