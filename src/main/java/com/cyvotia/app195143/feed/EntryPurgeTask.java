/*
 * Deletes stored feed entries by URL through EntryStore's DAOs. For each URL it removes the
 * FeedEntity link rows first and then the Entity row, and it returns how many Entity rows were
 * deleted.
 */
package com.cyvotia.app195143.feed;

import com.cyvotia.app195143.component.AnalyticsComponent;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;

import java.sql.SQLException;
import java.util.Set;
import java.util.concurrent.Callable;

final class EntryPurgeTask implements Callable {

  private EntryStore store;
  private Set urls;

  EntryPurgeTask(EntryStore store, Set urls) {
    this.store = store;
    this.urls = urls;
  }

  @Override
  public final Object call() throws SQLException {
    int numdeleted = 0;

    for (Object obj : urls) {
      String url = (String) obj;

      AnalyticsComponent.getLogger().info("FeedEntryPurger purging entry " + url);

      // Link rows go first so that no FeedEntity row is left referencing a removed entity; their
      // deletions are not added to numdeleted.
      DeleteBuilder deleteBuilder = store.feedEntityDao.deleteBuilder();
      PreparedDelete prepared = (PreparedDelete) deleteBuilder.where().eq("entity_id", url).prepare();
      store.feedEntityDao.delete(prepared);

      deleteBuilder = store.entityDao.deleteBuilder();
      prepared = (PreparedDelete) deleteBuilder.where().eq("url", url).prepare();
      numdeleted += store.entityDao.delete(prepared);
    }
    return numdeleted;
  }
}
