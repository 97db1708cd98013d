/*
 * Adds the execution methods of SupportSQLiteStatement to the binding methods inherited from
 * SQLiteProgramBinder; both sets act on the same SQLiteStatement.
 */
package app.database;

import android.database.sqlite.SQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class SQLiteStatementWrapper extends SQLiteProgramBinder implements SupportSQLiteStatement {
   public final SQLiteStatement statement;

   public SQLiteStatementWrapper(SQLiteStatement statement) {
      super(statement);
      // Holds the same object the superclass keeps as program, typed as SQLiteStatement so the
      // execution calls need no cast.
      this.statement = statement;
   }

   @Override
   public final void execute() {
      this.statement.execute();
   }

   @Override
   public final int executeUpdateDelete() {
      return this.statement.executeUpdateDelete();
   }

   @Override
   public final long executeInsert() {
      return this.statement.executeInsert();
   }

   @Override
   public final long simpleQueryForLong() {
      return this.statement.simpleQueryForLong();
   }

   @Override
   public final String simpleQueryForString() {
      return this.statement.simpleQueryForString();
   }
}
