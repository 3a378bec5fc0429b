package com.cyvotia.app195143.statements;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * A {@link ScriptExecutor} which executes against a local sqlite database.
 */
public final class SqliteScriptExecutor extends AssetScriptExecutor {

	/**
	 * Not closed here; whoever passes the database in keeps ownership of it and closes it.
	 */
	private SQLiteDatabase database;
	
	/**
	 * Constructor that creates a sqlite {@link ScriptExecutor} which
	 * executes against the given database
	 * @param databaseToUse the database to use for {@link ScriptExecutor} statements
	 * @param assetNameToExecute the name of the asset holding the statements
	 */
	public SqliteScriptExecutor(SQLiteDatabase databaseToUse, String assetNameToExecute) {
		super(assetNameToExecute);
		database = databaseToUse;
	}

	/* (non-Javadoc)
	 * @see com.cyvotia.app195143.statements.ScriptExecutor#query(java.lang.String)
	 */
	@Override
	public final QueryResult query(String queryText) {
		// The cursor handed to CursorQueryResult must be closed by the caller through
		// QueryResult.close().
		Cursor result = database.rawQuery(queryText, null);
		return new CursorQueryResult(result);
	}

	/* (non-Javadoc)
	 * @see com.cyvotia.app195143.statements.ScriptExecutor#runUpdate(java.lang.String)
	 */
	@Override
	public final void runUpdate(String updateText) {
		// compileStatement holds a single statement, so each call runs one statement and never a
		// multi-statement script.
		SQLiteStatement updateStatement = database.compileStatement(updateText);
		try {
			updateStatement.execute();
		} finally {
			updateStatement.close();
		}
	}

	/* (non-Javadoc)
	 * @see com.cyvotia.app195143.statements.ScriptExecutor#runInsert(java.lang.String)
	 */
	@Override
	public final void runInsert(String insertText) {
		// Inserts run exactly like updates; a row id, if any, is not returned.
		SQLiteStatement insertStatement = database.compileStatement(insertText);
		try {
			insertStatement.execute();
		} finally {
			insertStatement.close();
		}
	}

}
