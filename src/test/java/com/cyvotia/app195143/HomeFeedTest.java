/*
 * Drives the app's main screen against the content server and checks what the home feed shows,
 * then feeds the stub feed files straight to DomFeedParser. The screen tests start the activity
 * through Steps and wait for four rows. The parser test reads the feeds from stubs/content/feeds
 * on disk and needs no server. Screen row order and parsed entry order line up: the audio, video
 * and map icons on rows 1 to 3 match the media fields parsed from home.xml entries 1 to 3.
 */
package com.cyvotia.app195143;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.cyvotia.app195143.feed.DomFeedParser;
import com.cyvotia.app195143.feed.components.*;

import java.io.*;
import java.time.Instant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.SAXException;

import stubs.ContentServer;

/** Home feed: the title bar, the first module's entries as rows, the drawer status text; feed parsing. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

	@Test
	public void mainScreenListsHomeFeed() throws Exception {
		AppHarness.server();
		Activity main = Steps.start();
		ListView list = Steps.rows(main, 4);
		assertEquals("Cyvotia Reader", Steps.text(main, R.id.titletext));
		assertEquals(View.GONE, main.findViewById(R.id.titleimage).getVisibility());
		assertEquals("Home", Steps.text(main, R.id.slider_text));
		// The row's four texts are expected joined by '|'; the description and date are matched by
		// their start only, so anything after them is ignored.
		assertTrue(Steps.row(list, 0, R.id.entryTitle, R.id.entryDescription, R.id.authorName, R.id.pubDate)
				.matches("Welcome to the reader\\|This is the first post\\. Read more .*\\|Alice Martin\\|Mar 4, 2013.*"));
		String icons = "";
		for (int i = 0; i < 4; i++) {
			View r = list.getAdapter().getView(i, null, list);
			for (int id : new int[] { R.id.entryAudioIcon, R.id.entryMovieIcon, R.id.entryGeoIcon }) {
				icons += r.findViewById(id).getVisibility() == View.VISIBLE ? "X" : "-";
			}
			icons += " ";
		}
		assertEquals("--- X-- -X- --X", icons.trim()); // audio, video, map per row
	}

	@Test
	public void headerImageAndThumbnail() throws Exception {
		ContentServer server = AppHarness.serveCopy();
		try {
			// Inserts header_image just ahead of the existing ad_type key, which keeps the JSON
			// valid wherever that key sits.
			Steps.edit(new File(server.getContentDir(), "config.json"), "\"ad_type\"", "\"header_image\": \"/h.png\", \"ad_type\"");
			// Replaces Alice Martin's creator element with a media:thumbnail, giving that entry a
			// thumbnail URL on the content server.
			Steps.edit(new File(server.getContentDir(), "feeds/home.xml"), "<dc:creator>Alice Martin</dc:creator>",
					"<media:thumbnail xmlns:media='http://search.yahoo.com/mrss/' url='http://127.0.0.1:18080/images/photo1.png'/>");
			Activity main = Steps.start("config.live.enabled", "true");
			assertEquals(View.GONE, main.findViewById(R.id.titletext).getVisibility());
			assertEquals(View.VISIBLE, main.findViewById(R.id.titleimage).getVisibility());
			ListView list = Steps.rows(main, 4);
			// The thumbnail loads in the background, so the first row is polled for up to 10
			// seconds until its icon turns visible.
			assertTrue(AppHarness.runUntil(() -> list.getAdapter().getView(0, null, list).findViewById(R.id.entryIcon).getVisibility() == View.VISIBLE, 10000));
		} finally {
			AppHarness.serveOriginal();
		}
	}

	@Test
	public void threeFormatsParseIntoEntries() throws Exception {
		// Instant prints the publication time in UTC, so these strings hold in any time zone.
		assertEquals("Podcast episode 1|bob@example.com (Bob Stone)|2013-03-03T18:00:00Z|http://127.0.0.1:18080/media/audio.mp3|null|null", parse("home.xml", 1));
		assertEquals("Video tour|Carol White|2013-03-02T12:15:00Z|null|http://127.0.0.1:18080/media/video.mp4|null", parse("home.xml", 2));
		// Only the tail is fixed: entry 3 has no audio or video, but it has a point printed as
		// latitude and longitude separated by a space.
		assertTrue(parse("home.xml", 3).endsWith("|null|null|48.8584 2.2945"));
		assertEquals("Second note|Eve Green|2013-02-21T13:30:00Z|null|null|null", parse("rdf.xml", 1));
		assertEquals("Winter wrap-up|Grace Lee|2013-02-28T15:45:00Z|null|null|null", parse("atom.xml", 1));
		Feed atom = feed(new FileInputStream("stubs/content/feeds/atom.xml"));
		Entity winter = (Entity) atom.getEntries().get(1);
		assertEquals("http://127.0.0.1:18080/blog/|http://127.0.0.1:18080/blog/winter-wrap-up|What we did this winter.|<p>What we did this winter.</p>",
				atom.getBaseUrl() + "|" + winter.getUrl() + "|" + winter.getSummary() + "|" + winter.getContent());
		Entity photo = (Entity) feed(new FileInputStream("stubs/content/feeds/album.xml")).getEntries().get(1);
		assertEquals("http://127.0.0.1:18080/images/photo2.png", photo.getThumbnailUrl());
		assertEquals(0, feed(new ByteArrayInputStream("<rss><channel/></rss>".getBytes())).getEntries().size());
		// Each of these inputs must end in SAXException: an unclosed document, a root the parser
		// rejects, and text that is not XML. Reaching fail means the input was accepted.
		for (String broken : new String[] { "<rss><channel>", "<html/>", "no xml" }) {
			try {
				feed(new ByteArrayInputStream(broken.getBytes()));
				fail(broken);
			} catch (SAXException expected) {
			}
		}
	}

	private static Feed feed(InputStream in) throws Exception {
		return new DomFeedParser().parseFeed("u", in);
	}

	/**
	 * Flattens one entry to title|author|time|audio|video|point, with a missing point written as
	 * null, so one string compare covers every field.
	 */
	private static String parse(String name, int i) throws Exception {
		Entity e = (Entity) feed(new FileInputStream("stubs/content/feeds/" + name)).getEntries().get(i);
		return e.getTitle() + "|" + e.getAuthorName() + "|" + Instant.ofEpochMilli(e.getPubdate().getTime()) + "|" + e.getPlayableAudioUrl()
				+ "|" + e.getPlayableVideoUrl() + "|" + (e.getGeoPointLat() == null ? null : e.getGeoPointLat() + " " + e.getGeoPointLong());
	}
}
