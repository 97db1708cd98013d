/*
 * Holds two untyped fields, handle and data, whose meaning depends on the constructor used; each
 * method casts them back to the types it expects. The (Context, 4) constructor stores Resources
 * and a package name for getResourceString. The (Context, 6) constructor stores a Context and a
 * string for deriveFingerprint, and the KeyStore constructor serves loadKey. Through the (Object,
 * Object) constructor, acquireFileLock stores a channel and its lock for releaseLock, and then
 * expects a MessageService and a Bundle. A method called on an instance built for another purpose
 * fails at its cast or on first use.
 */
package security.binding;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.soltavia.apac.dpbrwd.R;
import com.cyvevex.digipass.sdk.utils.devicebinding.DeviceBinding;
import com.cyvevex.digipass.sdk.utils.devicebinding.DeviceBindingSDKException;

import app.messaging.MessageService;
import app.messaging.ParcelableMessenger;
import security.SecurityUtils;
import codec.Base64Codec;
import strings.StringTable;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Objects;
import java.util.concurrent.Executor;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import securestorage.SecureStorage;

import text.Charsets;

public final class DeviceBindingImpl implements Continuation, DeviceBinding {

    public final Object handle;
    /**
     * Stays null in the default constructor case and when the binder wraps a Messenger.
     */
    public Object data;

    public DeviceBindingImpl(Context context, int type) {
        switch (type) {
            case 4:
                Objects.requireNonNull(context, StringTable.get(7327));
                Resources resources = context.getResources();
                this.handle = resources;
                // The package name of a known resource becomes the package that getResourceString
                // searches.
                this.data = resources.getResourcePackageName(R.string.common_google_play_services_unknown_issue);
                break;
            case 6:
                SecureStorage.requireNotNull(context, StringTable.get(7325));
                this.handle = context;
                this.data = StringTable.get(7326);
                break;

            default:
                SecureStorage.requireNotNull(context, StringTable.get(7324));
                this.handle = context;
                break;
        }
    }

    public DeviceBindingImpl(KeyStore kStore, KeyGenerator kGen) {
        this.handle = kStore;
        this.data = kGen;
    }

    public DeviceBindingImpl(Object handle, Object data) {
        this.handle = handle;
        this.data = data;
    }

    /**
     * Opens the lock file in the app's files directory and blocks in lock() until an exclusive
     * lock is held; the returned instance is later passed to releaseLock. On IOException, Error or
     * OverlappingFileLockException (raised when this JVM already holds an overlapping lock), it
     * logs, releases and closes whatever was opened, and returns null.
     */
    public static DeviceBindingImpl acquireFileLock(Context context) {
        String LOCK_FILE_NAME = StringTable.get(7332);
        FileChannel fileChannel = null;
        FileLock fileLock = null;
        try {
            fileChannel = new RandomAccessFile(new File(context.getFilesDir(), LOCK_FILE_NAME), StringTable.get(7333)).getChannel();
            fileLock = fileChannel.lock();
            return new DeviceBindingImpl(fileChannel, fileLock);
        } catch (IOException | Error | OverlappingFileLockException e) {
            Log.e(StringTable.get(7334), StringTable.get(7335), e);
            if (fileLock != null) {
                try {
                    fileLock.release();
                } catch (IOException ignored) {
                }
            }
            if (fileChannel != null) {
                try {
                    fileChannel.close();
                } catch (IOException ignored) {
                }
            }
            return null;
        }
    }

    /**
     * Rejects empty input with -4403 and input under 64 chars with -4404. Otherwise it derives a
     * key name from input and data via encryptWithPrefix and fetches or creates the key under that
     * name. It returns the Base64 of a MAC over the input's UTF-8 bytes.
     */
    @Override
    public final String deriveFingerprint(String input) {
        try {
            boolean isEmpty;
            if (input.length() == 0) {
                isEmpty = true;
            } else {
                isEmpty = false;
            }
            if (isEmpty) {
                throw new DeviceBindingSDKException(-4403);
            } else if (input.length() < 64) {
                throw new DeviceBindingSDKException(-4404);
            } else {
                try {
                    String derived = SecureStorage.instance.encryptWithPrefix(input, (String) this.data);
                    SecretKey key = SecureStorage.getOrCreateSecretKey((Context) this.handle, derived);
                    Mac mac = Mac.getInstance(StringTable.get(7336));
                    mac.init(key);

                    byte[] byteArr = input.getBytes(Charsets.UTF_8);
                    SecureStorage.checkNotNullWithTrace(byteArr, StringTable.get(7337));
                    byte[] digest = mac.doFinal(byteArr);
                    return Base64Codec.encode(digest);
                } catch (DeviceBindingSDKException e) {
                    throw e;
                } catch (SecurityException e) {
                    throw new DeviceBindingSDKException(-4402);
                } catch (Exception e) {
                    throw new DeviceBindingSDKException(-4400, e);
                }
            }
        } catch (Throwable thrown) {
            // Any other throwable, such as the NullPointerException a null input raises at
            // input.length(), is rethrown unchanged; sneakyThrow lets checked ones out without a
            // throws clause.
            throw DeviceBindingImpl.<RuntimeException>sneakyThrow(thrown);
        }
    }

    /**
     * Both lookup failures are wrapped in RuntimeException with the same message, so callers see
     * one unchecked type.
     */
    public final Cipher createCipher() {
        String MSG = StringTable.get(7338);
        try {
            Cipher cipher = Cipher.getInstance(StringTable.get(7339));
            SecureStorage.checkNotNullWithTrace(cipher, StringTable.get(7340));
            return cipher;
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(MSG, e);
        } catch (NoSuchPaddingException e) {
            throw new RuntimeException(MSG, e);
        }
    }

    /**
     * Chooses the wrapper from the binder's interface descriptor. The first known descriptor
     * stores a Messenger in handle, the second a ParcelableMessenger in data, leaving the other
     * field null. An unknown descriptor is logged and raises RemoteException.
     */
    public DeviceBindingImpl(IBinder ibinder) throws RemoteException {
        String interfaceDescriptor = ibinder.getInterfaceDescriptor();
        if (StringTable.get(7328).equals(interfaceDescriptor)) {
            this.handle = new Messenger(ibinder);
            this.data = null;
        } else if (StringTable.get(7329).equals(interfaceDescriptor)) {
            this.data = new ParcelableMessenger(ibinder);
            this.handle = null;
        } else {
            String stringValueOf = String.valueOf(interfaceDescriptor);
            String string = StringTable.get(7330);
            // A null descriptor is logged as the text null; an empty one leaves the prefix
            // unchanged.
            Log.w(StringTable.get(7331), stringValueOf.length() != 0 ? string.concat(stringValueOf) : new String(string));
            throw new RemoteException();
        }
    }


    /**
     * CertificateException propagates; the other checked failures are wrapped in RuntimeException
     * with one shared message.
     */
    public final SecretKey loadKey(String keyAlias) throws CertificateException {
        String MSG = StringTable.get(7341);
        SecureStorage.requireNotNull(keyAlias, StringTable.get(7342));
        // The key store must be loaded before getKey, here with no parameters. getKey is called
        // with no password and returns null when the alias is absent.
        try {
            ((KeyStore) this.handle).load(null);
            KeyStore keyStore = (KeyStore) this.handle;
            SecretKey secretKey = (SecretKey)
                    keyStore.getKey(keyAlias, null);
            return secretKey;
        } catch (KeyStoreException e) {
            throw new RuntimeException(MSG, e);
        } catch (UnrecoverableKeyException e) {
            throw new RuntimeException(MSG, e);
        } catch (IOException e) {
            throw new RuntimeException(MSG, e);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(MSG, e);
        }
    }

    /**
     * If task succeeded and its result bundle holds the key named by the string table, the stored
     * bundle is sent again through service.fetch and that new task is returned. Otherwise the
     * original task, failed or not, is returned as is.
     */
    @Override
    public final Object then(Task task) {
        MessageService service = (MessageService) this.handle;
        Bundle bundle = (Bundle) this.data;
        Objects.requireNonNull(service);
        if (task.isSuccessful()) {
            Bundle result = (Bundle) task.getResult();
            if (result != null && result.containsKey(StringTable.get(7343))) {
                Task<Bundle> c = service.fetch(bundle);
                // Runs the continuation directly on the thread that completes the fetch task.
                Executor executor = new Executor() {
                    @Override
                    public final void execute(Runnable runnable) {
                        runnable.run();
                    }
                };
                SecurityUtils securityUtils = SecurityUtils.SHARED;
                // The retry's reply goes through SecurityUtils.then once it succeeds.
                Task<Bundle> task1 = c.onSuccessTask(executor, securityUtils);
                return task1;
            }
        }
        return task;
    }

    public final void releaseLock() {
        // The lock is released before its channel is closed; an IOException is only logged.
        try {
            ((FileLock) this.data).release();
            ((FileChannel) this.handle).close();
        } catch (IOException e) {
            Log.e(StringTable.get(7345), StringTable.get(7346), e);
        }
    }

    public final String getResourceString(final String resourceName) {
        Resources resources = (Resources) this.handle;
        String packageName = (String) this.data;
        int identifier = resources.getIdentifier(resourceName, StringTable.get(7344), packageName);
        // getIdentifier returns 0 when no resource of that name, type and package exists, which
        // maps to null.
        if (identifier == 0) {
            return null;
        } else {
            return ((Resources) this.handle).getString(identifier);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
