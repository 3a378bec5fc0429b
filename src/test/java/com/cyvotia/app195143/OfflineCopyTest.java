/*
 * Checks when the app reads a feed from its stored copy instead of the server, and which error
 * text each kind of failed load shows. It also checks the texts ErrorMessages gives for status
 * codes.
 */
package com.cyvotia.app195143;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.ListView;

import com.cyvotia.app195143.cache.ErrorMessages;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.ContentServer;

/** Offline copy: a feed loaded once is read from the device file while younger than feed.max.life; failed loads. */
@RunWith(RobolectricTestRunner.class)
public class OfflineCopyTest {

	@Test
	public void feedLoadedOnceIsReadFromFile() throws Exception {
		ContentServer server = AppHarness.server();
		// The second start with default settings finds the stored copy and makes no request.
		Steps.rows(Steps.start(), 4);
		Steps.rows(Steps.start(), 4);
		assertEquals(1, server.countGets("/feeds/home.xml"));
		// Lets time pass after the copy was written, so the start with feed.max.life 1 counts it
		// as too old and downloads again.
		Thread.sleep(10);
		Steps.rows(Steps.start("feed.max.life", "1"), 4);
		assertEquals(2, server.countGets("/feeds/home.xml"));
	}

	@Test
	public void failingFeedsShowErrorViewWithReason() throws Exception {
		ContentServer server = AppHarness.serveCopy();
		try {
			// Each section now fails differently: Home is over the 2000-byte limit, News (rdf.xml)
			// is gone, and Blog (atom.xml) is an Atom feed with no entries.
			assertTrue(new File(server.getContentDir(), "feeds/rdf.xml").delete());
			Files.write(new File(server.getContentDir(), "feeds/atom.xml").toPath(), "<feed xmlns='http://www.w3.org/2005/Atom'/>".getBytes());
			Activity main = Steps.start("feed.provider.maxDataSizeBytes", "2000");
			assertError(main, "The content is too large to load.");
			assertEquals("Aw Snap!", Steps.text(main, R.id.slider_text));
			ListView sections = main.findViewById(R.id.section_list);
			sections.performItemClick(null, 1, 1);
			assertError(main, "The content could not be found.");
			sections.performItemClick(null, 2, 2);
			assertError(main, "The content could not be read.");
		} finally {
			AppHarness.serveOriginal();
		}
	}

	@Test
	public void statusCodesDescribeOutcome() {
		assertEquals("Loaded from local file (0x1000011)", ErrorMessages.describe(16777233));
		// Through getMessage, 256 reads as an expired local copy; through describe with a null
		// first argument, the last assertion expects the generic load failure for it.
		assertEquals("Local copy expired|Success|Failure|Unknown status", ErrorMessages.getMessage(256) + "|"
				+ ErrorMessages.getMessage(0x01000400) + "|" + ErrorMessages.getMessage(0x10000400) + "|" + ErrorMessages.getMessage(0));
		assertEquals("No Internet Connection", ErrorMessages.describe(null, 268439824));
		assertEquals("The content was loaded.", ErrorMessages.describe(null, 16777232));
		assertEquals("The content could not be loaded.", ErrorMessages.describe(null, 268435712));
		assertEquals("The content could not be loaded.", ErrorMessages.describe(null, 256));
	}

	private static void assertError(Activity main, String reason) {
		// Polls for up to 10 seconds for the reason text, then requires Steps.shows to report the
		// error view.
		assertTrue(reason, AppHarness.runUntil(() -> reason.equals(Steps.text(main, R.id.error_text)), 10000));
		assertTrue(Steps.shows(main, R.id.errorview));
	}
}
