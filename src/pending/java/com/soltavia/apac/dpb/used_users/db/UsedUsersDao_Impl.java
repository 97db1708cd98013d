package com.soltavia.apac.dpb.used_users.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import strings.StringTable;

import securestorage.a_2;

import h8.d;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import app.security.c_2;

import r0.g_2;
import r0.h_2;
import r0.r_2;

import v0.f_2;

/**
 * Each write runs in its own transaction and each read runs outside one. Shared statements are
 * acquired per call and released in finally, so a failing call still gives them back.
 */
public final class UsedUsersDao_Impl implements UsedUsersDao {
    private final RoomDatabase __db;
    private final h_2<UsedUsernameManaged> __insertionAdapterOfUsedUsernameManaged;
    private final g_2<UsedUsernameManaged> __updateAdapterOfUsedUsernameManaged;
    private final SharedSQLiteStatement __preparedStmtOfUpdateLastUsed;
    private final SharedSQLiteStatement __preparedStmtOfUpdateUsername;
    private final SharedSQLiteStatement __preparedStmtOfRemove;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * Converts lastused between Date and Long at slot 3; this instance is the only converter the
     * class uses.
     */
    private final Converters __converters = new Converters();

    public UsedUsersDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfUsedUsernameManaged = new h_2<UsedUsernameManaged>(__db) {
            @Override
            public String createQuery() {
                return StringTable.a(7090);
            }

            @Override
            public void bind(f_2 statement, UsedUsernameManaged value) {
                // Slot order is userid, username, lastused, lastusedEpoch and must match the
                // placeholders in the query above. Each field is null-checked so a null value
                // takes its own branch rather than being passed on.
                if (value.getUserid() == null) {
                    statement.P(1);
                } else {
                    statement.v(1, value.getUserid());
                }
                if (value.getUsername() == null) {
                    statement.P(2);
                } else {
                    statement.v(2, value.getUsername());
                }
                // A null Date stays null here; a Date of 1000 ms binds the long 1000.
                Long _tmp = UsedUsersDao_Impl.this.__converters.dateToTimestamp(value.getLastused());
                if (_tmp == null) {
                    statement.P(3);
                } else {
                    statement.x(3, _tmp);
                }
                // lastusedEpoch is a String and is bound as text, unlike lastused.
                if (value.getLastusedEpoch() == null) {
                    statement.P(4);
                } else {
                    statement.v(4, value.getLastusedEpoch());
                }
            }

        };
        this.__updateAdapterOfUsedUsernameManaged = new g_2<UsedUsernameManaged>(__db) {
            @Override
            public String createQuery() {
                return StringTable.a(7105);
            }

            @Override
            public void bind(f_2 statement, UsedUsernameManaged value) {
                if (value.getUserid() == null) {
                    statement.P(1);
                } else {
                    statement.v(1, value.getUserid());
                }
                if (value.getUsername() == null) {
                    statement.P(2);
                } else {
                    statement.v(2, value.getUsername());
                }
                Long _tmp = UsedUsersDao_Impl.this.__converters.dateToTimestamp(value.getLastused());
                if (_tmp == null) {
                    statement.P(3);
                } else {
                    statement.x(3, _tmp);
                }
                if (value.getLastusedEpoch() == null) {
                    statement.P(4);
                } else {
                    statement.v(4, value.getLastusedEpoch());
                }
                // The user id is bound a second time at slot 5, after the four column slots, so it
                // must stay the last parameter.
                if (value.getUserid() == null) {
                    statement.P(5);
                } else {
                    statement.v(5, value.getUserid());
                }
            }

        };
        // Each of these four statements is built once and reused across calls.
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
    public Object addUsedUser(UsedUsernameManaged usedUser, l8.c_2<? super d> continuation) throws Exception {
            // The insert runs inside the Callable together with the continuation. If insert
            // throws, setTransactionSuccessful is skipped and endTransaction rolls the insert
            // back.
            return androidx.room.a_2.a(__db, new Callable<d>() {
            @Override
            public d call() {
                __db.beginTransaction();
                try {
                    __insertionAdapterOfUsedUsernameManaged.insert(usedUser);
                    __db.setTransactionSuccessful();
                    return d.a;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public void update(UsedUsernameManaged usedUser) {
        // Fails fast if a suspending transaction is open, since this method blocks.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfUsedUsernameManaged.handle(usedUser);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateLastUsed(String userId, Date newLastUsed) {
        __db.assertNotSuspendingTransaction();
        // Acquire first, bind, then execute; release comes after endTransaction in finally, so the
        // statement is returned even when execution throws.
        f_2 _stmt = __preparedStmtOfUpdateLastUsed.acquire();
        // The new time is slot 1 and the user id slot 2; a null Date takes the null branch.
        Long _tmp = __converters.dateToTimestamp(newLastUsed);
        if (_tmp == null) {
            _stmt.P(1);
        } else {
            _stmt.x(1, _tmp);
        }
        if (userId == null) {
            _stmt.P(2);
        } else {
            _stmt.v(2, userId);
        }
        __db.beginTransaction();
        try {
            _stmt.C();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateLastUsed.release(_stmt);
        }
    }

    @Override
    public void updateUsername(String userId, String newUsername) {
        __db.assertNotSuspendingTransaction();
        f_2 _stmt = __preparedStmtOfUpdateUsername.acquire();
        // The new username is slot 1 and the user id slot 2, the reverse of the method's parameter
        // order.
        if (newUsername == null) {
            _stmt.P(1);
        } else {
            _stmt.v(1, newUsername);
        }
        if (userId == null) {
            _stmt.P(2);
        } else {
            _stmt.v(2, userId);
        }
        __db.beginTransaction();
        try {
            _stmt.C();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateUsername.release(_stmt);
        }
    }

    @Override
    public UsedUsernameManaged getUsedUser(String userId) {
        String _sql = StringTable.a(5164);
        // One parameter slot, for the user id.
        final r_2 _statement = r_2.c(_sql, 1);
        if (userId == null) {
            _statement.P(1);
        } else {
            _statement.v(1, userId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = a_2.f0(__db, _statement);
        try {
            // Column indexes are looked up by name once, before any row is read.
            final int _cursorIndexOfUserid = c_2.z(_cursor, StringTable.a(5165));
            final int _cursorIndexOfUsername = c_2.z(_cursor, StringTable.a(5166));
            final int _cursorIndexOfLastused = c_2.z(_cursor, StringTable.a(5167));
            final int _cursorIndexOfLastusedEpoch = c_2.z(_cursor, StringTable.a(5168));
            final UsedUsernameManaged _result;
            // Only the first row is read; no match gives null, and any further rows are ignored.
            if (_cursor.moveToFirst()) {
                final String _tmpUserid;
                // isNull is checked first so a null column stays null instead of being read as a
                // value.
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
                _result = new UsedUsernameManaged(_tmpUserid,_tmpUsername,_tmpLastused_1,_tmpLastusedEpoch);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the statement released even if reading throws.
            _cursor.close();
            _statement.e();
        }
    }

    @Override
    public boolean isUserExists(String userId) {
        String _sql = StringTable.a(5169);
        final r_2 _statement = r_2.c(_sql, 1);
        if (userId == null) {
            _statement.P(1);
        } else {
            _statement.v(1, userId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = a_2.f0(__db, _statement);
        try {
            final boolean _result;
            // True only when the first row's first column is nonzero; an empty result gives false.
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
            _statement.e();
        }
    }

    @Override
    public void remove(String userId) {
        __db.assertNotSuspendingTransaction();
        f_2 _stmt = __preparedStmtOfRemove.acquire();
        if (userId == null) {
            _stmt.P(1);
        } else {
            _stmt.v(1, userId);
        }
        __db.beginTransaction();
        try {
            _stmt.C();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfRemove.release(_stmt);
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // Binds nothing, so every row is affected.
        f_2 _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.C();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public List<UsedUsernameManaged> getAllUsedUsers() {
        String _sql = StringTable.a(5159);
        final r_2 _statement = r_2.c(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = a_2.f0(__db, _statement);
        try {
            final int _cursorIndexOfUserid = c_2.z(_cursor, StringTable.a(5160));
            final int _cursorIndexOfUsername = c_2.z(_cursor, StringTable.a(5161));
            final int _cursorIndexOfLastused = c_2.z(_cursor, StringTable.a(5162));
            final int _cursorIndexOfLastusedEpoch = c_2.z(_cursor, StringTable.a(5163));
            // The list is sized to the row count up front; an empty table gives an empty list,
            // never null.
            final List<UsedUsernameManaged> _result = new ArrayList<UsedUsernameManaged>(_cursor.getCount());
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
            _statement.e();
        }
    }

    /**
     * Empty, so nothing has to be supplied from outside; Converters is created inside this class.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.<Class<?>>emptyList();
    }
}
