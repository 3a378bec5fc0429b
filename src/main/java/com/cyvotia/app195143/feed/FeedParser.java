package com.cyvotia.app195143.feed;

import com.cyvotia.app195143.feed.components.Feed;

import java.io.InputStream;

/**
 * base class for all feed parsers..
 */
public abstract class FeedParser
{
  /**
   * Returns the parsed feed for the given URL and stream of raw data.
   */
  public abstract Feed parseFeed(String feedUrl, InputStream feedData);
}
