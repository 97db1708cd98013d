/*
 * Declares an empty final class that holds no state or behavior.
 */
package com.soltavia.apac.dpb.used_users;

public final class UsedUsernameStorageKt {}
