/*
 * Responds to SQLite corruption by wrapping the failing database through the DatabaseRef, logging
 * it with Log.e, and passing each affected file path to the CorruptionCallback. A closed database
 * yields only its own path. An open one is first asked for its attached databases and then closed.
 * The paths are reported in the finally block, so they still reach the callback if closing throws
 * an unchecked exception.
 */
package app.database;

import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;
import android.util.Pair;

import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper;

import java.io.Closeable;
import java.io.IOException;

import securestorage.SecureStorage;

import sqlite.DatabaseHelper;

import strings.StringTable;

public final class CorruptionHandler implements DatabaseErrorHandler {
   public final DatabaseHelper.CorruptionCallback callback;
   public final DatabaseHelper.DatabaseRef helperCallback;

   public CorruptionHandler(DatabaseHelper.CorruptionCallback callback, DatabaseHelper.DatabaseRef helperCallback) {
      super();
      this.callback = callback;
      this.helperCallback = helperCallback;
   }

   @Override
   public final void onCorruption(SQLiteDatabase database) {
      DatabaseHelper.CorruptionCallback callback = this.callback;
      DatabaseHelper.DatabaseRef helperCallback = this.helperCallback;
      SecureStorage.requireNotNull(callback, StringTable.get(764));
      SecureStorage.requireNotNull(helperCallback, StringTable.get(765));
      SecureStorage.checkNotNullWithTrace(database, StringTable.get(766));
      FrameworkSQLiteDatabase wrapped = helperCallback.wrap(database);
      String pathMessage = StringTable.get(767);
      StringBuilder message = new StringBuilder();
      message.append(StringTable.get(768));
      message.append(wrapped);
      message.append(StringTable.get(769));
      Log.e(StringTable.get(770), message.toString());
      // Attachments can only be listed on an open database, so a closed one reports just its main
      // path, or nothing when that path is null.
      if (!wrapped.isOpen()) {
         String path = wrapped.getPath();
         if (path != null) {
            callback.onCorruptFile(path);
         }
      } else {
         // Stays null if listing fails, which makes the finally block fall back to the main path.
         Iterable attachedDatabases = null;

         try {
            try {
               // Queried before close(), while the connection can still answer.
               attachedDatabases = wrapped.getAttachedDbs();
            } catch (SQLiteException ignored) {
               // the attached databases cannot be listed; fall back to the main file
            }

            try {
               // close() may throw an undeclared IOException
               ((Closeable)wrapped).close();
            } catch (IOException ignored) {
               // closing is best effort here
            }
         } finally {
            // Reports every attached database file, or the main file when none are known.
            if (attachedDatabases != null) {
               // Each Pair's second element is the attached file's path; a null path fails the
               // check before the callback sees it.
               for (Pair pair : (Iterable<Pair>)attachedDatabases) {
                  Object second = pair.second;
                  SecureStorage.checkNotNullWithTrace(second, pathMessage);
                  callback.onCorruptFile((String)second);
               }
            } else {
               String path = wrapped.getPath();
               if (path != null) {
                  callback.onCorruptFile(path);
               }
            }
         }
      }
   }
}
