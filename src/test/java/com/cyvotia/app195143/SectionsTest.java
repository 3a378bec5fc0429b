package com.cyvotia.app195143;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J4 Sections: the drawer's section list; rss and album sections; Back through the history. */
@RunWith(RobolectricTestRunner.class)
public class SectionsTest {

	@Test
	public void drawerSectionsAndBack() throws Exception {
		AppHarness.server();
		Activity main = AppHarness.launch();
		ListView feed = main.findViewById(R.id.feedview);
		assertTrue(AppHarness.runUntil(() -> feed.getCount() == 4, 10000));
		main.openOptionsMenu();
		assertTrue(AppHarness.runUntil(() -> shadowOf(main).getOptionsMenu() != null, 5000));
		main.onOptionsItemSelected(shadowOf(main).getOptionsMenu().findItem(R.id.mnu_sections));
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertTrue(((SlidingDrawer) main.findViewById(R.id.slider)).isOpened());
		ListView sections = main.findViewById(R.id.section_list);
		String[] names = { "Home", "News", "Blog", "Album", "Messages", "Web" };
		assertEquals(names.length, sections.getCount());
		for (int i = 0; i < names.length; i++) {
			View row = sections.getAdapter().getView(i, null, sections);
			assertEquals(names[i], ((TextView) row.findViewById(R.id.sectionName)).getText().toString());
			assertNotNull(((ImageView) row.findViewById(R.id.sectionIcon)).getDrawable());
		}
		ViewFlipper flipper = main.findViewById(R.id.main_content_flipper);
		sections.performItemClick(null, 1, 1); // RSS 1.0
		assertTrue(AppHarness.runUntil(() -> feed.getCount() == 2 && flipper.getCurrentView() == feed, 10000));
		assertEquals("First note|Dan Brown", HomeFeedTest.row(feed, 0, R.id.entryTitle, R.id.authorName));
		sections.performItemClick(null, 2, 2); // Atom
		assertTrue(AppHarness.runUntil(() -> feed.getCount() == 2 && flipper.getCurrentView() == feed
				&& "Spring release|Frank Hill".equals(HomeFeedTest.row(feed, 0, R.id.entryTitle, R.id.authorName)), 10000));
		sections.performItemClick(null, 3, 3); // album
		View grid = main.findViewById(R.id.albumview);
		assertTrue(AppHarness.runUntil(() -> flipper.getCurrentView() == grid, 10000));

		main.onBackPressed();
		assertTrue(AppHarness.runUntil(() -> flipper.getCurrentView() == feed
				&& "Spring release".equals(HomeFeedTest.row(feed, 0, R.id.entryTitle)), 10000));
		main.onBackPressed();
		assertTrue(AppHarness.runUntil(() -> flipper.getCurrentView() == feed
				&& "First note".equals(HomeFeedTest.row(feed, 0, R.id.entryTitle)), 10000));
		main.onBackPressed();
		assertTrue(AppHarness.runUntil(() -> feed.getCount() == 4
				&& "Welcome to the reader".equals(HomeFeedTest.row(feed, 0, R.id.entryTitle)), 10000));
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}
}
