package com.cyvotia.app195143;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cyvotia.app195143.feed.DomFeedParser;
import com.cyvotia.app195143.feed.components.Entity;
import com.cyvotia.app195143.feed.components.Feed;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.xml.sax.SAXException;

/** Rule under J3: RSS 2.0, RSS 1.0 (RDF) and Atom feeds parse into the entry fields the screens read. */
public class FeedParsingTest {

	@Test
	public void threeFormatsFillEntries() throws Exception {
		Feed rss = parse("home.xml");
		assertEquals("Cyvotia Home|http://127.0.0.1:18080/", rss.getTitle() + "|" + rss.getBaseUrl());
		assertEquals("[Welcome to the reader|http://127.0.0.1:18080/posts/1|Alice Martin|2013-03-04T09:30:00Z|null|null|null,"
				+ " Podcast episode 1|http://127.0.0.1:18080/posts/2|bob@example.com (Bob Stone)|2013-03-03T18:00:00Z|http://127.0.0.1:18080/media/audio.mp3|null|null,"
				+ " Video tour|http://127.0.0.1:18080/posts/3|Carol White|2013-03-02T12:15:00Z|null|http://127.0.0.1:18080/media/video.mp4|null,"
				+ " Meet us at the Eiffel Tower|http://127.0.0.1:18080/posts/4|Alice Martin|2013-03-01T08:00:00Z|null|null|48.8584 2.2945]", rows(rss));
		Entity first = (Entity) rss.getEntries().get(0);
		assertTrue(first.getSummary().startsWith("This is the first post. Read more"));
		assertTrue(first.getContent().startsWith("<p>This is the first post."));

		assertEquals("[First note|http://127.0.0.1:18080/notes/1|Dan Brown|2013-02-20T10:00:00Z|null|null|null,"
				+ " Second note|http://127.0.0.1:18080/notes/2|Eve Green|2013-02-21T13:30:00Z|null|null|null]", rows(parse("rdf.xml")));

		Feed atom = parse("atom.xml");
		assertEquals("Cyvotia Blog|http://127.0.0.1:18080/blog/", atom.getTitle() + "|" + atom.getBaseUrl());
		assertEquals("[Spring release|http://127.0.0.1:18080/blog/spring-release|Frank Hill|2013-03-05T12:00:00Z|null|null|null,"
				+ " Winter wrap-up|http://127.0.0.1:18080/blog/winter-wrap-up|Grace Lee|2013-02-28T15:45:00Z|null|null|null]", rows(atom));
		Entity winter = (Entity) atom.getEntries().get(1);
		assertEquals("What we did this winter.|<p>What we did this winter.</p>", winter.getSummary() + "|" + winter.getContent());

		Entity photo = (Entity) parse("album.xml").getEntries().get(1);
		assertEquals("http://127.0.0.1:18080/images/photo2.png", photo.getImageUrl());
		assertEquals("http://127.0.0.1:18080/images/photo2.png", photo.getThumbnailUrl());
	}

	@Test
	public void emptyAndBrokenDocuments() throws Exception {
		Feed empty = new DomFeedParser().parseFeed("u", new ByteArrayInputStream("<rss><channel><title>t</title></channel></rss>".getBytes()));
		assertEquals(0, empty.getEntries().size());
		for (String broken : new String[] { "<rss><channel>", "<html><body/></html>", "not xml" }) {
			try {
				new DomFeedParser().parseFeed("u", new ByteArrayInputStream(broken.getBytes()));
				fail(broken);
			} catch (SAXException expected) {
			}
		}
	}

	private static Feed parse(String name) throws Exception {
		try (FileInputStream in = new FileInputStream("stubs/content/feeds/" + name)) {
			Feed feed = new DomFeedParser().parseFeed("http://127.0.0.1:18080/feeds/" + name, in);
			assertEquals("http://127.0.0.1:18080/feeds/" + name, feed.getUrl());
			return feed;
		}
	}

	private static String rows(Feed feed) {
		List<String> rows = new ArrayList<String>();
		for (Object o : feed.getEntries()) {
			Entity e = (Entity) o;
			String geo = e.getGeoPointLat() == null ? null : e.getGeoPointLat() + " " + e.getGeoPointLong();
			rows.add(e.getTitle() + "|" + e.getUrl() + "|" + e.getAuthorName() + "|" + Instant.ofEpochMilli(e.getPubdate().getTime())
					+ "|" + e.getPlayableAudioUrl() + "|" + e.getPlayableVideoUrl() + "|" + geo);
		}
		return rows.toString();
	}
}
