/*
 * Checks the feed database. It covers the schema built from db_create.xml, refreshes that insert
 * entries and mark those that left the feed, a start that purges marked entries down to a limit,
 * and an upgrade that keeps the data. It also covers the store's synchronize counts and XML
 * statement scripts whose select statements guard later ones. COUNTS packs entries, feed links and
 * marked entries into one string such as 4|4|0, so a single query checks all three. Tests that
 * change content use a served copy, and releasing the database manager makes the next start open a
 * fresh helper.
 */
package com.cyvotia.app195143;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app195143.db.*;
import com.cyvotia.app195143.feed.DatabaseFeedStore;
import com.cyvotia.app195143.feed.components.*;
import com.cyvotia.app195143.statements.*;

import java.io.*;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.ContentServer;

/** Feed storage: schema from db_create.xml, refreshes insert and mark entries, a start purges marked ones. */
@RunWith(RobolectricTestRunner.class)
public class FeedStorageTest {

	static final String COUNTS = "SELECT (SELECT COUNT(*) FROM Entity) || '|' || (SELECT COUNT(*) FROM FeedEntity) || '|' || (SELECT COUNT(*) FROM Entity WHERE status=1)";

	@Test
	public void refreshesStoreEntriesAndStartPurgesMarkedOnes() throws Exception {
		ContentServer server = AppHarness.serveCopy();
		try {
			// Releasing first makes the start open the database afresh and build its schema.
			DatabaseManager.getInstance().release();
			Activity main = Steps.start();
			assertEquals("Entity,Feed,FeedEntity,idx_entity_status,idx_feed_url,idx_feedentity_entity_id,idx_feedentity_feed_id",
					Steps.query("SELECT group_concat(name) FROM (SELECT name FROM sqlite_master WHERE name GLOB '[EFi]*' ORDER BY name)"));
			refresh(main, 4, "4|4|0");
			File home = new File(server.getContentDir(), "feeds/home.xml");
			String xml = new String(java.nio.file.Files.readAllBytes(home.toPath()), "UTF-8");
			// Keeps only the first item by cutting just after the first closing item tag, which is
			// 7 characters long, and then closes the channel and rss elements.
			java.nio.file.Files.write(home.toPath(), (xml.substring(0, xml.indexOf("</item>") + 7) + "</channel></rss>").getBytes("UTF-8"));
			refresh(main, 1, "4|4|3"); // three entries left the feed: marked, not shown
			assertEquals("1", Steps.query("SELECT status FROM Entity WHERE url='http://127.0.0.1:18080/posts/4'"));

			Steps.start("max.entries", "2"); // the start keeps max.entries - 1 marked entries
			// With a limit of 2, one marked entry stays, which gives 2 entries, 2 links and 1
			// marked.
			assertTrue(AppHarness.runUntil(() -> "2|2|1".equals(Steps.query(COUNTS)), 5000));
			DatabaseManager.getInstance().release();
			Steps.start("db.version", "2"); // runs db_update.xml, keeps the data
			assertEquals(2, ServiceManager.getInstance().getDatabaseComponent().getHelper().getReadableDatabase().getVersion());
			assertEquals("2|2|1", Steps.query(COUNTS));
		} finally {
			AppHarness.serveOriginal();
		}
	}

	@Test
	public void syncInsertsNewKeepsKnownMarksGone() throws Exception {
		Context ctx = AppHarness.host();
		DatabaseManager.getInstance().release();
		// The factory makes later helpers use sync.db at version 1, apart from the app's own
		// database.
		DatabaseManager.getInstance().setFactory(c -> new DatabaseHelper(c, "sync.db", 1));
		Feed feed = new Feed();
		DatabaseManager.getInstance().getHelper(ctx).getDao(Feed.class).create(feed);
		DatabaseFeedStore store = new DatabaseFeedStore(ctx, feed);
		List<String> progress = new ArrayList<String>();
		// Progress is reported once per entry as a percentage of the list: with two entries, 50%
		// and then 100%.
		SyncResult r = store.synchronize(entries("a", "b"), progress::add);
		assertEquals("2|0|2 [Updating...50%, Updating...100%]", r.added + "|" + r.deleted + "|" + r.processed + " " + progress);
		// With b and c on the second pass, c is added and a is marked deleted, and processed comes
		// to 3.
		r = store.synchronize(entries("b", "c"), null);
		assertEquals("1|1|3", r.added + "|" + r.deleted + "|" + r.processed);
		// a keeps its row, with status 1 and its feed link, so three links remain.
		assertEquals("a:1,b:0,c:0|3", query(DatabaseManager.getInstance().getHelper(ctx).getReadableDatabase(),
				"SELECT group_concat(url || ':' || status) || '|' || (SELECT COUNT(*) FROM FeedEntity) FROM (SELECT * FROM Entity ORDER BY url)"));
		DatabaseManager.getInstance().release();
	}

	@Test
	public void scriptConditionsGuardStatements() throws Exception {
		// Each st select decides whether the statement that depends on it runs. Each insert writes
		// its own number, so the values in T show which guards passed.
		String script = "<s>" + st("no_t", "integer' condition='equal' result='0", "SELECT 'n', COUNT(*) FROM sqlite_master WHERE name='T'")
				+ "<statement id='create_t' mode='update' depends='no_t'>CREATE TABLE T (a INTEGER)</statement>"
				+ st("no_b", "bool' condition='column_exists' column_name='b' result='false", "SELECT * FROM T LIMIT 0")
				+ "<statement id='add_b' mode='update' depends='no_b'>ALTER TABLE T ADD COLUMN b TEXT</statement>"
				+ st("empty", "integer' condition='lessthan' result='1", "SELECT 'n', COUNT(*) FROM T") + insert("empty", 1)
				+ st("one", "bool' condition='exists' result='true", "SELECT 1, 1 FROM T WHERE a = 1") + insert("one", 2)
				+ st("flag", "bool' condition='equal' result='false", "SELECT 'n', 1") + insert("flag", 4)
				+ st("text", "string' condition='equal' result='x", "SELECT 'n', 'x'") + insert("text", 5)
				+ st("nan", "integer' condition='greaterthan' result='x", "SELECT 'n', 9") + insert("nan", 6)
				+ insert("missing", 3) + "<statement id='bad_mode' mode='drop'>DROP TABLE T</statement>"
				+ "<statement id='bad_sql' mode='update'>DROP TABLE Missing</statement>"
				+ st("odd_type", "decimal' condition='equal' result='1", "SELECT 'n', 1") + insert("odd_type", 7)
				+ st("odd_cond", "integer' condition='about' result='1", "SELECT 'n', 1") + insert("odd_cond", 8)
				+ st("odd_mode", "integer' condition='equal' result='1", "SELECT 'n', 1").replace("mode='select'", "mode='peek'") + insert("odd_mode", 9) + "</s>";
		SQLiteDatabase db = SQLiteDatabase.create(null);
		SqliteScriptExecutor executor = new SqliteScriptExecutor(db, "db_create.xml");
		// The first run counts six statements: create_t, add_b and the inserts of 1, 2, 3 and 9.
		// The insert of 3 runs even though its dependency id does not exist. The bad mode and bad
		// SQL statements add nothing to the count.
		assertEquals(6, executor.executeAll(StatementConfig.parse(new ByteArrayInputStream(script.getBytes())).getStatements()));
		// On the rerun, T and column b already exist and T is no longer empty, so only the inserts
		// of 2, 3 and 9 run.
		assertEquals(3, executor.executeAll(StatementConfig.parse(new ByteArrayInputStream(script.getBytes())).getStatements()));
		// An unknown type or condition fails its dependency; an unknown mode falls back to select.
		assertEquals("1,2,3,9,2,3,9", query(db, "SELECT group_concat(a) FROM T"));
		// The app's own db_create.xml runs seven statements on this database the first time and
		// none the second.
		assertEquals(7, executor.executeFromAssets(org.robolectric.RuntimeEnvironment.getApplication()));
		assertEquals(0, executor.executeFromAssets(org.robolectric.RuntimeEnvironment.getApplication()));
	}

	private static String st(String id, String condition, String sql) {
		// The condition argument closes the type attribute early, so it can also carry attributes
		// such as condition, column_name and result.
		return "<statement id='" + id + "' mode='select' dependent='true' type='" + condition + "'>" + sql + "</statement>";
	}

	private static String insert(String depends, int a) {
		return "<statement id='add" + a + "' mode='insert' depends='" + depends + "'>INSERT INTO T (a) VALUES (" + a + ")</statement>";
	}

	/**
	 * Refreshes from the menu, then waits up to 10000 ms until both the counts and the visible row
	 * count match.
	 */
	private static void refresh(Activity main, int rows, String counts) {
		Steps.menu(main, R.id.mnu_refresh);
		assertTrue(counts, AppHarness.runUntil(() -> counts.equals(Steps.query(COUNTS)) && Steps.rows(main, rows) != null, 10000));
	}

	private static List<Entity> entries(String... urls) {
		List<Entity> list = new ArrayList<Entity>();
		for (String url : urls) {
			Entity e = new Entity();
			e.setUrl(url);
			list.add(e);
		}
		return list;
	}

	/**
	 * Reads the first column of the first row; each query here returns a single row.
	 */
	private static String query(SQLiteDatabase db, String sql) {
		try (android.database.Cursor c = db.rawQuery(sql, null)) {
			c.moveToFirst();
			return c.getString(0);
		}
	}
}
