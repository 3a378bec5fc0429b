package com.cyvotia.app195143.feed.loader;

import com.cyvotia.app195143.feed.DomFeedParser;

public final class DefaultFeedLoader extends BaseFeedLoader
{
    /**
     * Built with the DOM parser and no downloader.
     */
    protected DefaultFeedLoader()
    {
        super(new DomFeedParser(), null);
    }
}
