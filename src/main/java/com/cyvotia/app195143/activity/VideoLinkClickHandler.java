/*
 * Opens VideoViewActivityNew when an entry's video link is clicked. The entry's playable video URL
 * is passed under the "url" extra. The clicked URL argument is not used, so the entry given at
 * construction decides what plays.
 */
package com.cyvotia.app195143.activity;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app195143.feed.components.Entity;
import com.cyvotia.app195143.web.UrlHandler;

final class VideoLinkClickHandler implements UrlHandler {
	/** Activity. */
	private WebViewActivity activity;
	/** Entry. */
	private Entity entry;
	/** Context. */
	private Context context;
	
	public VideoLinkClickHandler(final WebViewActivity activity, final Context context, final Entity entry) {
		this.activity = activity;
		this.entry = entry;
		this.context = context;
	}

	/* (non-Javadoc)
	 * @see com.cyvotia.app195143.web.UrlHandler#handle(java.lang.String)
	 */
	public final void handle(final String url) {
		final Intent intent = new Intent(context, VideoViewActivityNew.class);
		// The player screen must look up the same "url" key to find the stream.
		intent.putExtra("url", entry.getPlayableVideoUrl());
		activity.startActivity(intent);
	}
}
