package coroutines;

/**
 * Wraps an incomplete state that stands as a job's result, so that it is not taken for the job's
 * own state; SecurityUtils.unwrapValue takes it out again.
 */
public final class IncompleteStateBox {
    public final IncompleteState state;

    public IncompleteStateBox(IncompleteState state) {
        this.state = state;
    }
}
