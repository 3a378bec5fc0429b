/*
 * Follows the Web section from the main screen through the HTML screen and back to a feed section.
 * The main activity's request is read from its shadow, and the HTML tab activity is built by hand
 * from that intent. Robolectric does not start the tab's content, so it is built the same way as a
 * PhoneGapActivityGroup. The LocalActivities shadow performs the embedded start so the page can be
 * looked up by id. Choosing another section finishes the HTML screen, and its result is passed to
 * the main activity by hand.
 */
package com.cyvotia.app195143;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import com.cyvotia.app195143.activity.MainActivity;
import com.cyvotia.app195143.feed.FeedAdapter;
import com.cyvotia.app195143.phonegap.PhoneGapActivity;
import com.cyvotia.app195143.phonegap.PhoneGapActivityGroup;
import com.cyvotia.app195143.phonegap.PhoneGapTabActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** HTML section: the "Web" section opens the HTML screen; another section chosen there opens on the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HtmlSectionTest.LocalActivities.class)
public class HtmlSectionTest {

	/** The system's part Robolectric lacks (ActivityThread.startActivityNow): an embedded activity started and resumed. */
	@Implements(LocalActivityManager.class)
	public static class LocalActivities {
		/**
		 * Activities started through one LocalActivityManager, keyed by their start id;
		 * getActivity returns null for an id never started.
		 */
		private final Map<String, Activity> started = new HashMap<>();

		@Implementation
		protected Window startActivity(String id, Intent intent) throws Exception {
			// Loads the class named by the intent's component; asSubclass throws
			// ClassCastException if that class is not an Activity.
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// Runs the lifecycle through resume, so the window and views are ready when the group
			// reads them.
			Activity activity = Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume().get();
			started.put(id, activity);
			return activity.getWindow();
		}

		@Implementation
		protected Activity getActivity(String id) {
			return started.get(id);
		}
	}

	@Test
	public void htmlScreenThenAnotherSection() throws Exception {
		AppHarness.server();
		MainActivity main = AlbumImageCacheTest.start().get();
		// Index 5 is the sixth and last section, Web, as the slider text checked below confirms.
		AlbumImageCacheTest.openSection(main, 5);
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(PhoneGapTabActivity.class.getName(), started.intent.getComponent().getClassName());
		PhoneGapTabActivity html = Robolectric.buildActivity(PhoneGapTabActivity.class, started.intent).setup().get();
		assertEquals("Web", ((TextView) html.findViewById(R.id.slider_text)).getText().toString());
		ListView sections = html.findViewById(R.id.section_list);
		assertEquals(6, sections.getAdapter().getCount());
		assertEquals(1, ((LinearLayout) html.findViewById(R.id.ad_marker)).getChildCount());
		// Robolectric's TabHost keeps the tab's intent; the system would start it as the tab's content.
		Intent tab = shadowOf(shadowOf(html.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		assertEquals("Web", tab.getStringExtra("section"));
		ActivityGroup group = Robolectric.buildActivity(PhoneGapActivityGroup.class, tab).setup().get();
		Activity page = group.getLocalActivityManager().getActivity("PhoneGapActivity");
		assertTrue(page instanceof PhoneGapActivity);
		assertTrue(group.getWindow().hasFeature(Window.FEATURE_NO_TITLE) && page.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("file:///android_asset/www/index.html", shadowOf(web).getLastLoadedUrl());

		// Position 1 is a feed section whose feed, rdf.xml, is checked on the main screen further
		// down.
		sections.performItemClick(null, 1, 1);
		assertTrue(html.isFinishing());
		// Robolectric does not deliver the finished screen's result, so it is handed to the main
		// activity here with the original request intent.
		shadowOf(main).receiveResult(started.intent, shadowOf(html).getResultCode(), shadowOf(html).getResultIntent());
		ListView feed = main.findViewById(R.id.feedview);
		assertTrue(AppHarness.runUntil(() -> feed.getAdapter() != null && feed.getCount() > 0
				&& "http://127.0.0.1:18080/feeds/rdf.xml".equals(((FeedAdapter) feed.getAdapter()).getFeedUrl()), 10000));

		PhoneGapTabActivity again = Robolectric.buildActivity(PhoneGapTabActivity.class, started.intent).setup().get();
		// Leaving with Back finishes the screen without a result intent, so the main screen gets
		// no section to open.
		again.onBackPressed();
		assertTrue(again.isFinishing());
		assertNull(shadowOf(again).getResultIntent());
		AdsTest.adType("custom");
		// Setup and destroy run with the custom ad type set, so the test fails if that path
		// throws.
		Robolectric.buildActivity(PhoneGapTabActivity.class, started.intent).setup().destroy();
	}
}
