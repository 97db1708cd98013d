package errors;

import kotlin.ExceptionsKt;

public final class ExceptionUtils {
    private ExceptionUtils() {
    }

    /** Records exception as suppressed by cause. */
    public static void addSuppressed(Throwable cause, Throwable exception) {
        ExceptionsKt.addSuppressed(cause, exception);
    }
}
