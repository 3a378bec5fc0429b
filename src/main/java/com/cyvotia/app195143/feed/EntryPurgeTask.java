package com.cyvotia.app195143.feed;

import com.cyvotia.app195143.component.AnalyticsComponent;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;

import java.sql.SQLException;
import java.util.Set;
import java.util.concurrent.Callable;

final class EntryPurgeTask implements Callable {

  private EntryStore em;
  private Set urls;

  EntryPurgeTask(EntryStore em, Set urls) {
    this.em = em;
    this.urls = urls;
  }

  @Override
  public final Object call() throws SQLException {
    int numdeleted = 0;

    // The feed links are deleted before the entity rows for each URL, so no link is left pointing
    // at a removed entity.
    for (Object obj : urls) {
      String url = (String) obj;

      AnalyticsComponent.getLogger().info("FeedEntryPurger purging entry " + url);

      DeleteBuilder deleteBuilder = em.feedEntityDao.deleteBuilder();
      PreparedDelete prepared = (PreparedDelete) deleteBuilder.where().eq("entity_id", url).prepare();
      em.feedEntityDao.delete(prepared);

      deleteBuilder = em.entityDao.deleteBuilder();
      prepared = (PreparedDelete) deleteBuilder.where().eq("url", url).prepare();
      // Only entity rows are counted; deleted link rows are not included in the returned total.
      numdeleted += em.entityDao.delete(prepared);
    }
    return numdeleted;
  }
}
