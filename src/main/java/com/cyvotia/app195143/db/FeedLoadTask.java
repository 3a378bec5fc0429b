/*
 * Loads a feed in the background. It looks the feed up in the local database first, and only when
 * the feed is missing and the device is online does it ask the feed loader to refresh it from the
 * network. onComplete is called on the background thread inside loadFeed. onSuccess or onError
 * follow on the main thread in onPostExecute, based on the returned status and the shared error
 * field.
 */
package com.cyvotia.app195143.db;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app195143.callback.ResultCallback;
import com.cyvotia.app195143.feed.FeedLoader;
import com.cyvotia.app195143.feed.components.Feed;
import com.cyvotia.app195143.feed.loader.FeedLoadResult;
import com.cyvotia.app195143.util.HttpUtils;

final class FeedLoadTask extends AsyncTask {
    private FeedService feedService;
    ResultCallback callback;
    private Context context;
    private Feed feed;
    /**
     * Set either by the catch in loadFeed or by FeedLoadCallback.onError during a refresh, and
     * read by onPostExecute.
     */
    Exception error;

    public FeedLoadTask(FeedService feedService, Context context, ResultCallback callback) {
        this.feedService = feedService;
        this.callback = callback;
        this.context = context;
    }
    
    @Override
    protected final Object doInBackground(Object[] params) {
        return loadFeed((String[]) params);
    }
    
    @Override
    protected final void onPostExecute(Object result) {
        final Integer status = (Integer)result;
        
        // The mask keeps only the tested bits. 16777216 from a database hit passes, while the
        // default 268435457 masks to 268435456 and fails.
        if ((status & 0x11000000) == 16777216) {
            if (callback != null) {
                if (feed != null) {
                    callback.onSuccess(feed, 16777216);
                } else {
                    callback.onSuccess(null, 268435457);
                }
            }
        } else if (error != null) {
            if (callback != null) {
                callback.onError(error, status);
            }
        }
    }
    
    private Integer loadFeed(String... params) {
        // This status is returned when the feed is not stored and the online refresh returns no
        // result object.
        Integer status = 268435457;
        FeedLoadCallback c = null;
        FeedLoadResult result = null;
        try {
            // Passing false loads the feed's entries as well.
            feed = feedService.queryFeed(params[0], false);

            if (feed == null) {
                if (HttpUtils.isOnline(context)) {
                    if (callback != null) {
                        // With no caller callback no adapter is made, so the refresh runs with a
                        // null listener.
                        c = new FeedLoadCallback(this);
                    }
        
                    result = FeedLoader.getInstance().refreshFeed(context, params[0], c);
                    if (result != null) {
                        status = result.getFlags();
                    }
                } else {
                    status = 268439824;
                }
            } else {
                // A feed found in the database is a success.
                status = 16777216;
            }
            
            if (callback != null) {
                if (feed != null) {
                    callback.onComplete(feed, 16777216);
                } else {
                    if (result != null) {
                        feed = result.getFeed();
                        if (feed != null) {
                            callback.onComplete(feed, 16777216);
                        } else {
                            if (error == null) {
                                // Skipped when the refresh reported an error, which leaves that
                                // error to onPostExecute.
                                callback.onComplete(null, result.getFlags());
                            }
                        }
                    } else {
                        callback.onComplete(null, status);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including one from the database query, leaves status at its last
            // value. The error reaches onError only if that status fails the success mask.
            error = e;
        }
        return status;
    }
}
