/*
 * Tests the entry page, a WebViewActivity whose HTML is read back from its last
 * loadDataWithBaseURL call, and offers helpers the audio tests reuse. openRow reaches a page
 * through the main list and openEntry through FeedLaunchActivity. tap finds a link by element id
 * in that HTML and hands it to the page's WebViewClient, and menu builds the options menu. The
 * tests cover header styles and markup, the share and open-link actions, back navigation, routing
 * by link scheme, and the error dialog when no app can open a link. They also cover entries
 * without a link, author or date, markup kept in content, and entries that open outside the page.
 */
package com.cyvotia.app195143;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.ListView;

import com.cyvotia.app195143.activity.FeedLaunchActivity;
import com.cyvotia.app195143.activity.MapViewActivity;
import com.cyvotia.app195143.activity.WebViewActivity;
import com.cyvotia.app195143.web.LinkInterceptingClient;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

/** Entry page: header, content, menu, link routing; helpers for the media tests. */
@RunWith(RobolectricTestRunner.class)
public class EntryPageTest {
	static final String ENTRIES = "http://127.0.0.1:18080/feeds/entries.xml";
	static final String POST1 = "http://127.0.0.1:18080/posts/1";

	/** Launches the app and taps the main list's row; returns the entry page. */
	static Activity openRow(int row) throws Exception {
		AppHarness.server();
		ListView list = AppHarness.launch().findViewById(R.id.feedview);
		// Waits up to 15000 ms for more rows than the index, so the clicked row exists, then
		// returns the activity started within 5000 ms.
		assertTrue(AppHarness.runUntil(() -> list.getCount() > row, 15000));
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		return AppHarness.next(5000);
	}

	/** Opens an entry of any feed as the audio notification does, through FeedLaunchActivity. */
	static Activity openEntry(String feedUrl, String entryUrl) {
		// FeedLaunchActivity receives url and entry_url extras, as in the notification's intent,
		// and starts the entry page itself. next waits up to 10000 ms for that page.
		Robolectric.buildActivity(FeedLaunchActivity.class, new Intent(RuntimeEnvironment.getApplication(), FeedLaunchActivity.class)
				.putExtra("url", feedUrl).putExtra("entry_url", entryUrl)).setup();
		return AppHarness.next(10000);
	}

	static String html(Activity page) {
		// Throws when the page loaded no HTML, because the last load is then null.
		return shadowOf((WebView) page.findViewById(R.id.feed_entry_webview)).getLastLoadDataWithBaseURL().data;
	}

	/** Follows the link of the page's element with this id, as a tap on it does. */
	static void tap(Activity page, String id) {
		// Matches the single-quoted href written directly before id='...', the form the page's
		// generated buttons use. The assertion message names the id when no match is found.
		Matcher m = Pattern.compile("href='([^']*)' id='" + id + "'").matcher(html(page));
		assertTrue(id, m.find());
		follow(page, m.group(1));
	}

	static void follow(Activity page, String url) {
		WebView web = page.findViewById(R.id.feed_entry_webview);
		// True means the client handled the URL itself rather than letting the web view navigate
		// to it.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
	}

	/** The options menu as the activity builds it when the user presses Menu. */
	static Menu menu(Activity page) {
		// RoboMenu collects the items the activity adds, so findItem works on the result.
		Menu menu = new RoboMenu(page);
		assertTrue(page.onCreateOptionsMenu(menu));
		return menu;
	}

	static Intent started() {
		// Consumes the next started activity intent, so each call returns a different one, or null
		// when none are left.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static String dialogText() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void entryPage() throws Exception {
		Activity page = openRow(0);
		assertTrue(page instanceof WebViewActivity);
		String html = html(page);
		// The theme's row title colour is used for the title, the author and the date.
		String colour = ServiceManager.getInstance().getConfigComponent().getConfig().getTheme().getRowTitleCss();
		assertTrue(html.contains("#cyvotia-header-title {font-size:16pt;color:" + colour + "}#cyvotia-header-author {font-size:12pt;color:"
				+ colour + "}#cyvotia-header-date {font-size:10pt;color:" + colour + "}"));
		assertTrue(html.contains("<p id='cyvotia-header-title'>Welcome to the reader</p><p id='cyvotia-header-author'>Alice Martin</p>"
				+ "<p id='cyvotia-header-date'>"));
		assertTrue(html.contains("<a href=\"" + POST1 + "\">") && html.contains("<a href=\"mailto:editor@example.com\">"));
		// The page starts with the theme's body style, then the margin style, then the header
		// styles, in that order.
		assertTrue(html.startsWith("<style>body { background-color: #000000; color: #dddddd;") && html.contains("</style><style>body { margin: 8px; }</style><style>#cyv"));
		// An entry with no media has no audio, video or map buttons.
		assertFalse(html.contains("UIButton-audio'") || html.contains("UIButton-video'") || html.contains("UIButton-geo'"));

		assertTrue(page.onOptionsItemSelected(menu(page).findItem(R.id.mnu_share)));
		// Share goes through a chooser, so the share text sits in the wrapped EXTRA_INTENT.
		Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(page.getString(R.string.share_content, "Welcome to the reader", POST1, "195143"), share.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(page.onOptionsItemSelected(menu(page).findItem(R.id.mnu_link)));
		assertEquals(Uri.parse(POST1), started().getData());
		follow(page, "mailto:editor@example.com");
		assertEquals(Uri.parse("mailto:editor@example.com"), started().getData());
		// Back finishes the page without starting any other activity.
		page.onBackPressed();
		assertTrue(page.isFinishing());
		assertNull(started());
	}

	@Test
	public void linksRouteByScheme() {
		List<String> seen = new ArrayList<String>();
		// One handler per route, given in the order audio, video, map, other.
		LinkInterceptingClient client = new LinkInterceptingClient(u -> seen.add("audio " + u), u -> seen.add("video " + u),
				u -> seen.add("map " + u), u -> seen.add("other " + u));
		// Only the scheme picks the route: an http address whose path mentions playaudio still
		// goes to other. Every URL is reported as handled.
		for (String url : new String[] {"playaudio://a", "playvideo://b", "showmap://c", "http://d/playaudio", "mailto:e"}) {
			assertTrue(client.shouldOverrideUrlLoading(null, url));
		}
		assertEquals("[audio playaudio://a, video playvideo://b, map showmap://c, other http://d/playaudio, other mailto:e]", seen.toString());
	}

	@Test
	public void linksNothingCanOpenShowTheErrorDialog() throws Exception {
		Activity page = openRow(0);
		// With checkActivities on, starting an activity that no app matches fails, and the page
		// turns that failure into the error dialog.
		shadowOf(page.getApplication()).checkActivities(true);
		follow(page, POST1);
		assertEquals(page.getString(R.string.url_link_error_message), dialogText());
		// The open-link menu action returns false in this case, and its dialog appends the address
		// after a colon.
		assertFalse(page.onOptionsItemSelected(menu(page).findItem(R.id.mnu_link)));
		assertEquals(page.getString(R.string.url_link_error_message) + ": " + POST1, dialogText());
	}

	@Test
	public void entryWithoutLinkAuthorOrDate() throws Exception {
		AppHarness.server();
		AppHarness.host();
		// note-7 is an entry id with no link, author or date.
		Activity page = openEntry(ENTRIES, "note-7");
		String html = html(page);
		assertTrue(html.contains("<p id='cyvotia-header-title'>A note</p>") && html.contains("Just a note."));
		assertFalse(html.contains("<p id='cyvotia-header-author'>") || html.contains("<p id='cyvotia-header-date'>"));
		Menu menu = menu(page);
		// Without a link, both the share and open-link menu items are disabled.
		assertFalse(menu.findItem(R.id.mnu_share).isEnabled() || menu.findItem(R.id.mnu_link).isEnabled());
		// The entry is stored under its own feed, so looking it up under an unknown feed address
		// finds nothing.
		assertNull(ServiceManager.getInstance().getFeedComponent().getFeedStore().getEntity("http://127.0.0.1:18080/feeds/none.xml", "note-7"));
	}

	@Test
	public void formattedContentKeepsItsMarkupAndLinks() throws Exception {
		AppHarness.server();
		AppHarness.host();
		String html = html(openEntry(ENTRIES, "http://127.0.0.1:18080/posts/9"));
		assertTrue(html, html.contains("<b>Bold</b>") && html.contains("<img src=\"http://127.0.0.1:18080/images/photo1.png\">")
				&& html.contains("<a href=\"http://127.0.0.1:18080/posts/3\">the tour</a>") && html.contains("<a href=\"" + POST1 + "\">"));
	}

	@Test
	public void youTubeOpensOutsideAndGeoOnlyOpensTheMap() throws Exception {
		AppHarness.server();
		AppHarness.host();
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=clip8"));
		ResolveInfo player = new ResolveInfo();
		player.activityInfo = new ActivityInfo();
		player.activityInfo.packageName = "com.example.player";
		// Registers an app for the video address, so the view intent resolves to something outside
		// this app.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(view, player);
		Activity page = openEntry(ENTRIES, view.getDataString());
		assertEquals(view.getData(), started().getData());
		// That entry opens in the external app and the page loads no HTML.
		assertNull(shadowOf((WebView) page.findViewById(R.id.feed_entry_webview)).getLastLoadDataWithBaseURL());

		page = openEntry(ENTRIES, "http://127.0.0.1:18080/posts/6");
		// An entry with a location starts the map screen for a result, passing latitude, longitude
		// and caption as string extras.
		Intent map = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals(MapViewActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("48.8584 2.2945 Where we meet", map.getStringExtra("lat") + " " + map.getStringExtra("long") + " " + map.getStringExtra("caption"));
		// When the map screen returns OK, the page finishes too.
		shadowOf(page).receiveResult(map, Activity.RESULT_OK, null);
		assertTrue(page.isFinishing());
	}
}
