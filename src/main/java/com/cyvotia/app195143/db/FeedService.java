/*
 * A feed repository backed by the local database, with an asynchronous load that falls back to a
 * network refresh. The synchronous getters catch and report any failure and return null, so
 * callers see only found or not found. Only one load task is tracked, and starting a new load
 * cancels the previous one first.
 */
package com.cyvotia.app195143.db;

import android.content.Context;

import com.cyvotia.app195143.callback.ResultCallback;
import com.cyvotia.app195143.error.ErrorReporter;
import com.cyvotia.app195143.feed.FeedLoader;
import com.cyvotia.app195143.feed.FeedRepository;
import com.cyvotia.app195143.feed.components.Entity;
import com.cyvotia.app195143.feed.components.Feed;

import java.sql.SQLException;
import java.util.List;

public final class FeedService implements FeedRepository {
    private Context context;
    private FeedLoadTask loadTask;
    
    public FeedService(Context context) {
        this.context = context;
    }
    
    /**
     * Returns null when no feed with that URL is stored. When noEntities is false, the stored
     * entries are attached to the returned feed.
     */
    static Feed queryFeed(String feedUrl, boolean noEntities) throws SQLException {
        Feed feed = FeedLoader.findFeedByUrl(feedUrl);
        
        if (feed != null) {
            if (!noEntities) {
                List entities = FeedLoader.getFeedEntries(feed);
                feed.setEntries(entities);
            }
        }
        
        return feed;
    }
    
    @Override
    public final Feed getFeed(String feedUrl) {
        Feed feed = null;
        
        try {
            feed = queryFeed(feedUrl, false);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        
        return feed;
    }

    @Override
    public final Feed findFeed(String feedUrl) {
        Feed feed = null;
        
        try {
            // Passing true skips the entry query, so this lookup is lighter than getFeed.
            feed = queryFeed(feedUrl, true);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        
        return feed;
    }
    
    @Override
    public final Entity getEntity(String feedUrl, String entityUrl) {
        Entity entity = null;
        
        try {
            entity = FeedLoader.findEntityByUrl(entityUrl);
        } catch (SQLException e) {
            ErrorReporter.report(e);
        }
        
        return entity;
    }
    
    @Override
    public final void loadFeed(String feedUrl, ResultCallback callback) {
        if (loadTask != null) {
            stop();
        }
        
        loadTask = new FeedLoadTask(this, context, callback);
        // An AsyncTask instance can run only once, so each load needs a new task.
        loadTask.execute(new String[]{feedUrl});
    }

    @Override
    public final void stop() {
        if (loadTask != null) {
            // cancel(true) may interrupt the worker thread and stops onPostExecute from running,
            // so a cancelled load delivers no onSuccess or onError.
            loadTask.cancel(true);
            loadTask = null;
        }
    }
}
