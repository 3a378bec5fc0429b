package com.cyvotia.app195143.cache;

import android.content.Context;

import com.cyvotia.app195143.component.AnalyticsComponent;
import com.cyvotia.app195143.util.StorageUtils;

import java.io.File;

/**
 * Cache directory wrapper that uses getExternalCacheDir(), falling back to the
 * default cache directory when it is not available.
 */
public final class ExternalCacheDir extends DefaultCacheDir {

	/**
	 * The result is computed once and cached in cacheDir, so later calls return the same directory
	 * even if storage state changes.
	 */
	public final File getCacheDir(Context context) {
		if (cacheDir == null) {
			
			if (StorageUtils.isExternalStorageMounted()) {
				cacheDir = context.getExternalCacheDir();
				
				// A null result from getExternalCacheDir or a failed mkdirs both fall back to the
				// default cache directory.
				if (cacheDir != null && cacheDir.exists() == false) {
					if(cacheDir.mkdirs() == false) {
						AnalyticsComponent.getLogger().warn("Failed to create cache path [" + cacheDir + "]");
						// Cleared first, or the parent would return the same directory.
						cacheDir = null;
						cacheDir = super.getCacheDir(context);
					}
				}
				else if (cacheDir == null) {
					cacheDir = super.getCacheDir(context);
				}
			}
			else {
				cacheDir = super.getCacheDir(context);
			}
		}
		
		return cacheDir;
	}

	
}
