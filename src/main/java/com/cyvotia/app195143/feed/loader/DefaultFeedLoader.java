package com.cyvotia.app195143.feed.loader;

public final class DefaultFeedLoader extends BaseFeedLoader
{
    /**
     * Built with no parser or downloader, so getCache returns null unless something else sets
     * them.
     */
    protected DefaultFeedLoader()
    {
        super(null, null);
    }
}
