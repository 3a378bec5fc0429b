/*
 * Refreshes the views bound to the adapter only when the adapter reports it is idle; otherwise it
 * calls pauseUpdates instead of notifying.
 */
package com.cyvotia.app195143.feed.handlers;

import android.os.Message;

import com.cyvotia.app195143.activity.BaseActivity;
import com.cyvotia.app195143.feed.FeedAdapter;
import com.cyvotia.app195143.handler.MessageHandler;

public final class AdapterRefreshHandler implements MessageHandler {

	private FeedAdapter adapter;

	public AdapterRefreshHandler(FeedAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void handleMessage(BaseActivity activity, Message msg) {

		if (adapter.isIdle()) {
			adapter.notifyDataSetChanged();
		}
		else {
			adapter.pauseUpdates();
		}
	}
}
