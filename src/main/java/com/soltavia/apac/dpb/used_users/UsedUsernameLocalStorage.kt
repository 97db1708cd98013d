/*
 * Keeps a local record of user ids, their usernames and last-use dates in a database whose DAO is
 * opened lazily on first use. Each storage method other than getAll and clearAllUsers first checks
 * existence through find. It then either runs the DAO operation or reports UsernameAlreadyExists
 * or UsernameDoesNotExist. Results go to the caller's callback rather than a return value, and DAO
 * exceptions are turned into UsedUsersStorageResult.Error. Database rows are converted to
 * UsedUsername models, whose epoch string is derived from the row's date.
 */
package com.soltavia.apac.dpb.used_users

import android.content.Context

import com.soltavia.apac.dpb.used_users.UsedUsernameStorageError.UsernameAlreadyExists
import com.soltavia.apac.dpb.used_users.UsedUsernameStorageError.UsernameDoesNotExist
import com.soltavia.apac.dpb.used_users.db.UsedUsernameManaged
import com.soltavia.apac.dpb.used_users.db.UsedUsersDatabase

import java.util.Date

open class UsedUsernameLocalStorage(private val appContext: Context) : UsedUsernameStorage {
    
    /**
     * Built from the application context on first access, so constructing this class does not
     * touch the database.
     */
    private val usedUserDatabase by lazy { UsedUsersDatabase.getDatabase(appContext.applicationContext) }
    private val usedUsersDao by lazy { usedUserDatabase.usedUsersDao }

    override suspend fun add(
        userid: String,
        username: String,
        callback: (result: UsedUsersStorageResult<UsedUsername>) -> Unit
    ) {
        // A row is inserted only when the existence check does not report the id as present, and a
        // new row's last-use date is the current time.
        when (find(userid)) {
            false -> {
                val usedUsernameManaged = initUsedUsernameManaged(userid, username)
                try {
                    usedUsersDao.addUsedUser(usedUsernameManaged)
                } catch (ex: Exception) {
                    callback(UsedUsersStorageResult.Error(ex))
                    // Returns here so no Success is sent after a failed insert.
                    return
                }
                // If building the model or the success callback itself throws, the same callback
                // runs a second time with Error.
                try {
                    callback(UsedUsersStorageResult.Success(toModel(usedUsernameManaged)))
                } catch (ex: Exception) {
                    callback(UsedUsersStorageResult.Error(ex))
                }
            }
            true -> callback(
                UsedUsersStorageResult.Error(
                    UsernameAlreadyExists(
                        userid
                    )
                )
            )
        }
    }

    /**
     * Unlike the other methods, this makes no existence check and has no catch, so any failure
     * propagates to the caller.
     */
    override suspend fun clearAllUsers() {
        usedUsersDao.deleteAll()
    }

    override suspend fun getAll(callback: (result: UsedUsersStorageResult<UsedUsernames>) -> Unit) {
        try {
            val usedUsernamesManaged = usedUsersDao.getAllUsedUsers()
            val usedUsernames = UsedUsernames(toModels(usedUsernamesManaged))
            callback(UsedUsersStorageResult.Success(usedUsernames))
        } catch (ex: Exception) {
            callback(UsedUsersStorageResult.Error(ex))
        }
    }

    /**
     * Copies the DAO row into a fresh object; any DAO exception is rethrown unchanged to the
     * calling method's catch.
     */
    private fun getUsedUser(userid: String): UsedUsernameManaged {
        try {
            val u = usedUsersDao.getUsedUser(userid)
            return UsedUsernameManaged(u.userid, u.username, u.lastused)
        } catch (ex: Exception) {
            throw ex
        }
    }

    override suspend fun remove(
        userid: String,
        callback: (exception: Exception?) -> Unit
    ) {
        when (find(userid)) {
            true -> {
                try {
                    usedUsersDao.remove(userid)
                    callback(null)
                } catch (ex: Exception) {
                    callback(ex)
                }
            }
            false -> callback(UsernameDoesNotExist(userid))
        }
    }

    private fun toModels(managed: List<UsedUsernameManaged>): List<UsedUsername> {
        return managed.map { toModel(it) }
    }

    override suspend fun update(
        userid: String,
        username: String,
        callback: (result: UsedUsersStorageResult<UsedUsername>) -> Unit
    ) {
        when (find(userid)) {
            true -> {
                // The whole row is replaced, so lastused is reset to now even though only the
                // username was given.
                val usedUser = initUsedUsernameManaged(userid, username)
                try {
                    usedUsersDao.update(usedUser)
                    // The reported model is built from the in-memory row, not reread from the
                    // database.
                    callback(UsedUsersStorageResult.Success(toModel(usedUser)))
                } catch (ex: Exception) {
                    callback(UsedUsersStorageResult.Error(ex))
                }
            }
            false -> callback(
                UsedUsersStorageResult.Error(
                    UsernameDoesNotExist(
                        userid
                    )
                )
            )
        }
    }

    override suspend fun updateLastUsed(
        userid: String,
        callback: (result: UsedUsersStorageResult<UsedUsername>) -> Unit
    ) {
        when (find(userid)) {
            true -> {
                try {
                    val lastused = Date()
                    usedUsersDao.updateLastUsed(userid, lastused)
                    // Rereads the row so the result shows the date as stored.
                    callback(UsedUsersStorageResult.Success(toModel(getUsedUser(userid))))
                } catch (ex: Exception) {
                    callback(UsedUsersStorageResult.Error(ex))
                }
            }
            false -> callback(
                UsedUsersStorageResult.Error(
                    UsernameDoesNotExist(
                        userid
                    )
                )
            )
        }
    }

    override suspend fun updateUsername(
        userid: String,
        username: String,
        callback: (result: UsedUsersStorageResult<UsedUsername>) -> Unit
    ) {
        when (find(userid)) {
            true -> {
                try {
                    usedUsersDao.updateUsername(userid, username)
                    val u = getUsedUser(userid)
                    callback(UsedUsersStorageResult.Success(toModel(u)))
                } catch (ex: Exception) {
                    callback(UsedUsersStorageResult.Error(ex))
                }
            }
            false -> callback(
                UsedUsersStorageResult.Error(
                    UsernameDoesNotExist(
                        userid
                    )
                )
            )
        }
    }

    /**
     * A DAO failure counts as absent, so add then tries to insert and the other methods report
     * UsernameDoesNotExist.
     */
    private fun find(userid: String): Boolean {
        return try {
            usedUsersDao.isUserExists(userid)
        } catch (ex: Exception) {
            false
        }
    }

    private fun initUsedUsernameManaged(userid: String, username: String): UsedUsernameManaged {
        return UsedUsernameManaged(userid, username, Date())
    }

    /**
     * lastusedEpoch is not passed, so it is recomputed from lastused; for example, a date at 1000
     * ms gives "1000".
     */
    private fun toModel(managed: UsedUsernameManaged): UsedUsername {
        return UsedUsername(managed.userid, managed.username, managed.lastused)
    }
}
