/*
 * Abstract base for feed parsers: subclasses turn a feed's XML stream, given with its URL, into a
 * Feed.
 */
package com.cyvotia.app195143.feed;

import com.cyvotia.app195143.feed.components.Feed;

import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * base class for all feed parsers..
 */
public abstract class FeedParser
{
  public abstract Feed parseFeed(String feedUrl, InputStream feedData)
      throws SAXException, ParserConfigurationException;
}
