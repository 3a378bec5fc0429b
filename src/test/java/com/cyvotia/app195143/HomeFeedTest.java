package com.cyvotia.app195143;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.ContentServer;

/** J3 Home feed: the title bar, the first module's entries as rows, the drawer status text. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

	@Test
	public void mainScreenListsHomeFeed() throws Exception {
		AppHarness.server();
		Activity main = AppHarness.launch();
		ListView list = main.findViewById(R.id.feedview);
		assertTrue(AppHarness.runUntil(() -> list.getCount() == 4, 10000));
		TextView title = main.findViewById(R.id.titletext);
		assertEquals("Cyvotia Reader", title.getText().toString());
		assertEquals(View.VISIBLE, title.getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.titleimage).getVisibility());
		assertEquals("Home", ((TextView) main.findViewById(R.id.slider_text)).getText().toString());
		assertTrue(row(list, 0, R.id.entryTitle, R.id.authorName, R.id.pubDate).startsWith("Welcome to the reader|Alice Martin|Mar 4, 2013"));
		assertTrue(row(list, 0, R.id.entryDescription).startsWith("This is the first post."));
		// audio, video, map icons: rows 2, 3, 4
		String[] icons = { "---", "A--", "-V-", "--M" };
		for (int i = 0; i < 4; i++) {
			View r = list.getAdapter().getView(i, null, list);
			assertEquals(icons[i], shown(r, R.id.entryAudioIcon, "A") + shown(r, R.id.entryMovieIcon, "V") + shown(r, R.id.entryGeoIcon, "M"));
		}
	}

	@Test
	public void headerImageAndThumbnail() throws Exception {
		ContentServer server = AppHarness.serveCopy();
		try {
			edit(new File(server.getContentDir(), "config.json"), "\"ad_type\"", "\"header_image\": \"/images/header.png\", \"ad_type\"");
			edit(new File(server.getContentDir(), "feeds/home.xml"), "<dc:creator>Alice Martin</dc:creator>",
					"<media:thumbnail xmlns:media=\"http://search.yahoo.com/mrss/\" url=\"http://127.0.0.1:18080/images/photo1.png\"/>");
			AppHarness.host();
			AppHarness.setting("config.live.enabled", "true");
			Activity main = LaunchTest.start();
			assertEquals(View.GONE, main.findViewById(R.id.titletext).getVisibility());
			assertEquals(View.VISIBLE, main.findViewById(R.id.titleimage).getVisibility());
			ListView list = main.findViewById(R.id.feedview);
			assertTrue(AppHarness.runUntil(() -> list.getCount() == 4
					&& list.getAdapter().getView(0, null, list).findViewById(R.id.entryIcon).getVisibility() == View.VISIBLE, 10000));
		} finally {
			AppHarness.serveOriginal();
		}
	}

	static void edit(File file, String from, String to) throws Exception {
		String text = new String(Files.readAllBytes(file.toPath()), "UTF-8");
		Files.write(file.toPath(), text.replaceFirst(java.util.regex.Pattern.quote(from), to).getBytes("UTF-8"));
	}

	static String row(ListView list, int position, int... ids) {
		View r = list.getAdapter().getView(position, null, list);
		StringBuilder sb = new StringBuilder();
		for (int id : ids) {
			sb.append(sb.length() > 0 ? "|" : "").append(((TextView) r.findViewById(id)).getText());
		}
		return sb.toString();
	}

	private static String shown(View row, int id, String mark) {
		return row.findViewById(id).getVisibility() == View.VISIBLE ? mark : "-";
	}
}
