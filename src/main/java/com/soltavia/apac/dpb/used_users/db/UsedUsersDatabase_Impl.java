/*
 * Supplies the Room machinery behind UsedUsersDatabase. Room.databaseBuilder instantiates this
 * class, which builds the open helper for schema version 1. That helper creates the tables on
 * first open, validates the one table against the expected four-column layout on later opens, and
 * wires the invalidation tracker when the database opens. clearAllTables empties the data outside
 * the main thread. getUsedUsersDao lazily creates a single UsedUsersDao_Impl bound to this
 * database. The type-converter and auto-migration queries report nothing to supply.
 */
package com.soltavia.apac.dpb.used_users.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import strings.StringTable;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;


public final class UsedUsersDatabase_Impl extends UsedUsersDatabase {
    /**
     * volatile so the DAO built under the lock in getUsedUsersDao is visible to unlocked readers.
     */
    private volatile UsedUsersDao _usedUsersDao;

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because there are no shadow tables or views; the tracker watches the
        // single named table.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, StringTable.a(2910));
    }

    @Override
    public void clearAllTables() {
        // Throws if called on the main thread, even though the builder allows main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL(StringTable.a(2909));
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs after the transaction has ended, whether it succeeded or not. The final
            // statement runs only when no outer transaction is still open on this connection.
            _db.query(StringTable.a(2908)).close();
            if (!_db.inTransaction()) {
                _db.execSQL(StringTable.a(2907));
            }
        }
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Delegate(1) sets schema version 1. The two trailing strings are the identity hashes
        // RoomOpenHelper compares against those stored in the file.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Runs only when the file is first created, executing three statements in order.
                _db.execSQL(StringTable.a(8902));
                _db.execSQL(StringTable.a(8903));
                _db.execSQL(StringTable.a(8904));
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL(StringTable.a(8905));
                // Each registered callback is only checked for null; a null entry throws
                // NullPointerException, and no callback method is called.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        Objects.requireNonNull((RoomDatabase.Callback) mCallbacks.get(_i));
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        Objects.requireNonNull((RoomDatabase.Callback) mCallbacks.get(_i));
                        Intrinsics.checkNotNullParameter(_db, StringTable.a(8906));
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The database must be stored and the tracker initialised before callbacks run, so
                // their onOpen sees a ready database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes FTS sync triggers before any migration runs.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Expected layout with four columns, all not-null. Only the first column has
                // primary-key position 1; the others have 0.
                final HashMap<String, TableInfo.Column> _columnsUsedUserises = new HashMap<String, TableInfo.Column>(4);
                _columnsUsedUserises.put(StringTable.a(8909), new TableInfo.Column(StringTable.a(8907), StringTable.a(8908), true, 1, null, 1));
                _columnsUsedUserises.put(StringTable.a(8912), new TableInfo.Column(StringTable.a(8910), StringTable.a(8911), true, 0, null, 1));
                _columnsUsedUserises.put(StringTable.a(8915), new TableInfo.Column(StringTable.a(8913), StringTable.a(8914), true, 0, null, 1));
                _columnsUsedUserises.put(StringTable.a(8918), new TableInfo.Column(StringTable.a(8916), StringTable.a(8917), true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysUsedUserises = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesUsedUserises = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoUsedUserises = new TableInfo(StringTable.a(8919), _columnsUsedUserises, _foreignKeysUsedUserises, _indicesUsedUserises);
                final TableInfo _existingUsedUserises = TableInfo.read(_db, StringTable.a(8919));
                // Any difference from the table read off disk returns a failed result whose
                // message holds both descriptions. RoomOpenHelper then rejects the open.
                if (!_infoUsedUserises.equals(_existingUsedUserises)) {
                    return new RoomOpenHelper.ValidationResult(false, StringTable.a(8920) + _infoUsedUserises + StringTable.a(8921) + _existingUsedUserises);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, StringTable.a(2911), StringTable.a(2912));
        // Wraps the open callback in a SQLite helper configuration that uses the configured name
        // and factory.
        final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
        _sqliteConfigBuilder.name(config.name);
        _sqliteConfigBuilder.callback(_openCallback);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public List<Migration> getAutoMigrations(
            Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        // No auto-migrations exist, so an empty list is returned.
        Migration[] str = new Migration[0];
        return Arrays.asList(str);
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public java.util.Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Maps the DAO to the empty list from UsedUsersDao_Impl, so the builder needs no provided
        // converters.
        _typeConvertersMap.put(UsedUsersDao.class, UsedUsersDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public UsedUsersDao getUsedUsersDao() {
        // Same double-checked pattern as the singleton: the DAO is created at most once per
        // database instance.
        if (_usedUsersDao != null) {
            return _usedUsersDao;
        } else {
            synchronized(this) {
                if(_usedUsersDao == null) {
                    _usedUsersDao = new UsedUsersDao_Impl(this);
                }
                return _usedUsersDao;
            }
        }
    }
}
