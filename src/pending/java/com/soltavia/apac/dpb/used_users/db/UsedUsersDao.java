package com.soltavia.apac.dpb.used_users.db;

import h8.d;

import java.util.Date;
import java.util.List;

import l8.c_2;

/**
 * Only addUsedUser takes a continuation; every other method blocks the calling thread until the
 * database work finishes.
 */
public interface UsedUsersDao {
    Object addUsedUser(UsedUsernameManaged usedUser, c_2<? super d> continuation) throws Exception;

    void update(UsedUsernameManaged usedUser);

    void updateUsername(String userId, String username);

    void updateLastUsed(String userId, Date newLastUsed);

    UsedUsernameManaged getUsedUser(String userId);

    boolean isUserExists(String userId);

    void remove(String userId);

    void deleteAll();

    List<UsedUsernameManaged> getAllUsedUsers();
}
