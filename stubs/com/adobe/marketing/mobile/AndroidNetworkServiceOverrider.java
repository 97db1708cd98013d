package com.adobe.marketing.mobile;

import java.io.InputStream;
import java.util.Map;

/**
 * Stand-in for the Adobe Experience Platform Mobile SDK's AndroidNetworkServiceOverrider: holds
 * the connection performer that the SDK would send its requests through. The MobileCore
 * stand-in sends nothing, so the performer is only kept.
 */
public final class AndroidNetworkServiceOverrider {

    /** Opens one HTTP connection for the SDK. */
    public abstract static class HTTPConnectionPerformer {
        public abstract Connection connect(String url, String method, byte[] payload, Map<String, String> headers,
                int connectTimeoutSeconds, int readTimeoutSeconds);
    }

    /** An open HTTP connection as the SDK reads it. */
    public interface Connection {
        InputStream getInputStream();

        int getResponseCode();

        String getResponseMessage();

        String getResponsePropertyValue(String responsePropertyKey);

        void close();
    }

    private static HTTPConnectionPerformer performer;

    private AndroidNetworkServiceOverrider() {
    }

    public static synchronized void setHTTPConnectionPerformer(HTTPConnectionPerformer connectionPerformer) {
        performer = connectionPerformer;
    }
}
