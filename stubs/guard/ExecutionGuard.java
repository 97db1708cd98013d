package guard;

/**
 * Stand-in for the synchronization guard of the data-transport runtime, which is not among the
 * project's libraries: the guard runs a block of event-store work as one critical section.
 */
public interface ExecutionGuard {

    /** One critical section; execute returns its result. */
    interface Block {
        Object execute();
    }
}
