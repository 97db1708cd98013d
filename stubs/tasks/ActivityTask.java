package tasks;

import android.app.Activity;

/**
 * Stand-in for an outside activity-bound task that the pre-login screen starts with
 * {@code ActivityTask.with(activity).start()}; its library is not part of the project. It holds
 * the activity it was built for, and starting it does nothing.
 */
public final class ActivityTask {
    public final Activity activity;

    private ActivityTask(Activity activity) {
        this.activity = activity;
    }

    public static ActivityTask with(Activity activity) {
        return new ActivityTask(activity);
    }

    public void start() {
    }
}
