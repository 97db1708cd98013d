package client;

/** Stand-in for the internal callback proxy of Play services' client base: delivers its callback once. */
public interface PendingCallback {
    void deliver();
}
