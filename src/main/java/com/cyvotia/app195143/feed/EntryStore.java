/*
 * Deletes older status-1 entities while keeping a set number of them. The constructor takes the
 * shared helper from DatabaseManager and builds the DAOs and a TransactionManager over its
 * connection source. removeStaleEntries reads URLs with a raw cursor, then hands the surplus URLs
 * to EntryPurgeTask inside one transaction.
 */
package com.cyvotia.app195143.feed;

import android.content.Context;
import android.database.Cursor;

import com.cyvotia.app195143.db.DatabaseManager;
import com.cyvotia.app195143.feed.components.Entity;
import com.cyvotia.app195143.feed.components.FeedEntity;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

public final class EntryStore {

	Dao<Entity, Integer> entityDao;
	Dao<FeedEntity, Integer> feedEntityDao;

	private OrmLiteSqliteOpenHelper dbHelper;
	private TransactionManager transactionManager;

	public EntryStore(Context ctx) throws SQLException {

		dbHelper = DatabaseManager.getInstance().getHelper(ctx);
		entityDao = dbHelper.getDao(Entity.class);
		feedEntityDao = dbHelper.getDao(FeedEntity.class);
		transactionManager = new TransactionManager(dbHelper.getConnectionSource());
	}

	/**
	 * Returns the count the purge task reports, or 0 when fewer than keep rows match. For example,
	 * keep 3 with five matching rows keeps the first two and passes the last three URLs to the
	 * purge. The query has no ORDER BY, so "first" follows the order SQLite returns.
	 */
	public int removeStaleEntries(int keep) throws SQLException {

		int deleted = 0;
		Cursor cursor = null;
		Set<String> set = null;

		try {
			cursor = dbHelper.getReadableDatabase().rawQuery(
				"SELECT E.url FROM Entity E where E.status=?", new String[] {
					String.valueOf(1)
				});

			// rows after the first (keep - 1) ones are collected for removal
			if (cursor.getCount() >= keep) {
				int i = 0;

				// The loop stops on the row at index keep - 1, which is then the first row
				// collected.
				while ((i < keep) && cursor.moveToNext()) {
					++i;
				}

				if (!cursor.isAfterLast()) {
					set = new HashSet<String>();

					do {
						// Duplicate URLs collapse into one entry in the set.
						set.add(cursor.getString(0));
					}
					while (cursor.moveToNext());
				}
			}

			// The cursor is closed and nulled before the write transaction, so the finally block
			// does not close it a second time.
			cursor.close();
			cursor = null;

			if ((set != null) && (set.size() > 0)) {
				deleted = (int) transactionManager.callInTransaction(new EntryPurgeTask(this, set));
			}
		}
		finally {
			if ((cursor != null) && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return deleted;
	}
}
