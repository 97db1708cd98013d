package com.soltavia.apac.dpb.used_users.db;

import android.content.Context;

import androidx.room.RoomDatabase;

import strings.StringTable;

public abstract class UsedUsersDatabase extends RoomDatabase {
    public static final Companion Companion = new Companion((s8.d) null);
    /**
     * volatile so a thread reading INSTANCE sees the fully assigned database.
     */
    private static volatile UsedUsersDatabase INSTANCE;

    public abstract UsedUsersDao getUsedUsersDao();

    public static final class Companion {
        private Companion() {
        }

        public Companion(s8.d marker) {
            this();
        }

        public final UsedUsersDatabase getDatabase(Context context) {
            e6.a_2.B(context, StringTable.a(1246));
            UsedUsersDatabase db = UsedUsersDatabase.INSTANCE;
            if (db == null) {
                synchronized (this) {
                    // The application context is used so the singleton does not keep the
                    // shorter-lived context that was passed in.
                    Context applicationContext = context.getApplicationContext();
                    e6.a_2.A(applicationContext, StringTable.a(1247));
                    db = (UsedUsersDatabase) e4.a_2.J(applicationContext, UsedUsersDatabase.class, StringTable.a(1248)).b();
                    UsedUsersDatabase.Companion companion = UsedUsersDatabase.Companion;
                    UsedUsersDatabase.INSTANCE = db;
                }
            }
            return db;
        }
    }
}
