/*
 * Tracks list scrolling for a FeedAdapter: the adapter is marked not idle while the list scrolls
 * and idle once it stops.
 */
package com.cyvotia.app195143.feed;

import android.widget.AbsListView;

public final class FeedScrollListener implements AbsListView.OnScrollListener {
	
	private FeedAdapter adapter;
	
	public FeedScrollListener(FeedAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Scroll positions are ignored; only changes of scroll state matter.
	 */
	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	/** {@inheritDoc} */
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			adapter.setIdle(false);
		}
		
        // scrolling has stopped
		else {
		  // Once idle, updates held back by pauseUpdates (the flag that hasPendingUpdates reads)
		  // are released, and the list redraws through notifyDataSetChanged.
		  adapter.setIdle(true);
		  // if updates were held back, refresh the list now
		  if (adapter.hasPendingUpdates()) {
		    adapter.resumeUpdates();
		    adapter.notifyDataSetChanged();
		  }
		}
	}
}
