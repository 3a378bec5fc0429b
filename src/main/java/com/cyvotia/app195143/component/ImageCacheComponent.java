/*
 * Builds the image loading stack at start and keeps the image cache across runs. A fallback
 * downloader over HTTP and URL-connection downloaders feeds a BitmapDecoder, which the ImageCache
 * uses with an ImageCacheFactory. After the cache is initialized, a DirectoryCacheStore named
 * image.cache loads saved entries into it, and stop saves them back before closing the downloader.
 * Hiding pauses the cache and showing resumes it.
 */
package com.cyvotia.app195143.component;

import android.content.Context;

import com.cyvotia.app195143.cache.store.DirectoryCacheStore;
import com.cyvotia.app195143.config.PropertiesConfig;
import com.cyvotia.app195143.net.Downloader;
import com.cyvotia.app195143.net.FallbackDownloader;
import com.cyvotia.app195143.net.HttpDownloader;
import com.cyvotia.app195143.net.UrlDownloader;
import com.cyvotia.app195143.image.cache.ImageCache;
import com.cyvotia.app195143.image.cache.ImageCacheFactory;
import com.cyvotia.app195143.image.decode.BitmapDecoder;

import java.io.IOException;

public final class ImageCacheComponent extends ComponentBase {
    private BitmapDecoder decoder;
    private ImageCache imageCache;
    private DirectoryCacheStore store;
    private Downloader provider;

    public ImageCacheComponent() {
        super();
    }

    @Override
	protected final boolean initialize(Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
        HttpDownloader httpDownloader = new HttpDownloader(context);
        UrlDownloader urlDownloader = new UrlDownloader(context);
        // Defaults to 0x500000 bytes (5 MiB) when unset; the URL downloader then takes the same
        // limit.
        httpDownloader.setMaxSize(PropertiesConfig.getInstance().getLong("image.provider.maxDataSizeBytes", 0x500000));
        urlDownloader.setMaxSize(httpDownloader.getMaxSize());
        this.provider = new FallbackDownloader(httpDownloader, urlDownloader);
        this.provider.init(context);
        this.decoder = new BitmapDecoder(this.provider);
        this.imageCache = new ImageCache(context);
        this.imageCache.setDecoder(this.decoder);
        this.imageCache.setFactory(new ImageCacheFactory(this.imageCache));
        // Decoder, factory and attempt limit are all set before initialize; a missing
        // image.cache.maxAttempts gives 5.
        this.imageCache.setMaxAttempts(PropertiesConfig.getInstance().getInt("image.cache.maxAttempts", 5));
        this.imageCache.initialize(context);
        this.store = new DirectoryCacheStore("image.cache");
        this.store.loadInto(context, this.imageCache);
        return true;
    }

    @Override
	protected final void cleanup(Context context) throws IOException {
        this.store.save(context, this.imageCache);
        this.provider.close(context);

        super.cleanup(context);
    }

    public final ImageCache getImageCache() {
        return this.imageCache;
    }

    @Override
	public final void onHide(Context context) {
        // imageCache is null before the first start, so hide and show events do nothing until
        // then.
        if(this.imageCache != null) {
            this.imageCache.pause();
        }

        super.onHide(context);
    }

    @Override
	public final void onShow(Context context) {
        if(this.imageCache != null) {
            this.imageCache.resume();
        }

        super.onShow(context);
    }
}
