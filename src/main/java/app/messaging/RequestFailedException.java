package app.messaging;

/**
 * Why a request got no reply. The code tells the cause: 0 the service could not be bound, 1
 * binding timed out, 2 the connection was lost or a send failed, 3 no reply came in time, 4 the
 * reply reported an error or was not what the request expects.
 */
public final class RequestFailedException extends Exception {
    public final int errorCode;

    public RequestFailedException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }
}
