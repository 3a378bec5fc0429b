/*
 * Opens MapViewActivity for a feed entry when its map link is clicked. The entry's latitude,
 * longitude and title are passed as intent extras. The clicked URL itself is ignored, so the entry
 * given at construction decides what is shown.
 */
package com.cyvotia.app195143.activity;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app195143.feed.components.Entity;
import com.cyvotia.app195143.web.UrlHandler;

final class MapLinkClickHandler implements UrlHandler {
	/** Activity. */
	private WebViewActivity activity;
	/** Entry. */
	private Entity entry;
	/** Context. */
	private Context context;
	
	public MapLinkClickHandler(final WebViewActivity activity, final Context context, final Entity entry) {
		this.activity = activity;
		this.entry = entry;
		this.context = context;
	}

	/* (non-Javadoc)
	 * @see com.cyvotia.app195143.web.UrlHandler#handle(java.lang.String)
	 */
	public final void handle(final String url) {
		final Intent intent = new Intent(context, MapViewActivity.class);
		// The receiving side fetches extras by these exact key names, so the keys "lat", "long"
		// and "caption" must stay in step with it.
		intent.putExtra("lat", entry.getGeoPointLat());
		intent.putExtra("long", entry.getGeoPointLong());
		intent.putExtra("caption", entry.getTitle());
		activity.startActivity(intent);
	}
}
