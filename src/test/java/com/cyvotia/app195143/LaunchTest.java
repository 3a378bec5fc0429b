/*
 * Starts the app at its splash screen against the content server and checks what follows. With a
 * splash image, the main screen opens after the home feed is fetched once. Without one and with
 * login on, the login screen opens at once. If the server accepts connections but never answers,
 * the main screen opens after the splash's upper time limit.
 */
package com.cyvotia.app195143;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.cyvotia.app195143.activity.*;
import com.cyvotia.app195143.login.LoginActivity;

import java.io.File;
import java.net.*;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.ContentServer;

/** Launch: the splash, the home feed preload, then the main or the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void splashPreloadsHomeFeedThenOpensMain() throws Exception {
		ContentServer server = AppHarness.server();
		Steps.settle();
		AppHarness.host();
		long start = System.currentTimeMillis();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// With splash_url set, the splash shows one view; without it, as in the next test, it
		// shows none.
		assertEquals(1, ((ViewGroup) splash.findViewById(android.R.id.content)).getChildCount());
		MainActivity main = (MainActivity) AppHarness.next(5000);
		assertTrue(System.currentTimeMillis() - start >= 1000); // splash.min.ms
		Steps.rows(main, 4);
		// This is checked after the rows appear, so one GET means the main screen reused the
		// preloaded feed rather than fetching it again.
		assertEquals(1, server.countGets("/feeds/home.xml"));
	}

	@Test
	public void withoutSplashUrlLoginOpensAtOnce() throws Exception {
		ContentServer server = AppHarness.serveCopy();
		try {
			File config = new File(server.getContentDir(), "config.json");
			// The trailing comma is removed with the line so the remaining JSON still parses.
			Steps.edit(config, "\"splash_url\": \"http://127.0.0.1:18080/images/splash.png\",", "");
			Steps.edit(config, "\"login\": false", "\"login\": true");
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

	@Test
	public void splashGivesUpAfterMaxDelay() throws Exception {
		ContentServer server = AppHarness.server();
		server.stop();
		// Accepted sockets are kept here so they stay open and unanswered until the finally block.
		List<Socket> held = new CopyOnWriteArrayList<Socket>();
		ServerSocket silent = new ServerSocket();
		// Set before bind so the port the stopped server just left can be taken over at once.
		silent.setReuseAddress(true);
		silent.bind(new InetSocketAddress("127.0.0.1", ContentServer.DEFAULT_PORT));
		Thread acceptor = new Thread(() -> {
			try {
				while (true) {
					held.add(silent.accept());
				}
			} catch (Exception closed) {
			}
		});
		acceptor.start();
		try {
			long start = System.currentTimeMillis();
			assertTrue(Steps.start() instanceof MainActivity);
			long waited = System.currentTimeMillis() - start;
			assertTrue(waited + " ms", waited >= 3000 && waited < 6000); // splash.max.ms
		} finally {
			// Closing the listener makes accept throw, which ends the acceptor's loop.
			silent.close();
			acceptor.join(); // the port is released once accept() has returned
			for (Socket s : held) {
				s.setSoLinger(true, 0); // reset, so the port is free again at once
				s.close();
			}
			server.start();
		}
	}
}
