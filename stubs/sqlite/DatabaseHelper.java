package sqlite;

import android.database.sqlite.SQLiteDatabase;

import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

/**
 * Stand-in for the internals of androidx.sqlite's framework open helper that its corruption
 * handler works with, which the library does not make public: the holder of the one database
 * wrapper, and the callback that takes each corrupt file.
 */
public final class DatabaseHelper {

   private DatabaseHelper() {
   }

   /** Receives the path of each database file found corrupt. */
   public interface CorruptionCallback {
      void onCorruptFile(String path);
   }

   /** Holds the one wrapper of the helper's open database. */
   public static final class DatabaseRef {
      public FrameworkSQLiteDatabase db;

      /** The held wrapper while it still wraps database; else a new wrapper, which is kept. */
      public FrameworkSQLiteDatabase wrap(SQLiteDatabase database) {
         FrameworkSQLiteDatabase current = this.db;
         if (current == null || !current.isDelegate(database)) {
            current = new FrameworkSQLiteDatabase(database);
            this.db = current;
         }
         return current;
      }
   }
}
