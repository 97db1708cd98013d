package client;

/**
 * A client callback waiting to be delivered on the client's thread.
 */
public interface PendingCallback {

    void deliver();
}
