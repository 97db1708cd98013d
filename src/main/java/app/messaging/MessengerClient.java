/*
 * Manages one bound connection to a remote service and the requests sent over it. enqueue adds a
 * Request to pending and, from state 0, starts binding with a 30-second timeout. The binder
 * arrives in onServiceConnected, ConnectTask sets state 2, and QueueRunner moves requests from
 * pending into requests and sends each one. Replies come back to ReplyCallback through replier on
 * the main looper, and the client unbinds itself once both collections are empty. States are 0
 * idle, 1 binding, 2 connected, 3 unbound after going idle and 4 closed; state, pending and
 * requests are guarded by this object's lock.
 */
package app.messaging;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Messenger;
import android.util.Log;
import android.util.SparseArray;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.stats.ConnectionTracker;

import security.binding.DeviceBindingImpl;
import strings.StringTable;

import java.util.ArrayDeque;
import java.util.concurrent.TimeUnit;

import javax.annotation.concurrent.GuardedBy;

public final class MessengerClient implements ServiceConnection
{
    @GuardedBy("this")
    public int state;
    /**
     * Sent to the service as replyTo on every message; its Handler runs ReplyCallback on the main
     * looper, so replies are processed there rather than on the executor.
     */
    public final Messenger replier;
    public final ConnectionManager manager;
    /**
     * Requests accepted but not yet sent, in FIFO order; QueueRunner polls them one at a time.
     */
    @GuardedBy("this")
    public final ArrayDeque pending;
    /**
     * Sent requests awaiting a reply, keyed by requestId; entries are removed on reply, on timeout
     * by ResultTask, or all at once by closeWithError.
     */
    @GuardedBy("this")
    public final SparseArray<Request<?>> requests;

    /**
     * Wrapper around the service binder set by ConnectTask; QueueRunner sends through it, and it
     * stays null until the first connect.
     */
    public DeviceBindingImpl remote;

    public MessengerClient(ConnectionManager connectionManager)
    {
        manager = connectionManager;
        state = 0;
        replier = new Messenger(new Handler(Looper.getMainLooper(), new ReplyCallback(this)));
        pending = new ArrayDeque();
        requests = new SparseArray();
    }

    /**
     * State 0 has nothing to close and throws IllegalStateException. State 3 has already unbound,
     * so it only moves to 4. States 1 and 2 unbind, move to 4, and fail every queued and in-flight
     * request with one shared RequestFailedException carrying the code, message and cause. State 4
     * falls through and does nothing, so a second close has no effect.
     */
    public final synchronized void closeWithError(int paramInt, String paramString, Throwable cause)
    {
        int localInt2;

        if (Log.isLoggable(StringTable.get(6835), 3))
        {
            String str = StringTable.get(6836);
            Log.d(StringTable.get(6837), (new StringBuilder(String.valueOf(paramString).length() + str.length())).append(str).append(paramString).toString());
        }

        localInt2 = state;

        if (localInt2 == 0)
        {
            IllegalStateException ise = new IllegalStateException();
            throw ise;
        }

        switch (localInt2)
        {
            case 2:
                if (Log.isLoggable(StringTable.get(6838), 2))
                {
                    Log.v(StringTable.get(6839), StringTable.get(6840));
                }

                // State 4 is set before requests are failed, so from here on enqueue returns
                // false, including for calls made by listeners while the requests are being
                // failed.
                state = 4;
                ConnectionTracker.getInstance().unbindService(manager.context, this);

                RequestFailedException failure = new RequestFailedException(paramInt, paramString, cause);
                for (Object item : pending)
                {
                    Request<?> request = (Request<?>) item;
                    request.fail(failure);
                }

                // Clearing after failing means a later reply or timeout finds no entry and does
                // nothing.
                pending.clear();

                int i = 0;

                while (i < requests.size())
                {
                    Request<?> request2 = (Request<?>) requests.valueAt(i);
                    request2.fail(failure);
                    i = i + 1;
                }

                requests.clear();

                return;
            case 3:
                state = 4;
                return;
            // This does the same teardown as state 2. A close while binding lands here, for
            // example from the 30-second TimeoutTask or from a failed or refused bindService.
            case 1:
                if (Log.isLoggable(StringTable.get(6838), 2))
                {
                    Log.v(StringTable.get(6839), StringTable.get(6840));
                }

                state = 4;
                ConnectionTracker.getInstance().unbindService(manager.context, this);

                RequestFailedException closeFailure = new RequestFailedException(paramInt, paramString, cause);

                for (Object item : pending)
                {
                    Request<?> waiter = (Request<?>) item;
                    waiter.fail(closeFailure);
                }

                pending.clear();

                int j = 0;
                while (j < requests.size())
                {
                    Request<?> request = (Request<?>) requests.valueAt(j);
                    request.fail(closeFailure);
                    j = j + 1;
                }

                requests.clear();

                return;
        }
        return;
    }

    /**
     * Unbinds only when the client is connected and has nothing queued and nothing awaiting a
     * reply. State 3 then makes enqueue return false, and a later close only moves it to 4.
     */
    public final synchronized void maybeClose()
    {
        if (state == 2 && pending.isEmpty() && requests.size() == 0)
        {
            if (Log.isLoggable(StringTable.get(6841), 2))
            {
                Log.v(StringTable.get(6842), StringTable.get(6843));
            }
            state = 3;
            ConnectionTracker.getInstance().unbindService(manager.context, this);
        }
    }

    /**
     * Returns true in states 0, 1 and 2 and false in 3 and 4. In state 0 it returns true even if
     * binding fails at once, because the request was queued first and the close has already failed
     * it.
     */
    public final synchronized boolean enqueue(Request<?> request)
    {
        int i = state;
        if (i == 0)
        {
            pending.add(request);
            final boolean isActive;
            if (state == 0)
            {
                isActive = true;
            }
            else
            {
                isActive = false;
            }
            // This check always passes, because state was read as 0 under this lock and adding to
            // pending does not change it.
            Preconditions.checkState(isActive);
            if (Log.isLoggable(StringTable.get(6844), 2))
            {
                Log.v(StringTable.get(6845), StringTable.get(6846));
            }
            // State 1 is set before bindService, so requests that arrive during binding are only
            // queued, and the timeout and close paths see a bind in progress.
            state = 1;

            Intent intent = new Intent(StringTable.get(6847));
            intent.setPackage(StringTable.get(6848));

            try
            {
                ConnectionTracker tracker = ConnectionTracker.getInstance();
                Context context = manager.context;
                String name = context.getClass().getName();
                // Flag 1 is Context.BIND_AUTO_CREATE. A false return closes the client with code
                // 0, which fails the request just queued.
                boolean started = tracker.bindService(context, intent, this, 1);

                if (!started)
                {
                    fail(0, StringTable.get(6849));
                    return true;
                }
            }
            catch (SecurityException e)
            {
                // A refused bind also closes with code 0, and the SecurityException is kept as the
                // cause.
                closeWithError(0, StringTable.get(6850), e);
                return true;
            }

            // If the client is still in state 1 after 30 seconds, TimeoutTask fails it with code
            // 1; once the client is connected, the task does nothing.
            manager.executor.schedule(new TimeoutTask(this, 0), 30, TimeUnit.SECONDS);
            return true;
        }
        // While binding, the request just waits; ConnectTask starts the drain once the binder
        // arrives.
        if (i == 1)
        {
            pending.add(request);
            return true;
        }

        if (i == 2)
        {
            // Connected: the request is queued and a QueueRunner is posted, so the actual send
            // happens on the executor and not inside this synchronized method.
            pending.add(request);
            manager.executor.execute(new QueueRunner(this, 0));
            return true;
        }

        return false;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder binder)
    {
        final IBinder payload = binder;

        if (Log.isLoggable(StringTable.get(6851), 2))
        {
            Log.v(StringTable.get(6851), StringTable.get(6852));
        }

        // The binder is handed to the executor so that setup runs there rather than on the thread
        // that delivered this callback.
        manager.executor.execute(new ConnectTask(this, payload, 0));
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName)
    {
        if (Log.isLoggable(StringTable.get(6853), 2))
        {
            Log.v(StringTable.get(6853), StringTable.get(6854));
        }
        // A disconnect fails the whole client with code 2 through CallbackTask kind 0, run on the
        // executor.
        manager.executor.execute(new CallbackTask(this, 0));
    }

    /**
     * closeWithError with no cause; it has the same precondition that state is not 0.
     */
    public final synchronized void fail(int paramInt, String paramString)
    {
        closeWithError(paramInt, paramString, null);
    }
}
