/*
 * Builds the feed pipeline at start. It creates a fallback downloader over HTTP and URL-connection
 * downloaders and a feed cache, then a feed store that combines the cache with that downloader,
 * and a FeedService exposed as a FeedRepository. The size limit comes from the PropertiesConfig
 * singleton, which ConfigComponent loads during its own start.
 */
package com.cyvotia.app195143.component;

import android.content.Context;

import com.cyvotia.app195143.config.PropertiesConfig;
import com.cyvotia.app195143.db.FeedService;
import com.cyvotia.app195143.net.Downloader;
import com.cyvotia.app195143.net.FallbackDownloader;
import com.cyvotia.app195143.net.HttpDownloader;
import com.cyvotia.app195143.net.UrlDownloader;
import com.cyvotia.app195143.feed.FeedRepository;
import com.cyvotia.app195143.feed.cache.FeedCache;
import com.cyvotia.app195143.feed.loader.BaseFeedLoader;
import com.cyvotia.app195143.feed.store.FeedStore;

import java.io.IOException;

public final class FeedComponent extends ComponentBase {
    private FeedRepository feedService;
    private FeedStore feedStore;
    private FeedCache feedCache;
    private Downloader feedProvider;

    public FeedComponent() {
        super();
    }

    @Override
	protected final boolean initialize(Context context) {
        HttpDownloader httpDownloader = new HttpDownloader(context);
        UrlDownloader urlDownloader = new UrlDownloader(context);
        // A missing setting gives 0x500000 bytes, which is 5,242,880 bytes (5 MiB).
        httpDownloader.setMaxSize(PropertiesConfig.getInstance().getLong("feed.provider.maxDataSizeBytes", 0x500000));
        // The URL downloader copies the HTTP limit, so both paths share one cap.
        urlDownloader.setMaxSize(httpDownloader.getMaxSize());
        this.feedProvider = new FallbackDownloader(httpDownloader, urlDownloader);
        this.feedProvider.init(context);
        this.feedCache = new FeedCache();
        this.feedStore = new FeedStore(this.feedCache, this.feedProvider);
        this.feedCache.initialize(context);
        this.feedService = new FeedService(context);
        return true;
    }

    public final FeedRepository getFeedService() {
        return this.feedService;
    }
    public final FeedStore getFeedStore() {
        return this.feedStore;
    }
    /**
     * The loader the feed store built and handed to the feed cache.
     */
    public final BaseFeedLoader getLoader() {
        return this.feedCache.getLoader();
    }

    @Override
	protected final void cleanup(Context context) throws IOException {
        if(this.feedProvider != null) {
            // Only the downloader is closed; the cache, store and service stay until the next
            // start replaces them.
            this.feedProvider.close(context);
        }

        super.cleanup(context);
    }
}
