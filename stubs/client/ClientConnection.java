package client;

import com.google.android.gms.common.internal.BaseGmsClient;

/**
 * Stand-in for the part of Play services' client base (BaseGmsClient) that reports the outcome of
 * binding its service; the library keeps the callbacks field protected.
 */
public class ClientConnection {
    public BaseGmsClient.ConnectionProgressReportCallbacks callbacks;

    public ClientConnection(BaseGmsClient.ConnectionProgressReportCallbacks callbacks) {
        this.callbacks = callbacks;
    }
}
