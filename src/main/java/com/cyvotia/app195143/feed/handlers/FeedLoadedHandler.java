/*
 * Binds a finished feed to its list once the feed store holds it. The handler reads the URL, list
 * id and section view id from the message, restores the refresh control inside that section, and
 * fetches the Feed from the feed store. It fills and resets the adapter before attaching it to the
 * list. The view switcher then shows loadedViewId, or the error view when the store has no feed
 * for the URL.
 */
package com.cyvotia.app195143.feed.handlers;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import com.cyvotia.app195143.R;
import com.cyvotia.app195143.ServiceManager;
import com.cyvotia.app195143.activity.BaseActivity;
import com.cyvotia.app195143.component.AnalyticsComponent;
import com.cyvotia.app195143.feed.FeedAdapter;
import com.cyvotia.app195143.feed.FeedScrollListener;
import com.cyvotia.app195143.feed.components.Feed;
import com.cyvotia.app195143.handler.MessageHandler;

import java.util.List;

public final class FeedLoadedHandler implements MessageHandler {

	private FeedAdapter adapter;
	private FeedScrollListener scrollListener;
	/**
	 * A negative value leaves the visible view unchanged in both outcomes.
	 */
	private int loadedViewId;

	public FeedLoadedHandler(FeedAdapter adapter, int loadedViewId) {

		this.adapter = adapter;
		this.loadedViewId = loadedViewId;
	}

	@Override
	public final void handleMessage(BaseActivity activity, Message msg) {

		Bundle data = msg.getData();
		String url = data.getString("url");
		int idFeedView = data.getInt("view");
		int idSectionView = data.getInt("section_view");

		AnalyticsComponent.getLogger().info("Feed [" + url + "] loaded");

		AbsListView lv = (AbsListView) activity.findViewById(idFeedView);
		View parent = activity.findViewById(idSectionView);
		// These controls are looked up inside the section view, so a section without them is
		// skipped by the null checks.
		View refresh = parent.findViewById(R.id.slider_refresh);

		if (refresh != null) {
			refresh.setVisibility(View.VISIBLE);
		}

		View progress = parent.findViewById(R.id.slider_progress);
		if (progress != null) {
			progress.setVisibility(View.GONE);
		}

		Feed feed = ServiceManager.getInstance().getFeedComponent().getFeedStore().findFeed(url);

		// A new scroll listener is attached on every message, even when no feed is found.
		scrollListener = new FeedScrollListener(adapter);
		lv.setOnScrollListener(scrollListener);

		if (feed != null) {

			adapter.setFeed(feed);
			adapter.setFeedUrl(url);

			List entries = feed.getEntries();

			if ((entries == null) || (entries.size() == 0)) {
				AnalyticsComponent.getLogger().warn("No entries for feed [" + url + "]");
			}

			// A null or empty entry list is still handed to the adapter after the warning.
			adapter.setEntities(entries);
			adapter.reset();
			adapter.notifyDataSetChanged();

			lv.setAdapter(adapter);

			if (loadedViewId >= 0) {
				ServiceManager.getInstance().getViewSwitcherComponent().showView(loadedViewId);
			}
		}
		else {
			AnalyticsComponent.getLogger().error("No reference for feed [" + url + "]");

			if (loadedViewId >= 0) {
				ServiceManager.getInstance().getViewSwitcherComponent().showView(R.id.errorview);
			}
		}
	}
}
