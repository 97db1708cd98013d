/*
 * Lets support-library code bind arguments onto a framework-compiled SQLiteProgram.
 * SQLiteStatementWrapper extends it to add execution, and TrackingCursorFactory wraps each cursor
 * query in it so a SupportSQLiteQuery can bind its arguments.
 */
package app.database;

import android.database.sqlite.SQLiteProgram;

import androidx.sqlite.db.SupportSQLiteProgram;

import securestorage.SecureStorage;

import strings.StringTable;

/**
 * Exposes an SQLiteProgram through SupportSQLiteProgram. Every call is forwarded unchanged, with indices
 * 1-based as in SQLiteProgram.
 */
public class SQLiteProgramBinder implements SupportSQLiteProgram {
   public final SQLiteProgram program;

   public SQLiteProgramBinder(SQLiteProgram program) {
      super();
      // Null is rejected up front, so every forwarding method can use program without its own
      // check.
      SecureStorage.requireNotNull(program, StringTable.get(682));
      this.program = program;
   }

   @Override
   public final void bindBlob(int index, byte[] value) {
      this.program.bindBlob(index, value);
   }

   @Override
   public final void bindDouble(int index, double value) {
      this.program.bindDouble(index, value);
   }

   @Override
   public final void bindLong(int index, long value) {
      this.program.bindLong(index, value);
   }

   @Override
   public final void bindNull(int index) {
      this.program.bindNull(index);
   }

   @Override
   public final void bindString(int index, String value) {
      // A null string fails here; a null parameter has to be bound with bindNull instead.
      SecureStorage.requireNotNull(value, StringTable.get(683));
      this.program.bindString(index, value);
   }

   @Override
   public final void clearBindings() {
      this.program.clearBindings();
   }

   @Override
   public final void close() {
      this.program.close();
   }
}
