/*
 * Runs on the main looper for each reply sent to a MessengerClient's replier. It looks up arg1
 * among the in-flight requests, removes the match and lets the client unbind if idle. It then
 * fails the request with code 4 when the reply's Bundle carries an error flag, and otherwise
 * passes the Bundle to the request's handleResult.
 */
package app.messaging;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import strings.StringTable;

public final class ReplyCallback implements Handler.Callback {
    public final MessengerClient client;

    public ReplyCallback(MessengerClient client2) {
        this.client = client2;
    }

    @Override
    public final boolean handleMessage(Message message) {
        MessengerClient messengerClient = this.client;
        int requestId = message.arg1;
        if (Log.isLoggable(StringTable.get(6678), 3)) {
            int capacity = 41;
            Log.d(StringTable.get(6680), new StringBuilder(capacity).append(StringTable.get(6679)).append(requestId).toString());
        }
        Request<?> request;
        synchronized (messengerClient) {
            request = messengerClient.requests.get(requestId);
            // An unknown id is logged and dropped; one case is a reply that arrives after
            // ResultTask has already timed that request out and removed it.
            if (request == null) {
                int capacity = 50;
                Log.w(StringTable.get(6682), new StringBuilder(capacity).append(StringTable.get(6681)).append(requestId).toString());
                return true;
            }
            messengerClient.requests.remove(requestId);
            // maybeClose runs before the result is handled, so unbinding can begin while this
            // request is still being completed outside the lock.
            messengerClient.maybeClose();
        }
        Bundle data = message.getData();
        if (data.getBoolean(StringTable.get(6683), false)) {
            request.fail(new RequestFailedException(4, StringTable.get(6684), null));
            return true;
        }
        request.handleResult(data);
        return true;
    }
}
