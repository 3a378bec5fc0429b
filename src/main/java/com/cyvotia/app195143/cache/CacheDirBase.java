package com.cyvotia.app195143.cache;

import android.content.Context;

import java.io.File;

/**
 * Base provider: the application's internal cache directory.
 */
public class CacheDirBase implements CacheDirProvider {

	public File getCacheDir(Context context) {
		// The system may delete files here when storage runs low.
		return context.getCacheDir();
	}

}
