package app.util2;

/**
 * One result handed to a ResultListener.
 */
public final class ScanResult {
}
