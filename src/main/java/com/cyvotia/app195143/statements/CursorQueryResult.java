package com.cyvotia.app195143.statements;

import android.database.Cursor;

/**
 * An implementation of a {@link QueryResult} for the Android
 * SQLite system
 */
public final class CursorQueryResult extends QueryResult {

	private boolean rowAvailable = false;
	
	/**
	 * The {@link Cursor} being wrapped by this {@link QueryResult}
	 */
	private Cursor cursor;
	
	/**
	 * Constructor that creates a {@link CursorQueryResult} for the
	 * given instance of a native {@link Cursor}
	 * @param c the cursor to wrap
	 */
	public CursorQueryResult(Cursor c) {
		cursor = c;
		// rowAvailable is false for an empty cursor, so hasCurrent is accurate before any read.
		rowAvailable = cursor.moveToFirst();
	}

	/* (non-Javadoc)
	 * @see com.cyvotia.app195143.statements.QueryResult#hasCurrent()
	 */
	@Override
	public final boolean hasCurrent() {
		return rowAvailable;
	}

	/* (non-Javadoc)
	 * @see com.cyvotia.app195143.statements.QueryResult#readBoolean()
	 */
	@Override
	public final boolean readBoolean() {
		// Index 1 is the second column, so the query must return at least two columns. Any value
		// other than 1 reads as false.
		boolean val = cursor.getInt(1) == 1;
		// Each read moves the cursor on, so a second read must first check hasCurrent.
		rowAvailable = cursor.moveToNext();
		return val;
	}

	/* (non-Javadoc)
	 * @see com.cyvotia.app195143.statements.QueryResult#readLong()
	 */
	@Override
	public final long readLong() {
		long val = cursor.getLong(1);
		rowAvailable = cursor.moveToNext();
		return val;
	}

	@Override
	public final boolean hasColumn(String name) {
		// getColumnIndex returns -1 for an unknown name; this works even when there are no rows.
		return cursor.getColumnIndex(name) >= 0;
	}
	
	/* (non-Javadoc)
	 * @see com.cyvotia.app195143.statements.QueryResult#close()
	 */
	@Override
	public final void close() {
		cursor.close();
	}

}
