package com.cyvotia.app195143.cache;

import android.content.Context;

/**
 * A Persistable can be loaded and saved to disk; both calls report failure instead of throwing.
 */
public interface Persistable {
	
	public boolean saveSafely(Context context);
	
	/**
	 * Cache.put calls this for every entry it puts and ignores the result.
	 */
	public boolean loadSafely(Context context);
}
