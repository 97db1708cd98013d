package scannerui;

/**
 * Receives the outcome of a scan: the decoded text with its code type, or the error that ended the
 * scan. The scanner activity implements it and the scanner views report to it.
 */
public interface ImageScannerCallback {

    void finishWithResult(String result, int dataType);

    void finishWithError(Throwable error);
}
