/*
 * Runnable that handles a broadcast Intent away from the receiver callback and then finishes the
 * broadcast's PendingResult. If the intent carries an Intent extra under a fixed key, that inner
 * intent goes to handleWrapped; otherwise the outer intent goes to handleDirect. The returned code
 * becomes the broadcast result only when setResult is true.
 */
package app.messaging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import strings.StringTable;

public final class ReceiverTask implements Runnable
{
    public final ReceiverHandler handler;
    public final Intent intent;
    public final Context context;
    public final boolean setResult;
    public final BroadcastReceiver.PendingResult pendingResult;

    @Override
    public final void run()
    {
        Intent rintent = intent;
        Context rcontext = context;
        boolean rsetResult = setResult;
        BroadcastReceiver.PendingResult rpendingResult = pendingResult;
        try
        {
            Parcelable extra = rintent.getParcelableExtra(StringTable.get(6640));
            // Any other Parcelable under that key counts as absent, so the cast below cannot fail.
            if (!(extra instanceof Intent))
            {
                extra = null;
            }

            Intent inner = (Intent) extra;
            int result;

            if (inner != null)
            {
                result = handler.handleWrapped(rcontext, inner);
            }
            else
            {
                result = handler.handleDirect(rcontext, rintent);
            }

            if (rsetResult)
            {
                rpendingResult.setResultCode(result);
            }
        }
        finally
        {
            // finish is in finally, so the broadcast is released even if a handler throws. A
            // PendingResult may be finished only once, so nothing else may finish it.
            rpendingResult.finish();
        }
    }

    public ReceiverTask(ReceiverHandler handler, Intent intent, Context context, boolean setResult, BroadcastReceiver.PendingResult pendingResult)
    {
        this.handler = handler;
        this.intent = intent;
        this.context = context;
        this.setResult = setResult;
        this.pendingResult = pendingResult;
    }
}
