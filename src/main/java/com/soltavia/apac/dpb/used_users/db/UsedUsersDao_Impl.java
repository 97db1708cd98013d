/*
 * Implements UsedUsersDao on a Room database, mapping UsedUsernameManaged objects to four columns
 * and back. The constructor prepares reusable statements once. Write methods acquire one, bind
 * arguments, run it inside a transaction and release it. Read methods take a pooled query, walk a
 * Cursor, and close both. Dates pass through one shared Converters instance as millisecond Longs.
 * Every method except addUsedUser runs on the caller's thread and first asserts that no suspending
 * transaction is active. addUsedUser instead suspends through Room's coroutine support.
 */
package com.soltavia.apac.dpb.used_users.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import strings.StringTable;

import androidx.room.util.DBUtil;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class UsedUsersDao_Impl implements UsedUsersDao {
    private final RoomDatabase __db;
    /**
     * Binds entity fields by position in the order userid, username, lastused, lastusedEpoch; the
     * statement's placeholders must follow that same order.
     */
    private final EntityInsertionAdapter<UsedUsernameManaged> __insertionAdapterOfUsedUsernameManaged;
    /**
     * Binds the same four fields as the insertion adapter, plus the user id a second time at
     * position five.
     */
    private final EntityDeletionOrUpdateAdapter<UsedUsernameManaged> __updateAdapterOfUsedUsernameManaged;
    /**
     * Each shared statement is compiled on first use and then reused. Every acquire must be paired
     * with a release, or later calls compile fresh copies instead of reusing the cached one.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateLastUsed;
    private final SharedSQLiteStatement __preparedStmtOfUpdateUsername;
    private final SharedSQLiteStatement __preparedStmtOfRemove;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * Has no state, so one instance serves both binding and cursor reading.
     */
    private final Converters __converters = new Converters();

    public UsedUsersDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfUsedUsernameManaged = new EntityInsertionAdapter<UsedUsernameManaged>(__db) {
            @Override
            public String createQuery() {
                return StringTable.a(7090);
            }

            @Override
            public void bind(SupportSQLiteStatement statement, UsedUsernameManaged value) {
                // bindString does not take null, so each nullable field branches to bindNull
                // instead.
                if (value.getUserid() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getUserid());
                }
                if (value.getUsername() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getUsername());
                }
                // lastused is stored as epoch milliseconds; for example, Date(1500) binds 1500 at
                // position 3, and a null Date binds NULL.
                Long _tmp = UsedUsersDao_Impl.this.__converters.dateToTimestamp(value.getLastused());
                if (_tmp == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, _tmp);
                }
                // lastusedEpoch is a separate string field and is bound unchanged, with no
                // conversion from lastused.
                if (value.getLastusedEpoch() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getLastusedEpoch());
                }
            }

        };
        this.__updateAdapterOfUsedUsernameManaged = new EntityDeletionOrUpdateAdapter<UsedUsernameManaged>(__db) {
            @Override
            public String createQuery() {
                return StringTable.a(7105);
            }

            @Override
            public void bind(SupportSQLiteStatement statement, UsedUsernameManaged value) {
                if (value.getUserid() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getUserid());
                }
                if (value.getUsername() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getUsername());
                }
                Long _tmp = UsedUsersDao_Impl.this.__converters.dateToTimestamp(value.getLastused());
                if (_tmp == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, _tmp);
                }
                if (value.getLastusedEpoch() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getLastusedEpoch());
                }
                // Positions 1 and 5 read the same getter, so they always carry equal values.
                if (value.getUserid() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getUserid());
                }
            }

        };
        this.__preparedStmtOfUpdateLastUsed = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return StringTable.a(6770);
            }
        };
        this.__preparedStmtOfUpdateUsername = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return StringTable.a(6800);
            }
        };
        this.__preparedStmtOfRemove = new SharedSQLiteStatement(__db) {

            @Override
            public String createQuery() {
                return StringTable.a(6771);
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {

            @Override
            public String createQuery() {
                return StringTable.a(6801);
            }
        };
    }

    @Override
    public Object addUsedUser(UsedUsernameManaged usedUser, kotlin.coroutines.Continuation<? super Unit> continuation) throws Exception {
            // Passing true makes Room run the callable on its transaction executor and resume the
            // continuation with Unit when it finishes.
            return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls
                // the write back. The exception then surfaces through the coroutine.
                __db.beginTransaction();
                try {
                    __insertionAdapterOfUsedUsernameManaged.insert(usedUser);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public void update(UsedUsernameManaged usedUser) {
        // Room throws here rather than let this blocking write run inside a coroutine transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle binds and executes the update and returns an affected-row count that is not
            // read here, so an unknown userid changes nothing and raises no error.
            __updateAdapterOfUsedUsernameManaged.handle(usedUser);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateLastUsed(String userId, Date newLastUsed) {
        __db.assertNotSuspendingTransaction();
        // acquire hands out the cached compiled statement, or a new one if it is already in use;
        // the finally block returns it.
        SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLastUsed.acquire();
        // The new time goes to position 1 and the user id to position 2. A null Date binds NULL,
        // just as in the adapters.
        Long _tmp = __converters.dateToTimestamp(newLastUsed);
        if (_tmp == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindLong(1, _tmp);
        }
        if (userId == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, userId);
        }
        // Arguments are bound before the transaction starts; only execution is wrapped, so a
        // failed update is rolled back.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            // endTransaction runs before release, and both sit in finally, so the statement is
            // returned even when execution throws.
            __db.endTransaction();
            __preparedStmtOfUpdateLastUsed.release(_stmt);
        }
    }

    @Override
    public void updateUsername(String userId, String newUsername) {
        __db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUsername.acquire();
        // The new name takes position 1 and the id position 2, the same order updateLastUsed uses.
        if (newUsername == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, newUsername);
        }
        if (userId == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, userId);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateUsername.release(_stmt);
        }
    }

    @Override
    public UsedUsernameManaged getUsedUser(String userId) {
        String _sql = StringTable.a(5164);
        // Takes a pooled query sized for exactly one bind argument.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (userId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, userId);
        }
        __db.assertNotSuspendingTransaction();
        // false and null mean the cursor is neither copied into memory nor cancellable.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are found by name. getColumnIndexOrThrow throws IllegalArgumentException if
            // the result lacks any of the four.
            final int _cursorIndexOfUserid = CursorUtil.getColumnIndexOrThrow(_cursor, StringTable.a(5165));
            final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, StringTable.a(5166));
            final int _cursorIndexOfLastused = CursorUtil.getColumnIndexOrThrow(_cursor, StringTable.a(5167));
            final int _cursorIndexOfLastusedEpoch = CursorUtil.getColumnIndexOrThrow(_cursor, StringTable.a(5168));
            final UsedUsernameManaged _result;
            // Only the first row is read. No row yields null, and any extra rows are ignored.
            if (_cursor.moveToFirst()) {
                final String _tmpUserid;
                if (_cursor.isNull(_cursorIndexOfUserid)) {
                    _tmpUserid = null;
                } else {
                    _tmpUserid = _cursor.getString(_cursorIndexOfUserid);
                }
                final String _tmpUsername;
                if (_cursor.isNull(_cursorIndexOfUsername)) {
                    _tmpUsername = null;
                } else {
                    _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
                }
                final Long _tmpLastused;
                if (_cursor.isNull(_cursorIndexOfLastused)) {
                    _tmpLastused = null;
                } else {
                    _tmpLastused = _cursor.getLong(_cursorIndexOfLastused);
                }
                // A stored 1500 becomes Date(1500), and a NULL column becomes a null Date.
                final Date _tmpLastused_1 = __converters.fromTimestamp(_tmpLastused);
                final String _tmpLastusedEpoch;
                if (_cursor.isNull(_cursorIndexOfLastusedEpoch)) {
                    _tmpLastusedEpoch = null;
                } else {
                    _tmpLastusedEpoch = _cursor.getString(_cursorIndexOfLastusedEpoch);
                }
                _result = new UsedUsernameManaged(_tmpUserid,_tmpUsername,_tmpLastused_1,_tmpLastusedEpoch);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Runs on every path, including when mapping throws, so the cursor is closed and the
            // query goes back to the pool.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public boolean isUserExists(String userId) {
        // The answer comes from the first column of the first row read as an int. Nonzero gives
        // true and 0 gives false, and an empty result also gives false.
        String _sql = StringTable.a(5169);
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (userId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, userId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final boolean _result;
            if (_cursor.moveToFirst()) {
                final int _tmp;
                _tmp = _cursor.getInt(0);
                _result = _tmp != 0;
            } else {
                _result = false;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void remove(String userId) {
        __db.assertNotSuspendingTransaction();
        // Binds only the id. The affected-row count is not read, so removing an absent user
        // completes quietly.
        SupportSQLiteStatement _stmt = __preparedStmtOfRemove.acquire();
        if (userId == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, userId);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfRemove.release(_stmt);
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // Has no arguments, so the statement runs as prepared under a transaction and is released
        // afterwards.
        SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public List<UsedUsernameManaged> getAllUsedUsers() {
        String _sql = StringTable.a(5159);
        // Zero bind arguments, since this query reads every row.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUserid = CursorUtil.getColumnIndexOrThrow(_cursor, StringTable.a(5160));
            final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, StringTable.a(5161));
            final int _cursorIndexOfLastused = CursorUtil.getColumnIndexOrThrow(_cursor, StringTable.a(5162));
            final int _cursorIndexOfLastusedEpoch = CursorUtil.getColumnIndexOrThrow(_cursor, StringTable.a(5163));
            // The list is pre-sized from the cursor count. An empty table yields an empty list,
            // never null, and rows keep the order the cursor returns.
            final List<UsedUsernameManaged> _result = new ArrayList<UsedUsernameManaged>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row exactly once.
            while (_cursor.moveToNext()) {
                final UsedUsernameManaged _item;
                final String _tmpUserid;
                if (_cursor.isNull(_cursorIndexOfUserid)) {
                    _tmpUserid = null;
                } else {
                    _tmpUserid = _cursor.getString(_cursorIndexOfUserid);
                }
                final String _tmpUsername;
                if (_cursor.isNull(_cursorIndexOfUsername)) {
                    _tmpUsername = null;
                } else {
                    _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
                }
                final Long _tmpLastused;
                if (_cursor.isNull(_cursorIndexOfLastused)) {
                    _tmpLastused = null;
                } else {
                    _tmpLastused = _cursor.getLong(_cursorIndexOfLastused);
                }
                final Date _tmpLastused_1 = __converters.fromTimestamp(_tmpLastused);
                final String _tmpLastusedEpoch;
                if (_cursor.isNull(_cursorIndexOfLastusedEpoch)) {
                    _tmpLastusedEpoch = null;
                } else {
                    _tmpLastusedEpoch = _cursor.getString(_cursorIndexOfLastusedEpoch);
                }
                _item = new UsedUsernameManaged(_tmpUserid,_tmpUsername,_tmpLastused_1,_tmpLastusedEpoch);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns an empty list because this class builds its own Converters instance, so nothing has
     * to be supplied through the database builder.
     * UsedUsersDatabase_Impl.getRequiredTypeConverters reports this list for UsedUsersDao.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.<Class<?>>emptyList();
    }
}
