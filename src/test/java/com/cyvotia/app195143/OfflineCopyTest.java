package com.cyvotia.app195143;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.ContentServer;

/** J20 Offline copy: a feed loaded once is read from the device file while younger than feed.max.life. */
@RunWith(RobolectricTestRunner.class)
public class OfflineCopyTest {

	@Test
	public void feedLoadedOnceIsReadFromFile() throws Exception {
		ContentServer server = AppHarness.server();
		assertEquals(4, homeCount(AppHarness.launch()));
		assertEquals(1, server.countGets("/feeds/home.xml"));
		assertEquals(4, homeCount(AppHarness.launch()));
		assertEquals(1, server.countGets("/feeds/home.xml"));
		AppHarness.host();
		AppHarness.setting("feed.max.life", "1");
		Thread.sleep(10);
		assertEquals(4, homeCount(LaunchTest.start()));
		assertEquals(2, server.countGets("/feeds/home.xml"));
	}

	@Test
	public void failingFeedsShowErrorViewWithReason() throws Exception {
		ContentServer server = AppHarness.serveCopy();
		try {
			assertTrue(new File(server.getContentDir(), "feeds/rdf.xml").delete());
			java.nio.file.Files.write(new File(server.getContentDir(), "feeds/atom.xml").toPath(),
					"<feed xmlns='http://www.w3.org/2005/Atom'><title>t</title></feed>".getBytes());
			AppHarness.host();
			AppHarness.setting("feed.provider.maxDataSizeBytes", "2000");
			Activity main = LaunchTest.start();
			assertError(main, "The content is too large to load.");
			assertEquals("Aw Snap!", ((TextView) main.findViewById(R.id.slider_text)).getText().toString());
			ListView sections = main.findViewById(R.id.section_list);
			sections.performItemClick(null, 1, 1);
			assertError(main, "The content could not be found.");
			sections.performItemClick(null, 2, 2);
			assertError(main, "The content could not be read.");
		} finally {
			AppHarness.serveOriginal();
		}
	}

	private static void assertError(Activity main, String reason) {
		ViewFlipper flipper = main.findViewById(R.id.main_content_flipper);
		TextView text = main.findViewById(R.id.error_text);
		AppHarness.runUntil(() -> flipper.getCurrentView() == main.findViewById(R.id.errorview)
				&& reason.equals(text.getText().toString()), 10000);
		assertEquals(reason, text.getText().toString());
		assertEquals(main.findViewById(R.id.errorview), flipper.getCurrentView());
	}

	static int homeCount(Activity main) {
		ListView list = main.findViewById(R.id.feedview);
		AppHarness.runUntil(() -> list.getCount() == 4, 10000);
		return list.getCount();
	}
}
