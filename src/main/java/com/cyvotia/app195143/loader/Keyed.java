/*
 * Exposes one string key, which DataFetcher.fetch passes to the downloader.
 */
package com.cyvotia.app195143.loader;

public interface Keyed {
	public String getKey();
}
