package com.cyvotia.app195143.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Hands every link the page follows to a handler chosen by its scheme: playaudio, playvideo and
 * showmap (the entry page's media buttons), anything else to the default handler.
 */
public class LinkInterceptingClient extends WebViewClient {
	private final UrlHandler audioHandler;
	private final UrlHandler videoHandler;
	private final UrlHandler mapHandler;
	private final UrlHandler defaultHandler;

	public LinkInterceptingClient(UrlHandler audioHandler, UrlHandler videoHandler, UrlHandler mapHandler, UrlHandler defaultHandler) {
		this.audioHandler = audioHandler;
		this.videoHandler = videoHandler;
		this.mapHandler = mapHandler;
		this.defaultHandler = defaultHandler;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Prefixes are matched case-sensitively, in this order, and url must not be null.
		if (url.startsWith("playaudio:")) {
			audioHandler.handle(url);
		} else if (url.startsWith("playvideo:")) {
			videoHandler.handle(url);
		} else if (url.startsWith("showmap:")) {
			mapHandler.handle(url);
		} else {
			defaultHandler.handle(url);
		}
		// Returning true for every URL means the WebView never navigates itself; the handler
		// decides what happens, plain http links included.
		return true;
	}
}
