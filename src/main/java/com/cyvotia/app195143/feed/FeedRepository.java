/*
 * Looks up and loads feeds by feed URL, and stops the repository.
 */
package com.cyvotia.app195143.feed;

import com.cyvotia.app195143.callback.ResultCallback;
import com.cyvotia.app195143.feed.components.Entity;
import com.cyvotia.app195143.feed.components.Feed;

/**
 * Lookup and loading of feeds, keyed by feed URL.
 */
public interface FeedRepository {

  public Feed getFeed(String feedUrl);
  
  /**
   * An entity is addressed by both its feed's URL and its own URL.
   */
  public Entity getEntity(String feedUrl, String entityUrl);

  public void stop();
  
  public void loadFeed(String feedUrl, ResultCallback listener);

  public Feed findFeed(String feedUrl);
}
