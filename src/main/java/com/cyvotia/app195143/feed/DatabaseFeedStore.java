package com.cyvotia.app195143.feed;

import android.content.Context;

import com.cyvotia.app195143.db.DatabaseManager;
import com.cyvotia.app195143.db.FeedSync;
import com.cyvotia.app195143.error.ErrorReporter;
import com.cyvotia.app195143.feed.components.Entity;
import com.cyvotia.app195143.feed.components.Feed;
import com.cyvotia.app195143.feed.components.FeedEntity;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.Collection;
import java.util.TreeSet;

/**
 * Implementation of {@link FeedSync}. This implementation
 * keeps track of items that already exist in the backing store, inserting
 * new items and marking stored items.
 * <br /><br />
 * All update/insert operations are bundled into a transaction.
 */
public final class DatabaseFeedStore extends FeedSync {

  ///////////////////////////////////// FIELDS /////////////////////////////////

  /** The database in which entity and feedEntity records are stored. */
  private OrmLiteSqliteOpenHelper dbHelper;

  /** The DAO for entity records. */
  Dao entityDao;

  /** The DAO for feedEntity records. */
  Dao feedEntityDao;

  /** The feed for which entities will be stored/synchronized. */
  Feed feed;

  /** Used to run code in a transaction. */
  private TransactionManager transactionManager;

  /** An empty <code>String[]</code>.  Used in query parameters that require an array. */
  private static final String[] EMPTY_ARGS = new String[0];

  /////////////////////////////// CONSTRUCTORS //////////////////////////////////

  /**
   * Initializes the store for the given Feed
   * @param context The current context
   * @param feed The feed for which records will be stored/synchronized
   * @throws java.sql.SQLException Thrown if there is a problem with any query
   * that is performed in the course of initializing this object.
   */
  public DatabaseFeedStore(Context context, Feed feed) throws SQLException {
    // Both DAOs and the transaction manager come from the same helper, so task writes share one
    // connection source.
    this.dbHelper = DatabaseManager.getInstance().getHelper(context);

    entityDao = dbHelper.getDao(Entity.class);
    feedEntityDao = dbHelper.getDao(FeedEntity.class);

    this.feed = feed;
    transactionManager = new TransactionManager(dbHelper.getConnectionSource());
  }

  /////////////////////////////////// METHODS ///////////////////////////////////

  /** {@inheritDoc} */
  @Override
  public Collection getStoredItems() {
    TreeSet<String> items = null;

    // if you change this query, make sure to change the column indexes below
    String sql = "SELECT E.url " +
                 "FROM Entity E " +
                    "INNER JOIN FeedEntity FE ON FE.entity_id = E.url " +
                    "INNER JOIN Feed F ON F.id = FE.feed_id " +
                 "WHERE F.id=?";

    GenericRawResults<String[]> result = null;

    try {
      // The feed id is bound as a string parameter, not concatenated into the SQL.
      result = entityDao.queryRaw(sql, String.valueOf(feed.getId()));
      items = new TreeSet<String>();

      for (Object resultobj : result.getResults()) {
        String[] row = (String[]) resultobj;
        // Column 0 is E.url, the only selected column; the TreeSet drops duplicate URLs and sorts
        // them.
        items.add(row[0]);
      }
    } catch (SQLException sqle) {
      ErrorReporter.report(sqle);
    } finally {
      try {
        if (result != null) {
          result.close();
        }
      } catch (SQLException sqle) {
        ErrorReporter.report(sqle);
      }
    }

    // Returns null, not an empty set, when the query fails, so callers must handle both.
    return items;
  }

  /** {@inheritDoc} */
  @Override
  public Collection lookupExisting(Collection items) {
    TreeSet<String> existing = null;

    GenericRawResults<String[]> result = null;

    // With null or empty input no query runs and null is returned, since an empty IN list would be
    // invalid SQL.
    if (items != null && items.size() > 0) {
      try {
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT E.url ");
        sql.append("FROM Entity E ");
        sql.append("WHERE E.url IN (");
        int i = 0;

        for (Object obj : items) {
          Entity entity = (Entity) obj;
          if (i > 0) {
            sql.append(",");
          }
          // double single quotes so a URL cannot break out of the SQL literal
          sql.append("'").append(String.valueOf(entity.getUrl()).replace("'", "''")).append("'");
          ++i;
        }

        sql.append(")");
        // Values are inlined into the SQL text, so the argument array is empty.
        result = entityDao.queryRaw(sql.toString(), EMPTY_ARGS);
        existing = new TreeSet<String>();

        for (Object resultobj : result.getResults()) {
          String[] row = (String[])resultobj;
          existing.add(row[0]);
        }
      } catch(SQLException sqle) {
        // just log it; "existing" may be null or incomplete
        ErrorReporter.report(sqle);
      } finally {
        try {
          if (result != null) {
            result.close();
          }
        } catch (SQLException sqle) {
          ErrorReporter.report(sqle);
        }
      }
    }

    // Holds only URLs already present in any feed, not just this one; null on empty input or on
    // query failure.
    return existing;
  }

  /** {@inheritDoc} */
  @Override
  public int insertItems(Collection items) {
    int numInserted = 0;
    if (items != null) {
      try {
        InsertEntitiesTask task = new InsertEntitiesTask(this, items);
        // Runs all inserts in one transaction, so a failure rolls back the whole batch and the
        // method returns 0.
        numInserted = (Integer) transactionManager.callInTransaction(task);
      } catch (SQLException sqle) {
        ErrorReporter.report(sqle);
      }
    }
    return numInserted;
  }

  /** {@inheritDoc} */
  @Override
  public int updateItems(Collection items) {
    int numUpdated = 0;
    if (items != null) {
      try {
        MarkEntitiesTask task = new MarkEntitiesTask(this, items);
        // Same transaction rule as inserts: an exception rolls back every mark and leaves the
        // count at 0.
        numUpdated = (Integer) transactionManager.callInTransaction(task);
      } catch (SQLException sqle) {
        ErrorReporter.report(sqle);
      }
    }
    return numUpdated;
  }
}
