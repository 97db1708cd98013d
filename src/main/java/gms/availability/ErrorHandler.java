/*
 * Posts a services-error notification when it receives message 1: it asks apiAvailability for the
 * current status code and, for codes 1, 2, 3 and 9, wraps the resolution intent in a PendingIntent
 * and hands both to showErrorNotification. Any other message code is only logged as a warning.
 */
package gms.availability;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import strings.StringTable;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressLint({"HandlerLeak"})
public final class ErrorHandler extends Handler {
    public final ApiAvailability apiAvailability;
    public final Context appContext;

    public ErrorHandler(ApiAvailability availability, Context context) {
        // Runs on the calling thread's looper, falling back to the main looper when the
        // constructing thread has none, so construction works from any thread.
        super(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper());
        this.apiAvailability = availability;
        this.appContext = context.getApplicationContext();
    }

    @Override
    public final void handleMessage(Message message) {
        int what = message.what;
        if (what != 1) {
            String text = new StringBuilder(50).append(StringTable.get(8956)).append(what).toString();
            Log.w(StringTable.get(8957), text);
            return;
        }
        int status = apiAvailability.getAvailabilityCode(appContext);
        Objects.requireNonNull(apiAvailability);
        AtomicBoolean installCheckFlag = PlayStoreInstallChecker.installCheckFlag;
        if (status == 1 || status == 2 || status == 3 || status == 9) {
            ApiAvailability availability = this.apiAvailability;
            Context context = this.appContext;
            Intent resolution = availability.getErrorResolutionIntent(context, status, StringTable.get(8958));
            // A null resolution intent yields a null PendingIntent instead of an exception;
            // 201326592 is FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE, so a repeat for request code 0
            // updates the existing PendingIntent.
            availability.showErrorNotification(context, status, resolution == null ? null : PendingIntent.getActivity(context, 0, resolution, 201326592));
        }
    }
}
