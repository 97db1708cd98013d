package com.soltavia.apac.dpb.used_users

import android.app.Application
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UsedUsernameStorageTest {

    /** The web gets the error's own text: prefix, user id, then the suffix of its case. */
    @Test
    fun storageErrorsReadAsPrefixIdAndCaseSuffix() {
        assertEquals("s10863u1s10864", UsedUsernameStorageError.UsernameAlreadyExists("u1").toString())
        assertEquals("s10863u2s10865", UsedUsernameStorageError.UsernameDoesNotExist("u2").toString())
    }

    /**
     * The store opens its Room database, whose schema is hidden SQL: the run stops at the table's
     * CREATE statement (8902). A failed insert reports only its error, and a failed lookup counts as
     * an unknown user.
     */
    @Test
    fun storeRunsThroughRoomAndStopsAtTheHiddenTableSql() = runBlocking {
        val storage = UsedUsernameLocalStorage(RuntimeEnvironment.getApplication())

        val added = mutableListOf<UsedUsersStorageResult<UsedUsername>>()
        storage.add("u1", "name") { added += it }
        assertEquals(1, added.size)
        assertTrue((added[0] as UsedUsersStorageResult.Error).error.toString().contains("s8902"))

        var all: UsedUsersStorageResult<UsedUsernames>? = null
        storage.getAll { all = it }
        assertTrue((all as UsedUsersStorageResult.Error).error.toString().contains("s8902"))

        var removed: Exception? = null
        storage.remove("u1") { removed = it }
        assertEquals(UsedUsernameStorageError.UsernameDoesNotExist("u1"), removed)
    }
}
