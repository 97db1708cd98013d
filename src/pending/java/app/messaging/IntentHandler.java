/*
 * Handler that processes Intents arriving as Message.obj on its looper. It first stores any
 * messenger extra on the shared StorageKeys, then accepts only one action. The sender and payload
 * come from one of two string extras matched against StorageKeys.pattern, or from a third extra
 * split into fields. The payload is written into the extras and passed to dispatch for that
 * sender, and a third-extra value without the expected prefix is dispatched to every key in
 * listeners. Null or non-Intent messages only log a warning.
 */
package app.messaging;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.util.Log;

import handler.BaseHandler;
import strings.StringTable;

import java.util.regex.Matcher;

public final class IntentHandler extends BaseHandler
{
    /**
     * Receives the messenger extras and every dispatch made by this handler.
     */
    public final StorageKeys client;

    @Override
    public final void handleMessage(Message msg)
    {
        if (msg != null)
        {
            Object obj = msg.obj;

            if (obj instanceof Intent)
            {
                StorageKeys keys;
                Intent intent = (Intent) obj;
                // Set before any extra is read, so unparcelling goes through ExtrasClassLoader and
                // can yield a ParcelableMessenger.
                intent.setExtrasClassLoader(new ExtrasClassLoader());
                if (intent.hasExtra(StringTable.get(6464)))
                {
                    Parcelable parcel = intent.getParcelableExtra(StringTable.get(6465));

                    // The two type checks are independent; a value of neither type leaves both
                    // stored messengers unchanged.
                    if (parcel instanceof ParcelableMessenger)
                    {
                        this.client.remoteMessenger = (ParcelableMessenger) parcel;
                    }
                    if (parcel instanceof Messenger)
                    {
                        this.client.replyTo = (Messenger) parcel;
                    }
                }

                keys = this.client;
                Intent intent2 = (Intent) msg.obj;
                String action = intent2.getAction();
                // Any other action is logged at debug level and dropped.
                if (!StringTable.get(6466).equals(action))
                {
                    if (Log.isLoggable(StringTable.get(6467), 3))
                    {
                        String str1 = StringTable.get(6468);
                        String str3 = String.valueOf(action);
                        Log.d(StringTable.get(6469), str3.length() != 0 ? str1.concat(str3) : new String(str1));
                    }
                    return;
                }

                // The first extra is preferred and the second is a fallback; either value is
                // parsed with the pattern below.
                String str = intent2.getStringExtra(StringTable.get(6470));

                if (str == null)
                {
                    str = intent2.getStringExtra(StringTable.get(6471));
                }

                if (str == null)
                {
                    String rawFrom = intent2.getStringExtra(StringTable.get(6472));

                    // With none of the three extras present, the whole extras Bundle is logged as
                    // a warning and nothing is dispatched.
                    if (rawFrom == null)
                    {
                        String flatExtras = String.valueOf(intent2.getExtras());
                        Log.w(StringTable.get(6474), StringTable.get(6473).concat(flatExtras));
                        return;
                    }
                    else
                    {
                        if (Log.isLoggable(StringTable.get(6475), 3))
                        {
                            String str2 = StringTable.get(6476);

                            Log.d(StringTable.get(6477), rawFrom.length() != 0 ? str2.concat(rawFrom) : new String(str2));
                        }

                        // A prefixed value must split into at least four fields with field 1 equal
                        // to a fixed marker. For example, a split of [p, m, s, d] with m equal to
                        // the marker dispatches payload d to sender s.
                        if (rawFrom.startsWith(StringTable.get(6478)))
                        {
                            String[] lines = rawFrom.split(StringTable.get(6479));
                            // both the sender (index 2) and the payload (index 3) are read below
                            if (lines.length <= 3 || !StringTable.get(6480).equals(lines[1]))
                            {

                                String str2 = StringTable.get(6483);
                                Log.w(StringTable.get(6484), rawFrom.length() != 0 ? str2.concat(rawFrom) : new String(str2));
                                return;
                            }
                            else
                            {
                                String sender = lines[2];

                                String payload = lines[3];

                                // When the payload starts with that prefix, exactly one leading
                                // character is dropped.
                                if (payload.startsWith(StringTable.get(6481)))
                                {
                                    payload = payload.substring(1);
                                }

                                // putExtra writes the payload into the intent itself, and
                                // getExtras then supplies the Bundle handed to dispatch.
                                keys.dispatch(sender, intent2.putExtra(StringTable.get(6482), payload).getExtras());
                                return;
                            }
                        }
                        else
                        {
                            // Unprefixed values go to every listener key. The loop holds the
                            // listeners lock, so code taking that lock cannot change the keys
                            // mid-loop.
                            synchronized (keys.listeners)
                            {
                                for (int i = 0; i < keys.listeners.size; i++)
                                {
                                    keys.dispatch((String) keys.listeners.keyAt(i), intent2.getExtras());
                                }
                            }
                            return;
                        }
                    }
                }
                else
                {
                    // matches requires the whole value to fit the pattern; group 1 is the sender
                    // and group 2 the payload.
                    Matcher matcher = StorageKeys.pattern.matcher(str);
                    if (!matcher.matches())
                    {
                        if (Log.isLoggable(StringTable.get(6485), 3))
                        {
                            String str3 = StringTable.get(6486);
                            Log.d(StringTable.get(6487),str.length() != 0 ? str3.concat(str) : new String(str3));
                        }
                        return;
                    }
                    else
                    {
                        String sender = matcher.group(1);
                        String payload = matcher.group(2);
                        // A group that did not take part in the match is null, and then nothing is
                        // dispatched.
                        if (sender != null)
                        {
                            // getExtras is non-null here, because the intent held the string extra
                            // just read.
                            Bundle keys_linked_hash = intent2.getExtras();
                            keys_linked_hash.putString(StringTable.get(6488), payload);

                            keys.dispatch(sender, keys_linked_hash);
                        }
                        return;
                    }
                }
            }
        }

        // Reached only for a null message or a non-Intent obj, since each Intent path returns
        // earlier.
        Log.w(StringTable.get(6489), StringTable.get(6490));
    }

    public IntentHandler(StorageKeys googleLicenseClient, Looper looper)
    {
        super(looper);
        client = googleLicenseClient;
    }
}
