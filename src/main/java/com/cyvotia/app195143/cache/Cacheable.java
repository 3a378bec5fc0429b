package com.cyvotia.app195143.cache;

import android.content.Context;

import java.io.IOException;

/**
 * A Persistable that can be held by a {@link Cache} under its cache key.
 */
public interface Cacheable extends Persistable {
	
	/**
	 * Cache holds an entry under the key given to put, not under this key.
	 */
	public Comparable getCacheKey();
	
	/**
	 * Size of the entry's data on disk, used to keep the cache under its byte capacity.
	 */
	public long getFileSize(Context context);
	
	/**
	 * Called when the entry leaves the cache; force also removes the data on disk.
	 */
	public boolean onRemove(Context context, boolean force);
	
	/**
	 * Called after the entry has been put into the cache.
	 */
	public boolean onAfterPut(Context context) throws IOException;
	
	public boolean shouldPersist(Context context);
}
