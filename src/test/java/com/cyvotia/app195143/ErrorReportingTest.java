package com.cyvotia.app195143;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.crittercism.app.Crittercism;
import com.flurry.android.FlurryAgent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stubs.ContentServer;

/** J16 Error reporting: errors are logged and, inside MainActivity's Flurry session, sent to Flurry. */
@RunWith(RobolectricTestRunner.class)
public class ErrorReportingTest {

	@Test
	public void refreshErrorReachesFlurryInsideSession() throws Exception {
		ContentServer server = AppHarness.serveCopy();
		try {
			FlurryAgent.getErrors().clear();
			Activity main = AppHarness.launch();
			assertEquals("local-crittercism-id|local-crittercism-key|local-crittercism-secret",
					Crittercism.getAppId() + "|" + Crittercism.getKey() + "|" + Crittercism.getSecret());
			assertTrue(FlurryAgent.isSessionActive());
			assertEquals("LOCALFLURRYKEY", FlurryAgent.getApiKey());
			ListView list = main.findViewById(R.id.feedview);
			assertTrue(AppHarness.runUntil(() -> list.getCount() == 4, 10000));
			assertTrue(new File(server.getContentDir(), "feeds/home.xml").delete());
			main.openOptionsMenu();
			assertTrue(AppHarness.runUntil(() -> shadowOf(main).getOptionsMenu() != null, 5000));
			main.onOptionsItemSelected(shadowOf(main).getOptionsMenu().findItem(R.id.mnu_refresh));
			String message = "Feed download failed with result [Not found (0x10000001)]";
			assertTrue(AppHarness.runUntil(() -> FlurryAgent.getErrors().size() == 1, 10000));
			String[] error = FlurryAgent.getErrors().get(0);
			assertEquals(message, error[0]);
			assertEquals(255, error[1].length());
			assertTrue(error[1].startsWith("java.lang.Exception: " + message));
			assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> message.equals(l.msg)));

			new android.app.Instrumentation().callActivityOnStop(main);
			assertFalse(FlurryAgent.isSessionActive());
			main.onOptionsItemSelected(shadowOf(main).getOptionsMenu().findItem(R.id.mnu_refresh));
			assertTrue(AppHarness.runUntil(() -> ShadowLog.getLogs().stream().filter(l -> message.equals(l.msg)).count() == 2, 10000));
			assertEquals(1, FlurryAgent.getErrors().size());
		} finally {
			AppHarness.serveOriginal();
		}
	}
}
