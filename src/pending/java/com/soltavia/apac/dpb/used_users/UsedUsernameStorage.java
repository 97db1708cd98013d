package com.soltavia.apac.dpb.used_users;

import h8.d;

import l8.c_2;

import r8.l_2;

/**
 * Every call takes a continuation and returns Object. Results for one user or all users arrive
 * through the callback wrapped in UsedUsersStorageResult; remove reports only an Exception, and
 * clearAllUsers has no callback.
 */
public interface UsedUsernameStorage {
    /**
     * 保存指定的用户。
     */
    Object add(String userId, String username, l_2<? super UsedUsersStorageResult<UsedUsername>, d> callback, c_2<? super d> continuation);

    /**
     * 更新指定用户的最后访问时间。
     */
    Object updateLastUsed(String userId, l_2<? super UsedUsersStorageResult<UsedUsername>, d> callback, c_2<? super d> continuation);

    /**
     * 更新指定用户。
     */
    Object update(String userId, String username, l_2<? super UsedUsersStorageResult<UsedUsername>, d> callback, c_2<? super d> continuation);

    /**
     * 更新指定用户的用户名。
     */
    Object updateUsername(String userId, String username, l_2<? super UsedUsersStorageResult<UsedUsername>, d> callback,
            c_2<? super d> continuation);

    /**
     * 获取所有已使用的用户。
     */
    Object getAll(l_2<? super UsedUsersStorageResult<UsedUsernames>, d> callback, c_2<? super d> continuation);

    /**
     * 移除已使用的用户。
     */
    Object remove(String userId, l_2<? super Exception, d> callback, c_2<? super d> continuation);

    /**
     * 清除所有已使用的用户。
     */
    Object clearAllUsers(c_2<? super d> continuation);
}
