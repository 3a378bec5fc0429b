/*
 * Starts feed and album loads for the UI, and downloads, stores and rereads feeds in the ORMLite
 * database. loadFeed and loadAlbum switch to the loader view and hand a FeedLoadCallback to the
 * feed store. downloadAndSaveFeed fetches through the component loader, merges the entries into
 * the stored Feed via DatabaseFeedStore, rereads them with getFeedEntries and publishes the feed
 * back to the feed store. Only loadFeed keeps state: the single currentLoad on the shared
 * instance.
 */
package com.cyvotia.app195143.feed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app195143.R;
import com.cyvotia.app195143.ServiceManager;
import com.cyvotia.app195143.activity.BaseActivity;
import com.cyvotia.app195143.component.AnalyticsComponent;
import com.cyvotia.app195143.cache.ErrorMessages;
import com.cyvotia.app195143.callback.ResultCallback;
import com.cyvotia.app195143.error.ErrorReporter;
import com.cyvotia.app195143.feed.components.Entity;
import com.cyvotia.app195143.feed.components.Feed;
import com.cyvotia.app195143.feed.components.FeedEntity;
import com.cyvotia.app195143.feed.loader.FeedLoadResult;
import com.cyvotia.app195143.feed.message.FeedLoadCallback;
import com.cyvotia.app195143.loader.StringKey;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public final class FeedLoader {

	public static final FeedLoader getInstance() {
		return instance;
	}

	private static final FeedLoader instance = new FeedLoader();

	/**
	 * Holds the last callback started by loadFeed, which is cancelled when the next loadFeed
	 * begins. loadAlbum never sets it.
	 */
	private FeedLoadCallback currentLoad;

	public final FeedLoadCallback loadFeed(BaseActivity activity, String url, String section, boolean addToHistory) {

		AnalyticsComponent.getLogger().info("Loading feed [" + url + "]");

		((TextView) activity.findViewById(R.id.slider_text)).setText("Loading...");
		final View refresh = activity.findViewById(R.id.slider_refresh);
		final View progress = activity.findViewById(R.id.slider_progress);
		progress.setVisibility(View.VISIBLE);
		refresh.setVisibility(View.GONE);

		// A previous load, together with every pending feed store request, is cancelled before the
		// new load starts.
		if (currentLoad != null) {
			currentLoad.cancel();
			ServiceManager.getInstance().getFeedComponent().getFeedStore().cancelAll();
		}
		ServiceManager.getInstance().getViewSwitcherComponent().showView(R.id.loaderview);

		currentLoad = new FeedLoadCallback(activity, url, section, R.id.feedview, 10001,
				10006, addToHistory);
		ServiceManager.getInstance().getFeedComponent().getFeedStore().load(url, currentLoad);

		return currentLoad;
	}

	/**
	 * Unlike loadFeed, this leaves any running load alone, is not tracked in currentLoad and does
	 * not switch the progress and refresh views.
	 */
	public static void loadAlbum(BaseActivity activity, String url, String section, boolean addToHistory) {

		AnalyticsComponent.getLogger().info("Loading album [" + url + "]");

		((TextView) activity.findViewById(R.id.slider_text)).setText("Loading...");
		ServiceManager.getInstance().getViewSwitcherComponent().showView(R.id.loaderview);

		FeedLoadCallback callback = new FeedLoadCallback(activity, url, section, R.id.albumview,
				10003, 10006, addToHistory);

		ServiceManager.getInstance().getFeedComponent().getFeedStore().load(url, callback);
	}

	public static Feed findFeedByUrl(String url) throws SQLException {
		Dao<Feed, Integer> feedDao = feedDao();
		QueryBuilder<Feed, Integer> builder = feedDao.queryBuilder();
		Where<Feed, Integer> where = builder.where();
		where.eq("url", url);
		PreparedQuery<Feed> query = builder.prepare();

		return feedDao.queryForFirst(query);
	}

	public static Entity findEntityByUrl(String url) throws SQLException {
		OrmLiteSqliteOpenHelper helper = ServiceManager.getInstance().getDatabaseComponent().getHelper();
		Dao<Entity, Integer> entityDao = helper.getDao(Entity.class);
		QueryBuilder<Entity, Integer> builder = entityDao.queryBuilder();
		Where<Entity, Integer> where = builder.where();
		where.eq("url", url);
		PreparedQuery<Entity> query = builder.prepare();

		return entityDao.queryForFirst(query);
	}

	private static Dao<Feed, Integer> feedDao() throws SQLException {
		OrmLiteSqliteOpenHelper helper = ServiceManager.getInstance().getDatabaseComponent().getHelper();
		return helper.getDao(Feed.class);
	}

	/**
	 * Selects entity_id from the FeedEntity rows whose feed_id is this feed. It then keeps the
	 * Entity rows whose url is in that list and whose status is not 1 (the status
	 * removeStaleEntries targets), newest pubdate first.
	 */
	public static List<Entity> getFeedEntries(Feed feed) throws SQLException {
		OrmLiteSqliteOpenHelper helper = ServiceManager.getInstance().getDatabaseComponent().getHelper();

		Dao<Entity, Integer> entityDao = helper.getDao(Entity.class);
		Dao<FeedEntity, Integer> mapDao = helper.getDao(FeedEntity.class);

		QueryBuilder<FeedEntity, Integer> mapBuilder = mapDao.queryBuilder();
		mapBuilder.selectColumns("entity_id");
		Where<FeedEntity, Integer> mapWhere = mapBuilder.where();
		mapWhere.eq("feed_id", feed.getId());

		QueryBuilder<Entity, Integer> builder = entityDao.queryBuilder();
		Where<Entity, Integer> where = builder.where();
		where.in("url", mapBuilder).and().ne("status", 1);
		builder.orderBy("pubdate", false);

		return entityDao.query(builder.prepare());
	}

	/**
	 * FeedLoadTask receives this loader, the context and the callback, and is executed with the
	 * URL. refreshFeed does the same work directly on the caller's thread.
	 */
	public final void refreshFeedAsync(Context ctx, String url, ResultCallback callback) {
		new FeedLoadTask(this, ctx, callback).execute(url);
	}

	public final FeedLoadResult refreshFeed(Context ctx, String url, ResultCallback callback) {

		return downloadAndSaveFeed(ctx, url, callback);
	}

	/**
	 * Returns a result whose feed is the stored Feed, not the downloaded one, so callers see the
	 * database entries. Every callback call is guarded by a null check, so the callback may be
	 * null.
	 */
	static FeedLoadResult downloadAndSaveFeed(Context ctx, String url, ResultCallback callback) {

		Feed currentFeed = null;
		DatabaseFeedStore store = null;
		FeedLoadResult result = null;

		try {
			// The stored feed is looked up before fetching, so a known feed keeps its database row
			// and only a new feed is created.
			currentFeed = findFeedByUrl(url);

			StringKey key = new StringKey(url);
			result = (FeedLoadResult) ServiceManager.getInstance().getFeedComponent().getLoader().fetch(key, callback);

			// Success needs bit 0x01000000 set and bit 0x10000000 clear. For example, flags
			// 0x01000000 pass, but 0x11000000 fail.
			if ((result.getFlags() & 0x11000000) == 16777216) {

				if (callback != null) {
					callback.onProgress("Saving...");
				}

				Feed freshFeed = result.getFeed();

				if (freshFeed != null) {
					if (currentFeed == null) {
						// the fresh feed becomes the current one even if storing it fails
						currentFeed = freshFeed;

						ServiceManager.getInstance().getDatabaseComponent().getHelper().getDao(Feed.class)
								.create(freshFeed);
					}

					List entries = freshFeed.getEntries();
					store = new DatabaseFeedStore(ctx, currentFeed);
					// The downloaded entries are synchronized against currentFeed, which is the
					// stored feed when one already existed.
					store.synchronize(entries, callback);
				}

				// Entries are reread from the database, so the feed carries the synchronized,
				// filtered list rather than the downloaded one.
				// Nothing is stored when the feed is new and the download gave no feed.
				if (currentFeed != null) {
					currentFeed.setEntries(getFeedEntries(currentFeed));

					currentFeed.setLastUpdated(new Date(System.currentTimeMillis()));
					feedDao().update(currentFeed);
					// The store's copy is replaced, so the loaded-feed handler shows the refreshed entries.
					ServiceManager.getInstance().getFeedComponent().getFeedStore().setFeed(url, currentFeed);
				}

				if (callback != null) {
					// currentFeed is null here when the feed was new and the download returned no
					// feed.
					callback.onComplete(currentFeed, result.getFlags());
				}
			}
			else {
				if (callback != null) {
					callback.onError(
							new Exception("Feed download failed with result [" +
									ErrorMessages.describe(result.getFlags()) + "]"),
							result.getFlags());
				}
			}
		}
		catch (SQLException e) {
			// A database failure at any step skips the remaining steps. The callback then gets
			// 0x10001011, which has bit 0x10000000 set and so fails the success test above.
			ErrorReporter.report(e);

			if (callback != null) {
				callback.onError(e, 268439569);
			}
		}

		// result is null only when the lookup or fetch threw. In that case a new result with flags
		// 0x10000001 is returned, which also fails the success test. A result fetched before a
		// later database failure keeps its own flags.
		if (result == null) {
			result = new FeedLoadResult();
			result.setFlags(268435457);
		}
		else {
			result.setFeed(currentFeed);
		}

		return result;
	}
}
