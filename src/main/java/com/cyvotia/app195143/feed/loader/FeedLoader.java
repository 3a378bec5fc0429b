/*
 * Concrete BaseFeedLoader built from the given parser and downloader; it adds nothing of its own.
 */
package com.cyvotia.app195143.feed.loader;

import com.cyvotia.app195143.feed.FeedParser;
import com.cyvotia.app195143.net.Downloader;

public final class FeedLoader extends BaseFeedLoader
{
    public FeedLoader(FeedParser cache, Downloader fetcher) {
        super(cache, fetcher);
    }
}
