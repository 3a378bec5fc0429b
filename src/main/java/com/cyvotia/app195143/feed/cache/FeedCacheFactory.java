package com.cyvotia.app195143.feed.cache;

import com.cyvotia.app195143.cache.CacheFactory;
import com.cyvotia.app195143.cache.Persistable;

/**
 * Builds feed cache entries for a feed URL key, linked to the feed cache.
 */
public final class FeedCacheFactory implements CacheFactory
{
    private FeedCache cache;

    public FeedCacheFactory(FeedCache cache)
    {
        this.cache = cache;
    }

    @Override
    public Persistable create(Comparable key)
    {
        CacheFeedRef result = new CacheFeedRef();
        // Keys must be String feed URLs; any other key fails this cast.
        result.setUrl((String) key);
        // Links the entry back to its cache.
        result.setCache(this.cache);

        return result;
    }
}
