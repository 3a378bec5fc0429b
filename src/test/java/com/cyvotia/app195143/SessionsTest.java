/*
 * Checks session reporting across several app starts, all against one content server from
 * AppHarness. Each start sends a ping carrying udid, app, build and a key field k. A kept
 * "session_" file in the app's files directory marks a session not yet delivered. The test runs
 * one sequence of steps: a successful ping, a failed ping that keeps its file, and a retry that
 * clears it. It then checks that disabling sessions sends nothing, and that the build field
 * follows the served config.
 */
package com.cyvotia.app195143;

import static org.junit.Assert.*;

import android.app.Application;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.ContentServer;

/** Sessions: each start saves a session and pings the server; a failed ping is retried at the next start. */
@RunWith(RobolectricTestRunner.class)
public class SessionsTest {

	@Test
	public void sessionPingedAndRetriedAfterFailure() throws Exception {
		ContentServer server = AppHarness.server();
		Steps.start();
		// A successful ping leaves no "session_" file behind, so the wait needs both one ping and
		// zero files.
		assertTrue(AppHarness.runUntil(() -> server.getSessionPings().size() == 1 && sessions() == 0, 5000));
		Map<String, String> ping = server.getSessionPings().get(0);
		// BigInteger(1, …) reads the digest as a positive number, which drops leading zero bytes,
		// and "%032X" pads it back to 32 uppercase hex digits. The hashed text ends with the same
		// udid and app values that the next line expects.
		String key = String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest("SESSION_SALT358240051111110195143".getBytes("UTF-8"))));
		assertEquals("358240051111110|195143|1|" + key, ping.get("udid") + "|" + ping.get("app") + "|" + ping.get("build") + "|" + ping.get("k"));

		server.setSessionStatus(500);
		Steps.start();
		assertTrue(AppHarness.runUntil(() -> server.getSessionPings().size() == 2, 5000));
		// The pause gives the app time to delete the file, so a count of 1 shows the file was kept
		// and not just slow to go.
		Thread.sleep(200);
		assertEquals(1, sessions());
		server.setSessionStatus(200);
		Steps.start();
		// This start pings for itself and retries the kept session, so the count goes from 2 to 4.
		assertTrue(AppHarness.runUntil(() -> server.getSessionPings().size() == 4 && sessions() == 0, 5000));

		Steps.start("session.enabled", "false");
		// Nothing is awaited here, so the fixed pause is the window in which a ping would have had
		// to arrive.
		Thread.sleep(300);
		assertEquals(4, server.getSessionPings().size());

		ContentServer copy = AppHarness.serveCopy();
		try {
			Steps.edit(new File(copy.getContentDir(), "config.json"), "\"pk\": \"1\"", "\"pk\": \"1 beta\"");
			Steps.start("config.live.enabled", "true");
			assertTrue(AppHarness.runUntil(() -> copy.getSessionPings().size() == 1, 5000));
			// The build field follows the served config's "pk" value ("1" became "1 beta"), once
			// live config is on.
			assertEquals("1 beta", copy.getSessionPings().get(0).get("build"));
		} finally {
			// Runs even when an assertion fails, so that later tests get the unedited content.
			AppHarness.serveOriginal();
		}
	}

	private static int sessions() {
		Application app = RuntimeEnvironment.getApplication();
		// listFiles returns null if the directory cannot be listed; the next line counts that as
		// 0.
		File[] files = app.getFilesDir().listFiles((dir, name) -> name.startsWith("session_"));
		return files == null ? 0 : files.length;
	}
}
