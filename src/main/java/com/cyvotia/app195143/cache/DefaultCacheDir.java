/*
 * Picks a cache directory: on mounted external storage, the app's Android/data/<package>/cache
 * folder, created if absent; otherwise, or if creating it fails, the directory from the parent
 * class.
 */
package com.cyvotia.app195143.cache;

import android.content.Context;
import android.os.Environment;

import com.cyvotia.app195143.component.AnalyticsComponent;
import com.cyvotia.app195143.util.StorageUtils;

import java.io.File;

public class DefaultCacheDir extends CacheDirBase {

	protected File cacheDir = null;
	
	public File getCacheDir(Context context) {
		// Computed only once per instance; later calls return the stored File even if the storage
		// state changes afterwards.
		if (cacheDir == null) {
			
			if (StorageUtils.isExternalStorageMounted()) {
				cacheDir = new File(Environment.getExternalStorageDirectory().
						getAbsolutePath() + 
						"/Android/data/" + context.getPackageName() + "/cache/");
				
				if (cacheDir.exists() == false) {
					if(cacheDir.mkdirs() == false) {
						AnalyticsComponent.getLogger().warn("Failed to create cache path [" + cacheDir + "]");
						cacheDir = super.getCacheDir(context);
					}
				}
			}
			else {
				cacheDir = super.getCacheDir(context);
			}
		}
		
		return cacheDir;
	}

}
