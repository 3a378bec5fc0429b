package com.cyvotia.app195143.cache.load;

import android.content.Context;

import com.cyvotia.app195143.cache.Cache;
import com.cyvotia.app195143.callback.ResultCallback;
import com.cyvotia.app195143.component.AnalyticsComponent;

/**
 * A queued cache allows for queued up remote loading of the given resources
 *
 */

public class QueuedCache extends Cache{
	private LoadTaskQueue taskQueue;
	/**
	 * A value of zero or less disables the attempt limit.
	 */
	private int maxAttempts = 5;

	public QueuedCache(Context context, int initialCapacity, int maxCapacity) {
		super(context, initialCapacity, maxCapacity);
	}

	@Override
	public void initialize(Context context) {
		super.initialize(context);
		// The queue is created here, so loadData and stop before initialize find it null.
		taskQueue = new LoadTaskQueue();
		taskQueue.start();
	}
	
	public final void stop(){
		if(taskQueue!=null){
			taskQueue.cancelCurrent();
		}
	}

	/**
	 * Load a single Cacheable into the cache.  The provided ResultCallback will be called when the load is complete or if
	 * an error occurs.
	 */
	public final void loadData(Comparable key, ResultCallback callback){
		boolean shouldLoad = false;
		// Must be a Loadable, otherwise a ClassCastException is thrown.
		Loadable item = (Loadable) super.get(key);
		if (item != null) {
			int status = item.getStatus();
			boolean loadForced = isLoadForced();
			if(!loadForced){
				// status bits under mask 0x11000000 equal to 16777216 mark an already loaded item
				boolean loaded = (item.getStatus() & 0x11000000) == 16777216;
				
				if(!loaded){
					// The limit is checked before incrementing, so an item may be attempted
					// maxAttempts + 1 times.
					if (maxAttempts > 0 && item.getAttempts() > maxAttempts) {
		                AnalyticsComponent.getLogger().info("Max attempts for [" + key + "] of [" + maxAttempts + "] exceeded");
		            } else {
		            	shouldLoad = true;
		            }
				}else{
					shouldLoad = loaded;
				}
			}else{
				// A forced load takes the load path regardless of status or attempts.
				shouldLoad = loadForced;
			}
			
			if(shouldLoad){
				if(item.isCached()){
					// Already cached: report it as loaded
					callback.onComplete(item, 16777232);
					callback.onSuccess(item, 16777232);
				}else{
					item.incrementAttempts();
					// A dead worker is restarted before enqueueing so the request is not left
					// unprocessed.
					if (this.taskQueue.isDead()) {
						AnalyticsComponent.getLogger().error("CacheableLoadDataTaskQueue is dead!  Restarting");
						this.taskQueue.start();
					}
					this.taskQueue.enqueue(new LoadRequest(item, callback, context));
				}
			}else{
				// Items skipped because of the attempt limit get their last stored status.
				callback.onComplete(item, status);
				callback.onSuccess(item, status);
			}
		}else{
			// A missing key gets a fixed status and a null item; the callback must not be null on
			// any path.
			callback.onComplete(null, 268435457);
			callback.onSuccess(null, 268435457);
		}
	}

	/**
	 * Can be overridden by subclasses.  When this returns true, {@code loadData()} skips the loaded-state and
	 * attempt checks.
	 */
	protected boolean isLoadForced(){
		return false;
	}
	
	public final void setMaxAttempts(int maxAttempts){
		this.maxAttempts = maxAttempts;
	}
}
