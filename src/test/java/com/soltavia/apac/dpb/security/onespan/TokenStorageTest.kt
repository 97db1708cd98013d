/*
 * TokenStorage reads its index of serial numbers from an IndexStore kept in a map, so the test can
 * inspect the index afterwards. The test asks for a serial the index lacks and checks the thrown
 * VascoBridgeException. It then removes that serial and checks that OTHER1 is still there and that
 * no putInt was made.
 */
package com.soltavia.apac.dpb.security.onespan

import android.app.Application
import android.content.Context
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import storage.PreferenceStore

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TokenStorageTest {

    /** The index store: serial number to the name of that token's own store. */
    private class IndexStore : PreferenceStore {
        /**
         * A LinkedHashMap keeps insertion order, so getAll returns entries in the order they were
         * put.
         */
        val entries = linkedMapOf<String, Any>()
        /**
         * This counts putInt calls only; putString, putBytes and remove change entries without
         * counting.
         */
        var writes = 0
        override fun init(context: Context) = Unit
        override fun size() = entries.size
        override fun getAll(): Map<String, Any> = entries
        override fun contains(key: String) = entries.containsKey(key)
        override fun remove(key: String) { entries.remove(key) }
        override fun putInt(key: String, `val`: Int, context: Context) { writes++ }
        override fun putString(key: String, `val`: String) { entries[key] = `val` }
        override fun putBytes(key: String, `val`: ByteArray) { entries[key] = `val` }
        /**
         * The cast throws for a key that holds bytes, and for a missing key too, since null cannot
         * be cast to the non-null String.
         */
        override fun getString(key: String) = entries[key] as String
        override fun getBytes(key: String) = entries[key] as ByteArray
    }

    /**
     * A serial number missing from the index is reported as not found, with the bridge's error code
     * for it, and removing it leaves the index as it was, unwritten.
     */
    @Test
    fun serialMissingFromTheIndexIsNotFoundAndRemovingItChangesNothing() = runBlocking {
        val index = IndexStore()
        index.putString("OTHER1", "s2345")
        val storage = TokenStorage("key", index, RuntimeEnvironment.getApplication())

        val e = assertThrows(VascoBridgeException::class.java) {
            runBlocking { storage.getToken("SERIAL1", "1234".toByteArray()) }
        }
        assertEquals(TokenErrorCodes.SERIAL_NUM_NOT_FOUND.msg, e.message)
        // The expected error code is the literal "s10168" with the not-found case's id appended.
        assertEquals("s10168" + TokenErrorCodes.SERIAL_NUM_NOT_FOUND.id, e.errorCode)

        storage.removeToken("SERIAL1")
        assertEquals(mapOf("OTHER1" to "s2345"), index.entries)
        // Zero writes shows that removal never called putInt, and the unchanged map shows that
        // nothing was put or removed.
        assertEquals(0, index.writes)
    }
}
