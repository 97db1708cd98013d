/*
 * Defines persistence operations on UsedUsernameManaged rows. addUsedUser suspends through its
 * Continuation, while every other method blocks the calling thread until the database work
 * finishes. UsedUsersDao_Impl supplies the Room-backed implementation.
 */
package com.soltavia.apac.dpb.used_users.db;

import kotlin.Unit;

import java.util.Date;
import java.util.List;

import kotlin.coroutines.Continuation;

public interface UsedUsersDao {
    Object addUsedUser(UsedUsernameManaged usedUser, Continuation<? super Unit> continuation) throws Exception;

    void update(UsedUsernameManaged usedUser);

    void updateUsername(String userId, String username);

    void updateLastUsed(String userId, Date newLastUsed);

    UsedUsernameManaged getUsedUser(String userId);

    boolean isUserExists(String userId);

    void remove(String userId);

    void deleteAll();

    List<UsedUsernameManaged> getAllUsedUsers();
}
