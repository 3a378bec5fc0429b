package com.cyvotia.app195143.web;

/**
 * Receives a link the entry page intercepted.
 */
public interface UrlHandler {
	/**
	 * The handler receives the full URL, scheme prefix included.
	 */
	void handle(String url);
}
