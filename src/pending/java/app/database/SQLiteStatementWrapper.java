package app.database;

import android.database.sqlite.SQLiteStatement;

import sqlite.SQLiteStatement2;

/**
 * Adds execution to the binder. The superclass's program and this statement are the same object.
 */
public final class SQLiteStatementWrapper extends SQLiteProgramBinder implements SQLiteStatement2 {
   public final SQLiteStatement statement;

   public SQLiteStatementWrapper(SQLiteStatement statement) {
      super(statement);
      this.statement = statement;
   }

   @Override
   public final int executeUpdateDelete() {
      return this.statement.executeUpdateDelete();
   }

   @Override
   public final long executeInsert() {
      // Returns the new row ID, or -1 if the insert fails, as SQLiteStatement does.
      return this.statement.executeInsert();
   }
}
