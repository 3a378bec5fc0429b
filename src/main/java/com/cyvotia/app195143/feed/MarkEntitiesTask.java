package com.cyvotia.app195143.feed;

import com.cyvotia.app195143.feed.components.Entity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.concurrent.Callable;

/**
 * Task used to mark a list of items (status 1) in the backing store.
 */
final class MarkEntitiesTask implements Callable {

  ///////////////////////////////////// FIELDS /////////////////////////////////

  /** The store in which the items are being marked. */
  private DatabaseFeedStore store;
  
  /** The <code>String</code> IDs of items to be marked in the store. */
  private Collection urls;

  ///////////////////////////////// CONSTRUCTORS ///////////////////////////////

  /**
   * Initializes a new mark task.
   * @param store The store in which the items are being marked.
   * @param urls The <code>String</code> IDs of items to be marked in the store.
   */
  MarkEntitiesTask(DatabaseFeedStore store, Collection urls) {
    this.store = store;
    this.urls = urls;
  }

  //////////////////////////////////// METHODS /////////////////////////////////
  
  /** {@inheritDoc} */
  @Override
  public final Object call() throws SQLException {
    int successes = 0;
    
    for (Object obj : urls) {
      String url = (String) obj;
      // IDs not found in the store are skipped silently and do not count as successes.
      Entity e = (Entity) store.entityDao.queryForId(url);
      
      boolean success = false;
      
      if (e != null) {
        // Status 1 is the marked state this task exists to set, stamped with the modification
        // time.
        e.setStatus(1);
        e.setDateModified(new Date());
        success = store.entityDao.update(e) == 1;
      }
      
      if (success) {
        ++successes;
      }
    }
    
    return successes;
  }
}
