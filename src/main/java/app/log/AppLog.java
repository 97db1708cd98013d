package app.log;

import android.util.Log;

import strings.StringTable;

/**
 * Lightweight Android logging wrapper that builds log tags from a common application prefix.
 * <p>
 * Formatting is performed only when logging is enabled, so callers can safely use
 * {@link String#format(String, Object...)} style placeholders without paying the
 * performance cost when the corresponding log level is disabled.
 */
public final class AppLog {

    /**
     * Logs an informational message using a format string.
     *
     * @param format format template
     * @param args   format argument
     */
    public static void logInfo(String format, Object args) {
        // The tag suffix is fixed for info logs, while the other methods build the tag from a
        // caller's component name.
        String tag = tagFor(StringTable.get(972));
        if (Log.isLoggable(tag, Log.INFO)) {
            // args is declared as one Object, so an array passed here becomes a single format
            // argument and fills only the first placeholder.
            Log.i(tag, String.format(format, args));
        }
    }

    /**
     * Logs an error message along with an associated throwable.
     *
     * @param name      the logical name of the component emitting the log
     * @param format    the message, logged as is
     * @param throwable error cause
     */
    public static void logError(String name, String format, Throwable throwable) {
        String tag = tagFor(name);
        if (Log.isLoggable(tag, Log.ERROR)) {
            // No formatting is done here, so a '%' in the message is printed literally.
            Log.e(tag, format, throwable);
        }
    }

    /**
     * Logs a debug message using a single argument format.
     *
     * @param name      component name used to build the tag
     * @param format    format template
     * @param arg       format argument
     */
    public static void logDebug(String name, String format, Object arg) {
        String tag = tagFor(name);
        if (Log.isLoggable(tag, Log.DEBUG)) {
            // The same single-Object rule applies as in logInfo; logDebugArgs spreads several
            // values across placeholders.
            Log.d(tag, String.format(format, arg));
        }
    }

    /**
     * Logs a debug message using varargs formatting.
     *
     * @param name  component name used to build the tag
     * @param format format template
     * @param args  format arguments
     */
    public static void logDebugArgs(String name, String format, Object... args) {
        String tag = tagFor(name);
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, String.format(format, args));
        }
    }

    /**
     * On older Android releases, Log.isLoggable throws IllegalArgumentException for tags longer
     * than 23 characters, so prefix plus suffix must stay within that length.
     */
    public static String tagFor(String suffix) {
        return StringTable.get(971) + suffix;
    }
}
