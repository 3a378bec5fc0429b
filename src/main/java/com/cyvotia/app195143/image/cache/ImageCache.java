/*
 * A queued cache of remote images. Its capacities, default lifetime and reap interval come from
 * configuration, and the BitmapDecoder set on it fetches missing images. Each entry passed to
 * loadData is bound to this cache so it can reach the decoder.
 */
package com.cyvotia.app195143.image.cache;

import android.content.Context;

import com.cyvotia.app195143.cache.Persistable;
import com.cyvotia.app195143.cache.load.QueuedCache;
import com.cyvotia.app195143.config.PropertiesConfig;
import com.cyvotia.app195143.image.decode.BitmapDecoder;
import com.cyvotia.app195143.util.StorageUtils;

public final class ImageCache extends QueuedCache {
	private BitmapDecoder decoder;

	public ImageCache(Context context) {
		// Defaults are 1 initial and 200 maximum entries when the properties are absent.
		super(context, PropertiesConfig.getInstance().getInt("image.cache.initialCapacity", 1), PropertiesConfig.getInstance().getInt("image.cache.maxCapacity", 200));
	}
	
	@Override
	public void initialize(Context context) {
		super.initialize(context);
		this.setDefaultTtl(PropertiesConfig.getInstance().getLong("image.cache.defaultTTL", 600000L));

		if (StorageUtils.isExternalStorageMounted()) {
			// Both branches default to 5*1024*1024 = 5,242,880 bytes; only the property key
			// differs when external storage is mounted.
			this.setMaxCapacityBytes(PropertiesConfig.getInstance().getLong("image.cache.maxSDCapacityBytes", 5*1024*1024l));
		} else {
			this.setMaxCapacityBytes(PropertiesConfig.getInstance().getLong("image.cache.maxCapacityBytes", 5*1024*1024l));
		}
		
		this.setReapCycle(PropertiesConfig.getInstance().getLong("image.cache.reapCycle", 60000L));
	}
	
	public final BitmapDecoder getDecoder() {
		return decoder;
	}

	public final void setDecoder(BitmapDecoder imageDecoder) {
		this.decoder = imageDecoder;
	}
	
	@Override
	public final boolean loadData(Comparable key, Persistable data) {
		String url = (String)key;
		ImageCacheRef image = (ImageCacheRef)data;
		// The loader is bound first because the entry's provider load reads the decoder through
		// it.
		image.setLoader(this);
		return super.loadData(url, image);
	}
}
