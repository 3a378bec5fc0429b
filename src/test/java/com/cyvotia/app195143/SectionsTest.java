/*
 * Opens the drawer and checks each section row's name and icon, then walks three sections forward
 * and back again with Back. Separately, it checks HistoryStack's size limit and order.
 */
package com.cyvotia.app195143;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import com.cyvotia.app195143.history.HistoryStack;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sections: the drawer's section list, rss and album sections, Back through the section history. */
@RunWith(RobolectricTestRunner.class)
public class SectionsTest {

	@Test
	public void drawerSectionsAndBack() throws Exception {
		AppHarness.server();
		Activity main = Steps.start();
		ListView feed = Steps.rows(main, 4);
		Steps.menu(main, R.id.mnu_sections);
		// Advances the main looper by one second so the drawer finishes opening before isOpened is
		// checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(((SlidingDrawer) main.findViewById(R.id.slider)).isOpened());
		ListView sections = main.findViewById(R.id.section_list);
		String names = "";
		for (int i = 0; i < sections.getCount(); i++) {
			View row = sections.getAdapter().getView(i, null, sections);
			assertNotNull(((ImageView) row.findViewById(R.id.sectionIcon)).getDrawable());
			names += ((TextView) row.findViewById(R.id.sectionName)).getText() + " ";
		}
		assertEquals("Home News Blog Album Messages Web ", names);
		String[] shown = { "Home: Meet us at the Eiffel Tower, Podcast episode 1, Video tour, Welcome to the reader",
				"News: First note, Second note", "Blog: Spring release, Winter wrap-up" };
		// Clicks News, Blog and Album in turn. Album shows the album view rather than a feed list,
		// so it has no list to compare.
		for (int i = 1; i <= 3; i++) {
			sections.performItemClick(null, i, i);
			if (i < 3) {
				assertShown(main, feed, shown[i]);
			}
		}
		assertTrue(Steps.shows(main, R.id.albumview));
		// Three Backs return to Blog, News and Home in that order; only a fourth finishes the
		// activity.
		for (int i = 2; i >= 0; i--) {
			main.onBackPressed();
			assertShown(main, feed, shown[i]);
		}
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void historyKeepsTheLastTenNewestFirst() {
		HistoryStack history = new HistoryStack();
		assertNull(history.pop());
		for (int i = 1; i <= 12; i++) {
			history.push("u" + i, "s" + i, i);
		}
		// After twelve pushes, the pops yield u11 down to u3, nine values, and then null. u1, u2
		// and the last pushed u12 never come back.
		for (int i = 11; i >= 3; i--) {
			assertEquals("u" + i, history.pop().url);
		}
		assertNull(history.pop());
	}

	/** The drawer status text and the sorted titles of the listed entries. */
	private static void assertShown(Activity main, ListView feed, String expected) {
		assertTrue(expected, AppHarness.runUntil(() -> {
			java.util.List<String> titles = new java.util.ArrayList<String>();
			for (int i = 0; i < feed.getCount(); i++) {
				titles.add(Steps.row(feed, i, R.id.entryTitle));
			}
			// Sorted so the comparison does not depend on row order.
			java.util.Collections.sort(titles);
			return expected.equals(Steps.text(main, R.id.slider_text) + ": " + String.join(", ", titles));
		}, 10000));
		assertTrue(Steps.shows(main, R.id.feedview));
	}
}
