package com.cyvotia.app195143.cache.load;

import android.content.Context;

import com.cyvotia.app195143.cache.Cacheable;
import com.cyvotia.app195143.callback.ResultCallback;

/**
 * Cacheables can be cached and loaded asynchronously through LoadTasks.
 * 
 */
public interface Loadable extends Cacheable {
	
	/**
	 * Load the Cacheable, and return its status.  This method is run in
	 * a LoadTask, so it should not execute on the main application thread.
	 * @param callback an optional callback to receive the result of the load
	 * @return the resulting status
	 */
	int load(Context context, ResultCallback callback);
	
	/**
	 * Set by LoadTask to the value load returned, before the listener's onComplete runs.
	 */
	void setStatus(int status);
	
	boolean isCached();
	
	int getStatus();
	
	/**
	 * Compared against the queue's maximum before each load; incremented once per enqueued load.
	 */
	int getAttempts();
	
	void incrementAttempts();
}
