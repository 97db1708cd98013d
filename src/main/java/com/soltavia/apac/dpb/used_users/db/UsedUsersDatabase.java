/*
 * Declares the Room database that exposes UsedUsersDao and keeps one process-wide instance of it.
 * getDatabase forwards to the companion. The companion builds the database on first call under a
 * lock and returns the cached instance afterwards.
 */
package com.soltavia.apac.dpb.used_users.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import strings.StringTable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class UsedUsersDatabase extends RoomDatabase {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    /**
     * volatile makes an instance published inside the lock visible to threads that read it without
     * locking.
     */
    private static volatile UsedUsersDatabase INSTANCE;

    public abstract UsedUsersDao getUsedUsersDao();

    public static UsedUsersDatabase getDatabase(Context context) {
        return Companion.getDatabase(context);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final UsedUsersDatabase getDatabase(Context context) {
            Intrinsics.checkNotNullParameter(context, StringTable.a(1246));
            UsedUsersDatabase db = UsedUsersDatabase.INSTANCE;
            // Double-checked locking: the fast path reads the field once without locking, and the
            // check inside the lock stops two threads from both building the database.
            if (db == null) {
                synchronized (this) {
                    if (UsedUsersDatabase.INSTANCE != null) return UsedUsersDatabase.INSTANCE;
                    // The singleton outlives the context passed in, so it holds the application
                    // context rather than a shorter-lived one.
                    Context applicationContext = context.getApplicationContext();
                    Intrinsics.checkNotNullExpressionValue(applicationContext, StringTable.a(1247));
                    // allowMainThreadQueries lets the blocking DAO methods run on the main thread
                    // without Room throwing.
                    db = Room.databaseBuilder(applicationContext, UsedUsersDatabase.class, StringTable.a(1248)).allowMainThreadQueries().build();
                    UsedUsersDatabase.Companion companion = UsedUsersDatabase.Companion;
                    UsedUsersDatabase.INSTANCE = db;
                }
            }
            return db;
        }
    }
}
