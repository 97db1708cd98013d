package com.soltavia.apac.dpb.used_users.db;

import androidx.room.RoomDatabase;

import strings.StringTable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import r0.l_2;
import r0.q_2;

public final class UsedUsersDatabase_Impl extends UsedUsersDatabase {
    /**
     * volatile lets the unsynchronized check in getUsedUsersDao see an instance assigned under the
     * lock.
     */
    private volatile UsedUsersDao _usedUsersDao;

    @Override
    public l_2 createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new l_2(this, _shadowTablesMap, _viewTables, StringTable.a(2910));
    }

    @Override
    public void clearAllTables() {
        // Fails on the main thread, since the statements below block.
        super.assertNotMainThread();
        final v0.b_2 _db = super.getOpenHelper().a0();
        try {
            super.beginTransaction();
            _db.t(StringTable.a(2909));
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            _db.h0(StringTable.a(2908)).close();
            if (!_db.l0()) {
                _db.t(StringTable.a(2907));
            }
        }
    }

    @Override
    public v0.c_2 createOpenHelper(r0.e_2 config) {
        final q_2 _openCallback = new q_2(config, new q_2.a_2(1) {
            @Override
            public void createAllTables(v0.b_2 _db) {
                _db.t(StringTable.a(8902));
                _db.t(StringTable.a(8903));
                _db.t(StringTable.a(8904));
            }

            @Override
            public void dropAllTables(v0.b_2 _db) {
                _db.t(StringTable.a(8905));
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        Objects.requireNonNull((RoomDatabase.b_2) mCallbacks.get(_i));
                    }
                }
            }

            @Override
            public void onCreate(v0.b_2 _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        Objects.requireNonNull((RoomDatabase.b_2) mCallbacks.get(_i));
                        e6.a_2.B(_db, StringTable.a(8906));
                    }
                }
            }

            @Override
            public void onOpen(v0.b_2 _db) {
                // mDatabase is set before the invalidation tracker and the callbacks run.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        ((RoomDatabase.b_2) mCallbacks.get(_i)).a(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(v0.b_2 _db) {
                e6.a_2.I(_db);
            }

            @Override
            public void onPostMigrate(v0.b_2 _db) {
            }

            @Override
            public q_2.b_2 onValidateSchema(v0.b_2 _db) {
                // Four expected columns, one per UsedUsernameManaged field; adding a field means
                // adding an entry here, or validation fails.
                final HashMap<String, t0.a_2.a_3> _columnsUsedUserises = new HashMap<String, t0.a_2.a_3>(4);
                _columnsUsedUserises.put(StringTable.a(8909), new t0.a_2.a_3(StringTable.a(8907), StringTable.a(8908), true, 1, null, 1));
                _columnsUsedUserises.put(StringTable.a(8912), new t0.a_2.a_3(StringTable.a(8910), StringTable.a(8911), true, 0, null, 1));
                _columnsUsedUserises.put(StringTable.a(8915), new t0.a_2.a_3(StringTable.a(8913), StringTable.a(8914), true, 0, null, 1));
                _columnsUsedUserises.put(StringTable.a(8918), new t0.a_2.a_3(StringTable.a(8916), StringTable.a(8917), true, 0, null, 1));
                final HashSet<t0.a_2.b_2> _foreignKeysUsedUserises = new HashSet<t0.a_2.b_2>(0);
                final HashSet<t0.a_2.d> _indicesUsedUserises = new HashSet<t0.a_2.d>(0);
                final t0.a_2 _infoUsedUserises = new t0.a_2(StringTable.a(8919), _columnsUsedUserises, _foreignKeysUsedUserises, _indicesUsedUserises);
                // The live table is read from _db under the same name as the expected description
                // above.
                final t0.a_2 _existingUsedUserises = t0.a_2.a(_db, StringTable.a(8919));
                // On any difference, both descriptions go into the failure message, so the
                // mismatch can be read from it.
                if (!_infoUsedUserises.equals(_existingUsedUserises)) {
                    return new q_2.b_2(false, StringTable.a(8920) + _infoUsedUserises + StringTable.a(8921) + _existingUsedUserises);
                }
                return new q_2.b_2(true, null);
            }
        }, StringTable.a(2911), StringTable.a(2912));
        final v0.c_2.b_2.a_2 _sqliteConfigBuilder = v0.c_2.b_2.a(config.a);
        _sqliteConfigBuilder.b = config.b;
        _sqliteConfigBuilder.c = _openCallback;
        final v0.c_2.b_2 _sqliteConfig = _sqliteConfigBuilder.a();
        final v0.c_2 _helper = config.c.a(_sqliteConfig);
        return _helper;
    }

    @Override
    public List<s0.a_2> getAutoMigrations(
            Map<Class<Object> , Object> autoMigrationSpecsMap) {
        // No automatic migrations are declared, and none need specs.
        s0.a_2[] str = new s0.a_2[0];
        return Arrays.asList(str);
    }

    @Override
    public Set<Class<Object>> getRequiredAutoMigrationSpecs() {
        final HashSet<Class<Object>> _autoMigrationSpecsSet = new HashSet<Class<Object>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public java.util.Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // The DAO needs no converters supplied from outside.
        _typeConvertersMap.put(UsedUsersDao.class, UsedUsersDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public UsedUsersDao getUsedUsersDao() {
        if (_usedUsersDao != null) {
            return _usedUsersDao;
        } else {
            synchronized(this) {
                // Checked again under the lock so two threads that both saw null still create only
                // one DAO.
                if(_usedUsersDao == null) {
                    _usedUsersDao = new UsedUsersDao_Impl(this);
                }
                return _usedUsersDao;
            }
        }
    }
}
