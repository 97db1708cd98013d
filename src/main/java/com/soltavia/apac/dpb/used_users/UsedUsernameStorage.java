/*
 * Declares the asynchronous store for used usernames as Kotlin suspend functions look from Java:
 * each method takes a trailing Continuation and returns Object, which is either the finished value
 * or the coroutine suspension marker. Outcomes reach the caller through the callback rather than
 * the return value. Single-user and list operations wrap their outcome in UsedUsersStorageResult,
 * remove reports only an Exception, and clearAllUsers has no callback at all.
 */
package com.soltavia.apac.dpb.used_users;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function1;

public interface UsedUsernameStorage {
    /**
     * 保存指定的用户。
     */
    Object add(String userId, String username, Function1<? super UsedUsersStorageResult<UsedUsername>, Unit> callback, Continuation<? super Unit> continuation);

    /**
     * 更新指定用户的最后访问时间。
     */
    Object updateLastUsed(String userId, Function1<? super UsedUsersStorageResult<UsedUsername>, Unit> callback, Continuation<? super Unit> continuation);

    /**
     * 更新指定用户。
     */
    Object update(String userId, String username, Function1<? super UsedUsersStorageResult<UsedUsername>, Unit> callback, Continuation<? super Unit> continuation);

    /**
     * 更新指定用户的用户名。
     */
    Object updateUsername(String userId, String username, Function1<? super UsedUsersStorageResult<UsedUsername>, Unit> callback,
            Continuation<? super Unit> continuation);

    /**
     * 获取所有已使用的用户。
     */
    Object getAll(Function1<? super UsedUsersStorageResult<UsedUsernames>, Unit> callback, Continuation<? super Unit> continuation);

    /**
     * 移除已使用的用户。
     */
    Object remove(String userId, Function1<? super Exception, Unit> callback, Continuation<? super Unit> continuation);

    /**
     * 清除所有已使用的用户。
     */
    Object clearAllUsers(Continuation<? super Unit> continuation);
}
