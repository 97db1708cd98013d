/*
 * Storage outcome: Success holds data, and Error holds an exception usable as any result type.
 */
package com.soltavia.apac.dpb.used_users

sealed class UsedUsersStorageResult<out T> {
    data class Success<T>(val data: T) : UsedUsersStorageResult<T>()
    data class Error(val error: Exception) : UsedUsersStorageResult<Nothing>()
}
