package client;

import com.google.android.gms.common.internal.BaseGmsClient;

/**
 * A client's connection to its service, and whom it tells how binding went.
 */
public class ClientConnection {
    public BaseGmsClient.ConnectionProgressReportCallbacks callbacks;

    public ClientConnection(BaseGmsClient.ConnectionProgressReportCallbacks callbacks) {
        this.callbacks = callbacks;
    }
}
