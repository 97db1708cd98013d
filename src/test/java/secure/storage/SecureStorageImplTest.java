/*
 * The tests take a SecureStorageImpl from SecureStorage.loadStorage with no file on disk and check
 * its map-like reads and writes, along with the SDK error code each misuse raises. They also build
 * a payload by hand to check that parseEntries splits it and decryptBlob reads it back, and check
 * that an empty load gives an empty store. The code helper turns each expected failure into its
 * SecureStorageSDKException code.
 */
package secure.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import com.cyvevex.digipass.sdk.utils.securestorage.SecureStorageSDKException;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import securestorage.SecureStorage;
import strings.StringTable;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SecureStorageImplTest {

    // Text whose UTF-8 bytes put both separators' hex digits across byte boundaries.
    private static final String VALUE = "1\u4e2d\ud83d\ude00";

    private final Context context = RuntimeEnvironment.getApplication();

    /** A store without a file loads at once, so the load never suspends. */
    private SecureStorageImpl load() {
        // loadStorage is called from Java with an explicit Continuation. The cast holds only when
        // the call returns the store directly rather than a suspension marker, and resumeWith
        // fails the test if the continuation is ever resumed.
        return (SecureStorageImpl) SecureStorage.loadStorage("tokens", "secret", context, new Continuation<Object>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object result) {
                fail("load suspended");
            }
        });
    }

    @Test
    public void freshStoreKeepsWhatIsPut() {
        SecureStorageImpl store = load();
        assertEquals(0, store.size());
        store.putString("name", VALUE);
        store.putBytes("pin", new byte[]{1, 2, 3});
        assertEquals(VALUE, store.getString("name"));
        assertArrayEquals(new byte[]{1, 2, 3}, store.getBytes("pin"));
        assertEquals(2, store.getAll().size());
        store.remove("name");
        assertEquals(1, store.size());
        assertTrue(store.contains("pin"));
    }

    @Test
    public void storeErrorsCarryTheirCodes() {
        SecureStorageImpl store = load();
        store.putString("name", VALUE);
        // Reading a string entry as bytes gives -4315.
        assertEquals(-4315, code(() -> store.getBytes("name")));
        // A missing key gives -4311 both on read and on remove.
        assertEquals(-4311, code(() -> store.getString("other")));
        assertEquals(-4311, code(() -> store.remove("other")));
        // A key containing SECONDARY_VALUE is refused with -4302. This is the same separator that
        // entry puts between an entry's fields.
        assertEquals(-4302, code(() -> store.putString("a" + StorageConstants.SECONDARY_VALUE, VALUE)));
        // putInt is refused with -4307.
        assertEquals(-4307, code(() -> store.putInt("secret", 0, context)));
        // Calling init on a store that loadStorage already set up gives -4304.
        assertEquals(-4304, code(() -> store.init(context)));
        // A payload of PRIMARY_CODE followed by two characters is expected to fail unwrapData with
        // -4318.
        assertEquals(-4318, code(() -> SecureStorage.unwrapData(StorageConstants.PRIMARY_CODE + "00", new byte[32], new byte[32])));
    }

    @Test
    public void writtenEntriesParseBack() throws Exception {
        byte[] masterKey = KeystoreCipher.randomBytes(32);
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        // The payload is two entries joined by PRIMARY_VALUE. Each entry is a name, a value and a
        // marker separated by SECONDARY_VALUE, and the markers at 7454 and 7456 pick the primary
        // or the secondary map.
        payload.write(entry("name", VALUE, StringTable.get(7454)));
        payload.write(StorageConstants.PRIMARY_VALUE.getBytes(StandardCharsets.UTF_8));
        payload.write(entry("pin", "0102", StringTable.get(7456)));

        // parseEntries splits the bytes back into the two maps, keyed by entry name, using the
        // same masterKey that decryptBlob gets below.
        EntryMaps entries = SecureStorage.parseEntries(payload.toByteArray(), masterKey);

        byte[] name = SecureStorage.decryptBlob(entries.primaryEntries.get("name"), masterKey);
        assertEquals(VALUE, new String(name, StandardCharsets.UTF_8));
        // The pin's text 0102 reads back as the bytes 1 and 2, while the name's text reads back as
        // its UTF-8 bytes.
        assertArrayEquals(new byte[]{1, 2}, SecureStorage.decryptBlob(entries.secondaryEntries.get("pin"), masterKey));
    }

    @Test
    public void emptyFileLoadsAsEmptyStore() {
        // Zero bytes parse to null, not to empty maps.
        assertNull(SecureStorage.parseEntries(new byte[0], new byte[32]));
        SecureStorageImpl store = new SecureStorageImpl();
        // With the cache cleared, the size checked below can come only from what onLoaded sets up.
        store.cache = null;
        // onLoaded with null must leave the store empty and usable. The continuation ignores its
        // result because only the store is checked.
        new LoadCallback(new k2.ResumeHandler(new Continuation<Object>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object result) {
            }
        }), store, "tokens", "secret", context).onLoaded(null);
        assertEquals(0, store.size());
    }

    private static byte[] entry(String name, String value, String marker) {
        String delimiter = StorageConstants.SECONDARY_VALUE;
        return (name + delimiter + value + delimiter + marker).getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Returns the code of the SecureStorageSDKException the call throws. Any other exception, or
     * none at all, fails the test with an AssertionError.
     */
    private static int code(Runnable call) {
        try {
            call.run();
        } catch (Exception e) {
            if (e instanceof SecureStorageSDKException) {
                return ((SecureStorageSDKException) e).getErrorCode();
            }
            throw new AssertionError(e);
        }
        throw new AssertionError("no error");
    }
}
