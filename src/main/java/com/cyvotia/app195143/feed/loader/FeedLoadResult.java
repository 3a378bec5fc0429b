/*
 * Carries the outcome of one fetch: flags from FlagHolder, the parsed feed and the raw downloaded
 * bytes. BaseFeedLoader.parse fills these values and CacheFeedRef.loadFromProvider reads them.
 */
package com.cyvotia.app195143.feed.loader;

import com.cyvotia.app195143.feed.components.Feed;
import com.cyvotia.app195143.loader.FlagHolder;

public final class FeedLoadResult extends FlagHolder
{
    private Feed feed;
    /**
     * The same array is stored and returned.
     */
    private byte[] data;

    public final Feed getFeed() {
        return feed;
    }

    public final void setFeed(Feed feed) {
        this.feed = feed;
    }

    /**
     * The downloaded bytes handed to the parser; null until parse runs.
     */
    public final byte[] getData() {
        return data;
    }

    public final void setData(byte[] data) {
        this.data = data;
    }
}
