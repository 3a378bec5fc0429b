package com.cyvotia.app195143.cache.store;

import android.content.Context;

import com.cyvotia.app195143.ServiceManager;

import java.io.File;

/**
 * A cache store that preserves data as files in a given directory. Full path
 * will be appended before given fileName
 * 
 */
public final class DirectoryCacheStore extends FileCacheStore {
	public DirectoryCacheStore(String fileName) {
		super(fileName);
	}
	@Override
	public final File getDirectory(Context context) {
		// Uses the same cache directory as AndroidCachePersistable files.
		return ServiceManager.getInstance().getCompatComponent().getCacheDirProvider().getCacheDir(context);
	}
}
