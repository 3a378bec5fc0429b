/*
 * Cleans up stored entries in the background: the AsyncTask gives its first Context to a new
 * EntryStore and asks it to remove stale entries, bounded by the max.entries setting.
 */
package com.cyvotia.app195143.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app195143.ServiceManager;
import com.cyvotia.app195143.error.ErrorReporter;

import java.sql.SQLException;

/*
 * This task is responsible for removing old records from the database.
 */
public final class FeedCleanupTask extends AsyncTask<Context, Void, Void> {
  ///////////////////////////////// AsyncTask API //////////////////////////////////

  /** {@inheritDoc} */
  @Override
  protected Void doInBackground(Context... context) {
    return purgeOldEntries(context);
  }

  private static Void purgeOldEntries(Context... context) {
    try {
      // Only context[0] is used, and 100 is passed as getInt's default for max.entries; a failing
      // query is reported, not thrown.
      new EntryStore(context[0]).removeStaleEntries(
          ServiceManager.getInstance().getConfigComponent().getSettings().
            getInt("max.entries", 100));
    } catch (SQLException sqle) {
      ErrorReporter.report(sqle);
    }

    return null;
  }
}
