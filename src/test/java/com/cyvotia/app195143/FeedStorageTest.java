package com.cyvotia.app195143;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import com.cyvotia.app195143.db.DatabaseManager;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.ContentServer;

/** J18 Feed storage: schema from db_create.xml, refreshes insert and mark entries, the start purges marked ones. */
@RunWith(RobolectricTestRunner.class)
public class FeedStorageTest {

	@Test
	public void refreshesStoreEntriesAndStartPurgesMarkedOnes() throws Exception {
		ContentServer server = AppHarness.serveCopy();
		try {
			DatabaseManager.getInstance().release();
			Activity main = AppHarness.launch();
			assertEquals("Entity,Feed,FeedEntity,idx_entity_status,idx_feed_url,idx_feedentity_entity_id,idx_feedentity_feed_id",
					query("SELECT group_concat(name) FROM (SELECT name FROM sqlite_master WHERE name NOT LIKE 's%' AND name NOT LIKE 'a%' ORDER BY name)"));
			refresh(main, 4, "4|4|0");
			// three entries leave the feed: they are marked, not shown
			File home = new File(server.getContentDir(), "feeds/home.xml");
			String xml = new String(java.nio.file.Files.readAllBytes(home.toPath()), "UTF-8");
			Matcher items = Pattern.compile("(?s)<item>.*?</item>").matcher(xml);
			items.find();
			java.nio.file.Files.write(home.toPath(), (xml.substring(0, items.end()) + "</channel></rss>").getBytes("UTF-8"));
			refresh(main, 1, "4|4|3");
			assertEquals("1", query("SELECT status FROM Entity WHERE url='http://127.0.0.1:18080/posts/4'"));

			// the next start keeps max.entries - 1 marked entries
			AppHarness.host();
			AppHarness.setting("max.entries", "2");
			LaunchTest.start();
			assertTrue(AppHarness.runUntil(() -> "2|2|1".equals(counts()), 5000));
			// a higher db.version runs db_update.xml and keeps the data
			DatabaseManager.getInstance().release();
			AppHarness.host();
			AppHarness.setting("db.version", "2");
			LaunchTest.start();
			assertEquals(2, ServiceManager.getInstance().getCache().getHelper().getReadableDatabase().getVersion());
			assertEquals("2|2|1", counts());
		} finally {
			AppHarness.serveOriginal();
		}
	}

	static void refresh(Activity main, int rows, String counts) {
		ListView list = main.findViewById(R.id.feedview);
		main.openOptionsMenu();
		assertTrue(AppHarness.runUntil(() -> shadowOf(main).getOptionsMenu() != null, 5000));
		main.onOptionsItemSelected(shadowOf(main).getOptionsMenu().findItem(R.id.mnu_refresh));
		assertTrue(AppHarness.runUntil(() -> counts.equals(counts()) && list.getCount() == rows, 10000));
	}

	static String counts() {
		return query("SELECT (SELECT count(*) FROM Entity) || '|' || (SELECT count(*) FROM FeedEntity) || '|' || (SELECT count(*) FROM Entity WHERE status=1)");
	}

	static String query(String sql) {
		SQLiteDatabase db = ServiceManager.getInstance().getCache().getHelper().getReadableDatabase();
		try (Cursor c = db.rawQuery(sql, null)) {
			c.moveToFirst();
			return c.getString(0);
		}
	}
}
