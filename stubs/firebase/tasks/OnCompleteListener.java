package firebase.tasks;

/**
 * Stand-in for the Play-services Tasks API's OnCompleteListener
 * (com.google.android.gms.tasks.OnCompleteListener): told once when a Task completes.
 */
public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
