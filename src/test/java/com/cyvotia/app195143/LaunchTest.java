package com.cyvotia.app195143;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cyvotia.app195143.activity.MainActivity;
import com.cyvotia.app195143.activity.SplashActivity;
import com.cyvotia.app195143.login.LoginActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.ContentServer;

/** J1 Launch: splash, home feed preload, then the main or the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void splashPreloadsHomeFeedThenOpensMain() throws Exception {
		ContentServer server = AppHarness.server();
		AppHarness.host();
		long start = System.currentTimeMillis();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(1, ((ViewGroup) splash.findViewById(android.R.id.content)).getChildCount());
		Activity main = AppHarness.next(5000);
		assertTrue(main instanceof MainActivity);
		assertTrue(System.currentTimeMillis() - start >= 1000);
		assertEquals(1, server.countGets("/feeds/home.xml"));
		ListView list = main.findViewById(R.id.feedview);
		assertTrue(AppHarness.runUntil(() -> list.getCount() == 4, 5000));
		assertEquals(1, server.countGets("/feeds/home.xml"));
	}

	@Test
	public void withoutSplashUrlLoginScreenOpensAtOnce() throws Exception {
		ContentServer server = AppHarness.serveCopy();
		try {
			File config = new File(server.getContentDir(), "config.json");
			String json = new String(Files.readAllBytes(config.toPath()), "UTF-8");
			Files.write(config.toPath(), json.replaceFirst("\"splash_url\"[^,]*,", "")
					.replace("\"login\": false", "\"login\": true").getBytes("UTF-8"));
			AppHarness.host();
			AppHarness.setting("config.live.enabled", "true");
			SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			assertEquals(0, ((ViewGroup) splash.findViewById(android.R.id.content)).getChildCount());
			Intent next = shadowOf(splash).getNextStartedActivity();
			assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
			assertEquals("http://127.0.0.1:18080/login", next.getStringExtra("com.cyvotia.app195143.UiExtra.URL"));
		} finally {
			AppHarness.serveOriginal();
		}
	}

	/** Opens the app from the launcher after host() and settings; returns the screen after the splash. */
	static Activity start() {
		Robolectric.buildActivity(SplashActivity.class).setup();
		return AppHarness.next(15000);
	}
}
