package com.cyvotia.app195143.cache;

import android.content.Context;

import java.io.File;

/**
 * Interface used for obtaining a cache directory.
 */
public interface CacheDirProvider {

	/**
	 * Returns the directory to use for cached files for the given context.
	 */
	public abstract File getCacheDir(Context context);

}
