package com.soltavia.apac.dpb.used_users.db

import java.util.Date

/**
 * One row of the remembered-usernames table: userid is the primary key, lastused is stored as
 * epoch milliseconds through Converters, and lastusedEpoch keeps the same instant as text.
 */
data class UsedUsernameManaged(
    val userid: String,
    val username: String,
    val lastused: Date,
    val lastusedEpoch: String = lastused.time.toString()
)
