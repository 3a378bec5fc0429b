package com.cyvotia.app195143;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.ContentServer;

/** J14 Live config: fetched from the server, saved to files/config.json and reused for config.max.life minutes. */
@RunWith(RobolectricTestRunner.class)
public class LiveConfigTest {

	@Test
	public void liveConfigReplacesBundledAndIsReused() throws Exception {
		ContentServer server = AppHarness.server();
		Activity main = start(null);
		assertEquals("Cyvotia Reader Live", title(main));
		assertTrue(server.getGetPaths().contains(ContentServer.CONFIG_PATH + "?build=1"));
		File saved = new File(main.getFilesDir(), "config.json");
		assertTrue(new String(Files.readAllBytes(saved.toPath()), "UTF-8").contains("Cyvotia Reader Live"));
		// younger than config.max.life: the saved copy, no download
		assertEquals("Cyvotia Reader Live", title(start("5")));
		assertEquals(1, server.countGets(ContentServer.CONFIG_PATH));
		// config.max.life -1: downloaded at every start
		start("-1");
		assertEquals(2, server.countGets(ContentServer.CONFIG_PATH));
	}

	@Test
	public void failedDownloadFallsBackToBundled() throws Exception {
		ContentServer server = AppHarness.serveCopy();
		try {
			assertTrue(new File(server.getContentDir(), "config.json").delete());
			assertEquals("Cyvotia Reader", title(start(null)));
			assertTrue(server.countGets(ContentServer.CONFIG_PATH) > 0);
		} finally {
			AppHarness.serveOriginal();
		}
	}

	private static Activity start(String maxLife) throws Exception {
		AppHarness.host();
		AppHarness.setting("config.live.enabled", "true");
		if (maxLife != null) {
			AppHarness.setting("config.max.life", maxLife);
		}
		return LaunchTest.start();
	}

	private static String title(Activity main) {
		return ((TextView) main.findViewById(R.id.titletext)).getText().toString();
	}
}
