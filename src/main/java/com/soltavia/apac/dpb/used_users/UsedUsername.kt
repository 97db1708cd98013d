/*
 * Serializable user id, username and last-use date; the epoch string defaults to that date's
 * milliseconds.
 */
package com.soltavia.apac.dpb.used_users

import java.io.Serializable
import java.util.Date

data class UsedUsername(
    val userid: String,
    val username: String,
    val lastused: Date,
    var lastusedEpoch: String = lastused.time.toString()
) : Serializable
