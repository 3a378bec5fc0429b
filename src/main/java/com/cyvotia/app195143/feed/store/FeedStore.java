package com.cyvotia.app195143.feed.store;

import com.cyvotia.app195143.callback.ResultCallback;
import com.cyvotia.app195143.feed.DomFeedParser;
import com.cyvotia.app195143.feed.cache.CacheFeedRef;
import com.cyvotia.app195143.feed.cache.FeedCache;
import com.cyvotia.app195143.feed.cache.FeedCacheFactory;
import com.cyvotia.app195143.feed.components.Entity;
import com.cyvotia.app195143.feed.components.Feed;
import com.cyvotia.app195143.feed.loader.FeedLoader;
import com.cyvotia.app195143.net.Downloader;

/**
 * Feeds kept in the feed cache: loads go through the cache, which downloads and parses a feed
 * it does not hold yet.
 */
public final class FeedStore {
    private FeedCache cache;

    public FeedStore(FeedCache cache, Downloader downloader) {
        this.cache = cache;
        // This replaces any loader and factory the cache had, so with two stores on one cache the
        // last one wins.
        this.cache.setLoader(new FeedLoader(new DomFeedParser(), downloader));
        this.cache.setFactory(new FeedCacheFactory(cache));
    }

    /**
     * The callback's onComplete and onSuccess receive the Feed.
     */
    public final void load(String url, ResultCallback callback) {
        // A feed the cache does not hold is downloaded and parsed by the loader set above.
        cache.loadFeed(url, callback);
    }

    public final void cancelAll() {
        // Stops the cache's pending loads.
        cache.stop();
    }

    public final Feed getFeed(String url) {
        return cache.getFeed(url);
    }

    public final Entity getEntity(String feedUrl, String entryUrl) {
        return cache.getEntity(feedUrl, entryUrl);
    }

    public final Feed findFeed(String url) {
        return cache.findFeed(url);
    }

    /**
     * Holds the feed for its URL in the cache, so readers of the store see it.
     */
    public final void setFeed(String url, Feed feed) {
        ((CacheFeedRef) cache.get(url)).setFeed(feed);
    }
}
