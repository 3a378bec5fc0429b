/*
 * Tests three download failure paths against raw sockets on loopback. The feed loader gets the
 * whole feed after a first response cut to half its declared length. The HTTP downloader returns a
 * status for an address containing a space. The URL downloader gives up on a server that accepts
 * connections but never replies. Each test starts ServiceManager on the host application before
 * any download.
 */
package com.cyvotia.app195143;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.cyvotia.app195143.feed.loader.FeedLoadResult;
import com.cyvotia.app195143.loader.StringKey;
import com.cyvotia.app195143.net.HttpDownloader;
import com.cyvotia.app195143.net.UrlDownloader;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Feed and image downloads: a first download cut short, a malformed address, a server that never answers. */
@RunWith(RobolectricTestRunner.class)
public class DownloadersTest {

	@Test
	public void fallbackAfterACutDownloadGetsTheWholeFeed() throws Exception {
		// The full feed bytes come from the content server's folder, so the complete answer is the
		// same feed the app normally loads.
		byte[] feed = Files.readAllBytes(new File(AppHarness.server().getContentDir(), "feeds/home.xml").toPath());
		Application app = AppHarness.host();
		ServiceManager.getInstance().start(app);
		// Port 0 lets the system choose a free port, and the backlog of 5 leaves room for both
		// connections.
		try (ServerSocket server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
			Thread answers = new Thread(() -> {
				// The first answer stops halfway through its declared length; the second is whole.
				for (int i = 0; i < 2; i++) {
					try (Socket s = server.accept()) {
						BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
						// Reads and discards the request headers up to the blank line before
						// answering.
						for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
						}
						OutputStream out = s.getOutputStream();
						out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + feed.length + "\r\nConnection: close\r\n\r\n").getBytes());
						// The first pass declares the full length but writes only half the bytes,
						// and the second pass is complete. For a 1000-byte feed, the first body
						// ends after 500 bytes.
						out.write(feed, 0, i == 0 ? feed.length / 2 : feed.length);
					} catch (Exception e) {
					}
				}
			});
			answers.start();
			FeedLoadResult result = (FeedLoadResult) ServiceManager.getInstance().getFeedComponent().getLoader()
					.fetch(new StringKey("http://127.0.0.1:" + server.getLocalPort() + "/home.xml"), null);
			// The expected flags and four entries show the result is built from the complete
			// second answer.
			assertEquals(16777217, result.getFlags());
			assertEquals(4, result.getFeed().getEntries().size());
		}
	}

	@Test
	public void malformedAddressesGiveAnInvalidUrlStatus() throws Exception {
		Application app = AppHarness.host();
		ServiceManager.getInstance().start(app);
		HttpDownloader http = new HttpDownloader(app);
		http.init(app);
		// The space in the path makes the address malformed.
		assertEquals(268439553, http.open("http://127.0.0.1/a b", null).status);
	}

	@Test
	public void serverThatNeverAnswersTimesOut() throws Exception {
		Application app = AppHarness.host();
		ServiceManager.getInstance().start(app);
		try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
			String url = "http://127.0.0.1:" + silent.getLocalPort() + "/";
			// Runs on its own thread with a 40-second cap, so a download that never returns fails
			// the test instead of hanging it.
			int status = Executors.newSingleThreadExecutor().submit(() -> new UrlDownloader(app).open(url, null).status).get(40, TimeUnit.SECONDS);
			assertEquals(268435473, status);
		}
	}
}
