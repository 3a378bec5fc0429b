/*
 * Starts the app with live config on and a given config.max.life. It then counts how often the
 * content server was asked for the config, both when the server has one and when it does not.
 */
package com.cyvotia.app195143;

import static org.junit.Assert.*;

import android.app.Activity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.ContentServer;

/** Live config: fetched from the server, saved to files/config.json, reused for config.max.life minutes. */
@RunWith(RobolectricTestRunner.class)
public class LiveConfigTest {

	@Test
	public void liveConfigReplacesBundledAndIsReused() throws Exception {
		ContentServer server = AppHarness.server();
		Activity main = start("-1");
		assertEquals("Cyvotia Reader Live", Steps.text(main, R.id.titletext));
		assertTrue(server.getGetPaths().contains(ContentServer.CONFIG_PATH + "?build=1"));
		File saved = new File(main.getFilesDir(), "config.json");
		assertTrue(new String(Files.readAllBytes(saved.toPath()), "UTF-8").contains("Cyvotia Reader Live"));
		// Trace: the first start with -1 made GET 1. A max life of 5 reuses the fresh file (still
		// 1). Once the file is aged six minutes it is past 5 (2). Both -1 and 0 download again (3,
		// then 4).
		String[] maxLife = { "5", "5", "-1", "0" };
		int[] gets = { 1, 2, 3, 4 };
		for (int i = 0; i < maxLife.length; i++) {
			if (i == 1) {
				assertTrue(saved.setLastModified(System.currentTimeMillis() - 6 * 60 * 1000));
			}
			assertEquals("Cyvotia Reader Live", Steps.text(start(maxLife[i]), R.id.titletext));
			assertEquals("start " + i, gets[i], server.countGets(ContentServer.CONFIG_PATH));
		}
	}

	@Test
	public void failedDownloadFallsBackToBundled() throws Exception {
		ContentServer server = AppHarness.serveCopy();
		try {
			// With the server's config gone the download fails, and the bundled title, without
			// "Live", must show.
			assertTrue(new File(server.getContentDir(), "config.json").delete());
			assertEquals("Cyvotia Reader", Steps.text(start("-1"), R.id.titletext));
			assertTrue(server.countGets(ContentServer.CONFIG_PATH) > 0);
		} finally {
			AppHarness.serveOriginal();
		}
	}

	private static Activity start(String maxLife) throws Exception {
		return Steps.start("config.live.enabled", "true", "config.max.life", maxLife);
	}
}
