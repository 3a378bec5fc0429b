/*
 * Checks that a failing feed refresh is logged every time but sent to FlurryAgent only while
 * MainActivity's session is active. It first confirms the crash reporter and Flurry were set up
 * with local keys. The server serves a copy of the content, so deleting the home feed to force the
 * failure leaves the original folder intact. serveOriginal switches back even when an assertion
 * fails.
 */
package com.cyvotia.app195143;

import static org.junit.Assert.*;

import android.app.*;

import com.crittercism.app.Crittercism;
import com.flurry.android.FlurryAgent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stubs.ContentServer;

/** Error reporting: errors are logged and, inside MainActivity's Flurry session, sent to Flurry. */
@RunWith(RobolectricTestRunner.class)
public class ErrorReportingTest {

	@Test
	public void refreshErrorReachesFlurryInsideSession() throws Exception {
		ContentServer server = AppHarness.serveCopy();
		try {
			FlurryAgent.getErrors().clear();
			Activity main = Steps.start();
			assertEquals("local-crittercism-id|local-crittercism-key|local-crittercism-secret",
					Crittercism.getAppId() + "|" + Crittercism.getKey() + "|" + Crittercism.getSecret());
			assertTrue(FlurryAgent.isSessionActive());
			assertEquals("LOCALFLURRYKEY", FlurryAgent.getApiKey());
			Steps.rows(main, 4);
			assertTrue(new File(server.getContentDir(), "feeds/home.xml").delete());
			Steps.menu(main, R.id.mnu_refresh);
			String message = "Feed download failed with result [Not found (0x10000001)]";
			// Waits until the message has been logged exactly once and exactly one Flurry error
			// exists.
			assertTrue(AppHarness.runUntil(() -> logged(message) == 1 && FlurryAgent.getErrors().size() == 1, 10000));
			String[] error = FlurryAgent.getErrors().get(0);
			assertEquals(message, error[0]);
			// The stack trace sent is 255 characters long and begins with the exception's own
			// line.
			assertEquals(255, error[1].length());
			assertTrue(error[1].startsWith("java.lang.Exception: " + message));

			// Stopping the activity ends the session, so the next failure is logged but not sent,
			// and the error count stays at one.
			new Instrumentation().callActivityOnStop(main);
			assertFalse(FlurryAgent.isSessionActive());
			Steps.menu(main, R.id.mnu_refresh);
			assertTrue(AppHarness.runUntil(() -> logged(message) == 2, 10000));
			assertEquals(1, FlurryAgent.getErrors().size());
		} finally {
			AppHarness.serveOriginal();
		}
	}

	private static long logged(String message) {
		// Counts the log entries whose message equals the given text exactly.
		return ShadowLog.getLogs().stream().filter(l -> message.equals(l.msg)).count();
	}
}
