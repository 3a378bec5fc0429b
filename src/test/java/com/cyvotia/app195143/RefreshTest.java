/*
 * Loads the home section, adds items to the server's copy of home.xml and refreshes twice, once
 * from the menu and once from the drawer's refresh icon. Each time it waits for the new item to
 * head the list, then refreshes with no network.
 */
package com.cyvotia.app195143;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.view.*;
import android.widget.ListView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.ContentServer;

/** Refresh: the menu and the drawer's refresh icon download the section again and store it; offline a dialog. */
@RunWith(RobolectricTestRunner.class)
public class RefreshTest {

	@Test
	public void menuAndDrawerRefreshShowNewEntries() throws Exception {
		ContentServer server = AppHarness.serveCopy();
		try {
			com.cyvotia.app195143.db.DatabaseManager.getInstance().release();
			Activity main = Steps.start();
			ListView feed = Steps.rows(main, 4);
			File home = new File(server.getContentDir(), "feeds/home.xml");
			// Inserting before the first item puts the new one first in the file; with its later
			// date it becomes the top row.
			Steps.edit(home, "<item>", item("Fresh news", "Tue, 05") + "<item>");
			Steps.menu(main, R.id.mnu_refresh);
			assertTrue(AppHarness.runUntil(() -> feed.getCount() == 5 && "Fresh news".equals(Steps.row(feed, 0, R.id.entryTitle)), 10000));
			// After the first refresh, both tables hold one row per listed entry.
			assertEquals("5|5", Steps.query("SELECT (SELECT COUNT(*) FROM Entity) || '|' || (SELECT COUNT(*) FROM FeedEntity)"));

			Steps.edit(home, "<item>", item("Fresher news", "Wed, 06") + "<item>");
			View icon = main.findViewById(R.id.slider_refresh);
			// The touch needs the icon laid out, hence the wait for a width as well as for
			// visibility.
			assertTrue(AppHarness.runUntil(() -> icon.getVisibility() == View.VISIBLE && icon.getWidth() > 0, 5000));
			Rect r = new Rect();
			icon.getGlobalVisibleRect(r);
			// The touch goes to the drawer at the icon's centre.
			main.findViewById(R.id.slider).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
			assertTrue(AppHarness.runUntil(() -> feed.getCount() == 6 && "Fresher news".equals(Steps.row(feed, 0, R.id.entryTitle)), 10000));

			// With no active network, the refresh must show the dialog and send no request.
			shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
			int gets = server.countGets("/feeds/home.xml");
			Steps.menu(main, R.id.mnu_refresh);
			assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			assertEquals(gets, server.countGets("/feeds/home.xml"));
		} finally {
			AppHarness.serveOriginal();
		}
	}

	/**
	 * The day text starts the pubDate, ahead of the fixed month, year and time. The link is built
	 * from the title's hash, so it changes with the title.
	 */
	static String item(String title, String day) {
		return "<item><title>" + title + "</title><link>http://127.0.0.1:18080/" + title.hashCode() + "</link><pubDate>" + day
				+ " Mar 2013 10:00:00 GMT</pubDate><description>New</description></item>";
	}
}
