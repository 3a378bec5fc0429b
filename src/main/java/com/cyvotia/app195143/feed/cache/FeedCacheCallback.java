/*
 * Adapts cache callbacks for a feed caller: the data object is cast to CacheFeedRef and its Feed
 * is passed on with the same result code. Progress and error events pass straight through to the
 * wrapped callback.
 */
package com.cyvotia.app195143.feed.cache;

import com.cyvotia.app195143.callback.ResultCallback;

final class FeedCacheCallback implements ResultCallback
{
	private FeedCache cache;
	private ResultCallback callback;

	FeedCacheCallback(FeedCache cache,
			ResultCallback callback)
	{
		this.cache = cache;
		this.callback = callback;
	}

	@Override
	public final void onSuccess(Object data, Integer
			result) {
		// Throws ClassCastException if the cache passes anything but a CacheFeedRef; the feed
		// handed on may be null.
		CacheFeedRef ref = (CacheFeedRef) data;
		callback.onSuccess(ref.getFeed(), result);
	}

	@Override
	public final void onComplete(Object data, Integer
			result) {
		CacheFeedRef ref = (CacheFeedRef) data;
		callback.onComplete(ref.getFeed(), result);
	}

	@Override
	public final void onProgress(String step) {
		callback.onProgress(step);
	}

	@Override
	public final void onError(Exception ex, Integer result) {
		callback.onError(ex, result);
	}
}
