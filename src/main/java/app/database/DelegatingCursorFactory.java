/*
 * Adapts a four-argument function into SQLiteDatabase.CursorFactory: each newCursor call passes
 * its database, driver, edit table and query to the delegate and returns the Cursor it builds.
 */
package app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import kotlin.jvm.functions.Function4;

import securestorage.SecureStorage;

import strings.StringTable;

public final class DelegatingCursorFactory implements SQLiteDatabase.CursorFactory {
   public final Function4<SQLiteDatabase, SQLiteCursorDriver, String, SQLiteQuery, Cursor> delegate;

   public DelegatingCursorFactory(Function4<SQLiteDatabase, SQLiteCursorDriver, String, SQLiteQuery, Cursor> delegate) {
      super();
      this.delegate = delegate;
   }

   @Override
   public final Cursor newCursor(SQLiteDatabase database, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
      Function4<SQLiteDatabase, SQLiteCursorDriver, String, SQLiteQuery, Cursor> delegate = this.delegate;
      // The constructor does not check the delegate, so a null one fails here, at the first cursor
      // request.
      SecureStorage.requireNotNull(delegate, StringTable.get(641));
      return (Cursor)delegate.invoke(database, driver, editTable, query);
   }
}
