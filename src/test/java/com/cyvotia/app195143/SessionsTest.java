package com.cyvotia.app195143;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.ContentServer;

/** J15 Sessions: each start saves a session and pings the server; failed pings are retried next start. */
@RunWith(RobolectricTestRunner.class)
public class SessionsTest {

	@Test
	public void sessionPingedAndRetriedAfterFailure() throws Exception {
		ContentServer server = AppHarness.server();
		Application app = AppHarness.host();
		AppHarness.launch();
		assertTrue(AppHarness.runUntil(() -> server.getSessionPings().size() == 1 && sessions(app) == 0, 5000));
		Map<String, String> ping = server.getSessionPings().get(0);
		String key = String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5")
				.digest("SESSION_SALT358240051111110195143".getBytes("UTF-8"))));
		assertEquals("358240051111110|195143|1|" + key, ping.get("udid") + "|" + ping.get("app") + "|" + ping.get("build") + "|" + ping.get("k"));

		server.setSessionStatus(500);
		AppHarness.launch();
		assertTrue(AppHarness.runUntil(() -> server.getSessionPings().size() == 2, 5000));
		Thread.sleep(200);
		assertEquals(1, sessions(app));
		server.setSessionStatus(200);
		AppHarness.launch();
		assertTrue(AppHarness.runUntil(() -> server.getSessionPings().size() == 4 && sessions(app) == 0, 5000));
	}

	@Test
	public void disabledSessionsSendNothing() throws Exception {
		ContentServer server = AppHarness.server();
		AppHarness.host();
		AppHarness.setting("session.enabled", "false");
		LaunchTest.start();
		Thread.sleep(500);
		assertEquals(0, server.getSessionPings().size());
	}

	private static int sessions(Application app) {
		File[] files = app.getFilesDir().listFiles((dir, name) -> name.startsWith("session_"));
		return files == null ? 0 : files.length;
	}
}
