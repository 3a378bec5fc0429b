package com.cyvotia.app195143.feed;

import com.cyvotia.app195143.feed.components.Entity;
import com.cyvotia.app195143.feed.components.FeedEntity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.concurrent.Callable;

/**
 * Task used to insert a list of items into the backing store.
 */
final class InsertEntitiesTask implements Callable {

  ///////////////////////////////////// FIELDS /////////////////////////////////

  /** The store to which items will be inserted. */
  private DatabaseFeedStore store;
  
  /** The items to be inserted into the store. */
  private Collection entities;

  ///////////////////////////////// CONSTRUCTORS ///////////////////////////////

  /**
   * Initialize a new insert task.
   * @param store    The store to which items will be inserted.
   * @param entities The items to be inserted into the store.
   */
  InsertEntitiesTask(DatabaseFeedStore store, Collection entities) {
    this.store = store;
    this.entities = entities;
  }

  //////////////////////////////////// METHODS /////////////////////////////////

  /** {@inheritDoc} */
  @Override
  public final Object call() throws SQLException {
    int successes = 0;
    
    for (Object obj : entities) {
      Entity entity = (Entity) obj;
      // Every entity gets the same kind of fresh creation time here, overwriting any value it came
      // with.
      entity.setDateCreated(new Date());
      // A row counts only if both the entity insert and its feed link each report exactly one
      // affected row.
      boolean success = store.entityDao.create(entity) == 1;
      
      FeedEntity join = new FeedEntity();
      join.setFeed(store.feed);
      join.setEntity(entity);
      // The link ties the entity to this store's feed; without it the entity would not show up in
      // getStoredItems for the feed.
      success &= store.feedEntityDao.create(join) == 1;
      
      if (success) {
        ++successes;
      }
    }
    
    // Counts fully linked entities, not rows; an SQLException from either create aborts the loop
    // and propagates to the transaction caller.
    return successes;
  }
}
