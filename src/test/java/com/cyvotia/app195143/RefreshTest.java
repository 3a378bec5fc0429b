package com.cyvotia.app195143;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.cyvotia.app195143.db.DatabaseManager;
import com.cyvotia.app195143.feed.components.Entity;
import com.cyvotia.app195143.feed.components.FeedEntity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.ContentServer;

/** J5 Refresh: menu and drawer refresh download the section again and store it; offline a dialog. */
@RunWith(RobolectricTestRunner.class)
public class RefreshTest {

	static final String ITEM = "<item><title>%s</title><link>http://127.0.0.1:18080/posts/%s</link>"
			+ "<pubDate>%s Mar 2013 10:00:00 GMT</pubDate><description>New</description></item>";

	@Test
	public void menuAndDrawerRefreshShowNewEntries() throws Exception {
		ContentServer server = AppHarness.serveCopy();
		try {
			DatabaseManager.getInstance().release();
			Activity main = AppHarness.launch();
			ListView feed = main.findViewById(R.id.feedview);
			assertTrue(AppHarness.runUntil(() -> feed.getCount() == 4, 10000));
			File home = new File(server.getContentDir(), "feeds/home.xml");
			HomeFeedTest.edit(home, "<item>", String.format(ITEM, "Fresh news", "5", "Tue, 05") + "<item>");
			main.openOptionsMenu();
			assertTrue(AppHarness.runUntil(() -> shadowOf(main).getOptionsMenu() != null, 5000));
			main.onOptionsItemSelected(shadowOf(main).getOptionsMenu().findItem(R.id.mnu_refresh));
			assertTrue(AppHarness.runUntil(() -> feed.getCount() == 5 && "Fresh news".equals(HomeFeedTest.row(feed, 0, R.id.entryTitle)), 10000));
			assertEquals(5, ServiceManager.getInstance().getCache().getHelper().getDao(Entity.class).countOf());
			assertEquals(5, ServiceManager.getInstance().getCache().getHelper().getDao(FeedEntity.class).countOf());

			HomeFeedTest.edit(home, "<item>", String.format(ITEM, "Fresher news", "6", "Wed, 06") + "<item>");
			View icon = main.findViewById(R.id.slider_refresh);
			assertTrue(AppHarness.runUntil(() -> icon.getVisibility() == View.VISIBLE && icon.getWidth() > 0, 5000));
			Rect r = new Rect();
			icon.getGlobalVisibleRect(r);
			main.findViewById(R.id.slider).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
			assertTrue(AppHarness.runUntil(() -> feed.getCount() == 6 && "Fresher news".equals(HomeFeedTest.row(feed, 0, R.id.entryTitle)), 10000));

			shadowOf((ConnectivityManager) main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
			int gets = server.countGets("/feeds/home.xml");
			main.onOptionsItemSelected(shadowOf(main).getOptionsMenu().findItem(R.id.mnu_refresh));
			assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			assertEquals(gets, server.countGets("/feeds/home.xml"));
		} finally {
			AppHarness.serveOriginal();
		}
	}
}
