/*
 * Creates cursors for a SupportSQLiteQuery: when the framework hands over the compiled query, the
 * query's arguments are bound onto it through an SQLiteProgramBinder, and a plain SQLiteCursor is
 * returned over it.
 */
package app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import androidx.sqlite.db.SupportSQLiteQuery;

import securestorage.SecureStorage;

import strings.StringTable;

public final class TrackingCursorFactory implements SQLiteDatabase.CursorFactory {
   public final SupportSQLiteQuery tracker;

   public TrackingCursorFactory(SupportSQLiteQuery tracker) {
      super();
      this.tracker = tracker;
   }

   @Override
   public final Cursor newCursor(SQLiteDatabase database, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
      SupportSQLiteQuery tracker = this.tracker;
      SecureStorage.requireNotNull(tracker, StringTable.get(761));
      SecureStorage.checkNotNull(query);
      // Binding happens before the cursor is built over the same query, so the rows it reads
      // reflect these arguments.
      tracker.bindTo(new SQLiteProgramBinder(query));
      return new SQLiteCursor(driver, editTable, query);
   }
}
