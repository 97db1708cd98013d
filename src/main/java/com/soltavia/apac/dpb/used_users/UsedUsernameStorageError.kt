/*
 * Errors for a user id that is already stored or not stored, each shown as a shared table prefix,
 * then the id, then a table suffix chosen by the case.
 */
package com.soltavia.apac.dpb.used_users

import strings.StringTable

sealed class UsedUsernameStorageError : Exception() {
    data class UsernameAlreadyExists(val userId: String) : UsedUsernameStorageError()
    data class UsernameDoesNotExist(val userId: String) : UsedUsernameStorageError()

    final override fun toString(): String {

        val errorMessageStart = StringTable.get(10863)

        return when (this) {
            is UsernameAlreadyExists -> "$errorMessageStart$userId${StringTable.get(10864)}"
            is UsernameDoesNotExist -> "$errorMessageStart$userId${StringTable.get(10865)}"
        }
    }
}
