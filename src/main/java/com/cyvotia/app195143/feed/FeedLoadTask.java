/*
 * Refreshes one feed off the main thread with a FeedLoader, then reports the loaded Feed and the
 * load flags to a ResultCallback on the UI thread.
 */
package com.cyvotia.app195143.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app195143.callback.ResultCallback;
import com.cyvotia.app195143.feed.components.Feed;
import com.cyvotia.app195143.feed.loader.FeedLoadResult;

final class FeedLoadTask extends AsyncTask<String, Void, Feed> {
  private Context context;
  private ResultCallback callback;

  private FeedLoader loader;
  private FeedLoadResult result;

  FeedLoadTask(FeedLoader loader, Context context,
                          ResultCallback callback) {
    super();
    this.loader = loader;
    this.callback = callback;
    this.context = context;
  }

  @Override
  protected Feed doInBackground(String... feedUrl) {
    // Only the first URL is used; the whole result is kept in a field because onPostExecute also
    // needs its flags.
    result = loader.refreshFeed(context, feedUrl[0], callback);
    return result.getFeed();
  }

  @Override
  protected void onPostExecute(Feed feed) {
    // AsyncTask runs this after doInBackground, so result is already set; with no callback,
    // nothing is reported.
    if (callback != null) {
      callback.onSuccess(feed, Integer.valueOf(result.getFlags()));
    }
  }
}
