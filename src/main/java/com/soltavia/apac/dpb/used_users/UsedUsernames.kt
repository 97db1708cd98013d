/*
 * Wraps the list of stored used usernames that getAll returns.
 */
package com.soltavia.apac.dpb.used_users

data class UsedUsernames(val usedUsernames: List<UsedUsername>)
