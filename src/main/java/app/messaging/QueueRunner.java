/*
 * Runnable whose kind selects one of five jobs. Kind 0 drains a MessengerClient's pending queue.
 * For each request it records the request in requests, schedules a 30-second ResultTask timeout,
 * and sends a Message holding the type, id, reply Messenger and a Bundle of ack flag, package name
 * and data. Kind 1 delivers a PendingCallback. Kind 2 reports a ConnectionResult with status 4 to
 * progress callbacks. Kind 3 runs a wrapped Runnable at default thread priority. Any other kind
 * disconnects a ServiceBinding that is still connecting and forces it to state 1.
 */
package app.messaging;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.BaseGmsClient;

import security.binding.DeviceBindingImpl;
import client.ClientConnection;
import client.PendingCallback;
import service.ServiceBinding;
import strings.StringTable;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class QueueRunner implements Runnable {
    public final int kind;
    public final Object target;

    public QueueRunner(Runnable runnable) {
        this.kind = 3;
        this.target = runnable;
    }

    public QueueRunner(Object target, int i) {
        this.kind = i;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {

            case 0:
                MessengerClient messengerClient = (MessengerClient) this.target;
                // The lock is held only to take one request, so the send runs unlocked and replies
                // or closes can interleave between passes.
                while (true) {
                    Request<?> request;
                    synchronized (messengerClient) {
                        // A close during draining stops the loop; closeWithError has already
                        // failed whatever was still queued.
                        if (messengerClient.state != 2) {
                            return;
                        } else if (messengerClient.pending.isEmpty()) {
                            // When the queue is empty, maybeClose unbinds if no replies are
                            // outstanding either.
                            messengerClient.maybeClose();
                            return;
                        } else {
                            request = (Request) messengerClient.pending.poll();
                            // The request is recorded before it is sent, so even a very fast reply
                            // finds it in requests.
                            messengerClient.requests.put(request.requestId, request);
                            // A timeout is scheduled for each request. If the reply wins,
                            // ResultTask finds no entry for the id and does nothing.
                            messengerClient.manager.executor.schedule(new ResultTask(messengerClient, request), 30, TimeUnit.SECONDS);
                        }
                    }
                    if (Log.isLoggable(StringTable.get(6744), 3)) {
                        String str = StringTable.get(6746);
                        String valueOf = String.valueOf(request);
                        int length = valueOf.length() + 8;
                        Log.d(str, new StringBuilder(length).append(StringTable.get(6745)).append(valueOf).toString());
                    }
                    Context context = messengerClient.manager.context;
                    Messenger messenger = messengerClient.replier;
                    Message obtain = Message.obtain();
                    // what carries the type (1 for BundleRequest, 2 for VoidRequest), and arg1
                    // carries the id that ReplyCallback matches replies on.
                    obtain.what = request.messageType;
                    obtain.arg1 = request.requestId;
                    obtain.replyTo = messenger;
                    Bundle bundle = new Bundle();
                    bundle.putBoolean(StringTable.get(6747), request.expectsAck());
                    bundle.putString(StringTable.get(6748), context.getPackageName());
                    bundle.putBundle(StringTable.get(6749), request.data);
                    obtain.setData(bundle);
                    try {
                        // The remote is either a plain Messenger in handle or a
                        // ParcelableMessenger in data. With neither, IllegalStateException is
                        // thrown; it is not a RemoteException, so it leaves run.
                        DeviceBindingImpl deviceBindingImpl = messengerClient.remote;
                        Messenger messenger2 = (Messenger) deviceBindingImpl.handle;
                        if (messenger2 != null) {
                            messenger2.send(obtain);
                        } else {
                            ParcelableMessenger parcelableMessenger = (ParcelableMessenger) deviceBindingImpl.data;
                            if (parcelableMessenger != null) {
                                Messenger messenger3 = parcelableMessenger.messenger;
                                Objects.requireNonNull(messenger3);
                                messenger3.send(obtain);
                            } else {
                                throw new IllegalStateException(StringTable.get(6750));
                            }
                        }
                    } catch (RemoteException e) {
                        // A failed send closes the whole client with code 2, failing this request
                        // (already in requests) and every other one; the next pass then sees state
                        // 4 and returns.
                        messengerClient.fail(2, e.getMessage());
                    }
                }

            case 1:
                ((PendingCallback) this.target).deliver();
                return;
            case 2:
                ((BaseGmsClient.ConnectionProgressReportCallbacks) ((ClientConnection) this.target).callbacks).onReportServiceBinding(new ConnectionResult(4, null, null));
                return;
            case 3:
                // Priority 0 is THREAD_PRIORITY_DEFAULT, set before the wrapped task runs.
                android.os.Process.setThreadPriority(0);
                ((Runnable) this.target).run();
                return;
            default:
                ServiceBinding serviceBinding = (ServiceBinding) this.target;
                synchronized (serviceBinding.lock) {
                    if (serviceBinding.isConnecting()) {
                        Log.e(StringTable.get(6751), String.valueOf(serviceBinding.name).concat(StringTable.get(6752)));
                        serviceBinding.disconnect();
                        // Checked again because disconnect may not have moved the binding out of
                        // connecting; only then is state forced to 1 and notifyStateChanged
                        // called.
                        if (serviceBinding.isConnecting()) {
                            serviceBinding.state = 1;
                            serviceBinding.notifyStateChanged();
                        }
                    }
                }
                return;
        }
    }
}
