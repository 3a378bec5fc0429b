package com.cyvotia.app195143.feed.loader;

import com.cyvotia.app195143.feed.FeedParser;
import com.cyvotia.app195143.loader.DataFetcher;
import com.cyvotia.app195143.loader.Flagged;
import com.cyvotia.app195143.loader.Keyed;
import com.cyvotia.app195143.net.Downloader;

import java.io.InputStream;

/**
 * Parses downloaded feed data into a FeedLoadResult.
 */
public abstract class BaseFeedLoader extends DataFetcher
{
    private FeedParser cache;

    public BaseFeedLoader(FeedParser cache,
        Downloader fetcher)
    {
        super(fetcher);
        this.cache = cache;
    }

    @Override
    public final Flagged createResult() {
        return new FeedLoadResult();
    }

    @Override
    public final void parse(Flagged result, Keyed url,
        InputStream download)
    {
        // Safe only because createResult always returns a FeedLoadResult for this loader.
        FeedLoadResult fr = (FeedLoadResult) result;
        fr.setFeed(cache.parseFeed(url.getKey(),
            download));
        // Marks the result as a successful load even when parseFeed returns null; callers check
        // getFeed separately.
        fr.setFlags(16777217);
    }

    public final FeedParser getCache() {
        return cache;
    }

}
