/*
 * Caches feed refs keyed by URL and also serves as the FeedRepository that screens use to look up
 * feeds and entries. loadFeed hands the URL and a FeedCacheCallback, which wraps the caller's
 * callback, to the QueuedCache base. loadData attaches this cache to each CacheFeedRef so the ref
 * can reach the shared loader. getFeed, findFeed and getEntity read whatever ref the base cache
 * holds and return null when there is none. initialize applies the TTL, capacity and reap settings
 * from properties.
 */
package com.cyvotia.app195143.feed.cache;

import android.content.Context;

import com.cyvotia.app195143.cache.Persistable;
import com.cyvotia.app195143.cache.load.QueuedCache;
import com.cyvotia.app195143.callback.ResultCallback;
import com.cyvotia.app195143.config.PropertiesConfig;
import com.cyvotia.app195143.feed.FeedRepository;
import com.cyvotia.app195143.feed.components.Entity;
import com.cyvotia.app195143.feed.components.Feed;
import com.cyvotia.app195143.feed.loader.BaseFeedLoader;
import com.cyvotia.app195143.util.StorageUtils;

public final class FeedCache extends QueuedCache implements
	FeedRepository
{
    /**
     * Shared by every CacheFeedRef; getLocalStatus uses its parser without a null check, so it
     * should be set before refs load.
     */
    private BaseFeedLoader loader;

    public FeedCache()
    {
        super(null, 0, 0);
    }

    @Override
    public final boolean loadData(Comparable url,
        Persistable data)
    {
    	((CacheFeedRef)data).setCache(this);
        // The cast requires every Persistable passed here to be a CacheFeedRef. The cache link is
        // set before the base load so the ref's load methods can reach the loader.
        return super.loadData(url, data);
    }

    public final BaseFeedLoader getLoader() {
        return loader;
    }

    public final void setLoader(BaseFeedLoader loader) {
        this.loader = loader;
    }

    @Override
    public final Feed getFeed(String url) {
        CacheFeedRef ref = (CacheFeedRef) super.get(url);
        // Returns null both when no ref is held for the URL and when the ref holds no feed.
        return (ref != null) ? ref.getFeed() : null;
    }

    @Override
    public final Feed findFeed(String url)
    {
    	return getFeed(url);
    }

	@Override
	public final Entity getEntity(String feedUrl, String detailUrl)
	{
    	// No entity when the feed is not in memory.
    	Feed feed = getFeed(feedUrl);
    	// Returns null when the feed is not held or when no entry matches the detail URL.
    	return (feed != null) ? feed.findByUrl(detailUrl) : null;
	}

    @Override
    public final void loadFeed(String url,
            ResultCallback cb)
    {
        // Wrapping the callback means the caller receives the Feed itself rather than the
        // CacheFeedRef.
        super.loadData(url, new FeedCacheCallback(this, cb));
    }

    @Override
    public final void initialize(Context ctx) {
        super.initialize(ctx);

        // Set defaults based on the properties.
        setDefaultTtl(PropertiesConfig.getInstance()
            .getLong("feed.cache.defaultTTL", -1L));
        // Mounted external storage reads its own capacity property; both properties default to
        // 5242880 bytes (5 × 1024 × 1024).
        if(StorageUtils.isExternalStorageMounted()) {
            setMaxCapacityBytes(PropertiesConfig
                .getInstance()
                    .getLong(
                        "feed.cache.maxSDCapacityBytes",
                        5242880L
                    )
            );
        } else {
            setMaxCapacityBytes(PropertiesConfig
                .getInstance().getLong(
                    "feed.cache.maxCapacityBytes",
                    5242880L
            ));
        }
        // The TTL and the reap cycle both default to -1 when their properties are absent.
        setReapCycle(PropertiesConfig.getInstance()
            .getLong("feed.cache.reapCycle", -1L));
    }
    
    @Override
    protected final boolean isLoadForced() {
        return true;
    }

}
