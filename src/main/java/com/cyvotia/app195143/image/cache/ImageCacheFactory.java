/*
 * Builds a new image cache entry for a URL key. The thumbnail size comes from configuration (100
 * by 100 by default), and the owning cache is set as loader so provider loads can reach its
 * decoder.
 */
package com.cyvotia.app195143.image.cache;

import com.cyvotia.app195143.cache.CacheFactory;
import com.cyvotia.app195143.cache.Persistable;
import com.cyvotia.app195143.config.PropertiesConfig;

public final class ImageCacheFactory implements CacheFactory {

	private ImageCache cache;
	
	public ImageCacheFactory(ImageCache cache) {
		this.cache = cache;
	}
	
	@Override
	public Persistable create(Comparable key) {
		// Keys must be strings; any other type fails this cast.
		String url = (String)key;
		
		final ImageCacheRef result = new ImageCacheRef();
		result.setUrl(url);
		result.setThumbWidth(PropertiesConfig.getInstance().getInt("image.thumbnail.width", 100));
		result.setThumbHeight(PropertiesConfig.getInstance().getInt("image.thumbnail.height", 100));
		result.setLoader(this.cache);
		
		return result;
	}

}
