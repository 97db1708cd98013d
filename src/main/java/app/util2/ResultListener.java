/*
 * Callback interface that receives one ScanResult per onResult call.
 */
package app.util2;

public interface ResultListener {
    void onResult(ScanResult scanResult);
}
