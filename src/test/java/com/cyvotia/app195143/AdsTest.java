/*
 * Robolectric tests of the ad at the bottom of the screen. With the default configuration, a
 * banner image shows on the main screen and on the entry page and raises the content by the ad's
 * height. ad_type chooses between a web view loading a bundled HTML tag and an MMAdView. Disabled
 * ads, an unknown, empty or null type, or no network leave the marker hidden and empty. adType and
 * the private adView field are reached by reflection. raised compares the live content margin with
 * that of a freshly inflated layout.
 */
package com.cyvotia.app195143;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cyvotia.app195143.activity.MainActivity;
import com.cyvotia.app195143.config.AppConfig;
import com.cyvotia.app195143.util.DensityUtils;
import com.millennialmedia.android.MMAdView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Ads: the ad at the bottom of the main screen and entry pages, by ad_type; none unless enabled, known and online. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	@Test
	public void debugBannerOnMainScreenAndEntryPage() throws Exception {
		// server() clears the shared server's counters and resets its session status, so each test
		// starts from the same server state.
		AppHarness.server();
		MainActivity main = AlbumImageCacheTest.start().get();
		LinearLayout marker = main.findViewById(R.id.ad_marker);
		assertEquals(View.VISIBLE, marker.getVisibility());
		assertEquals(R.drawable.banner, shadowOf(((ImageView) marker.getChildAt(0)).getDrawable()).getCreatedFromResId());
		// The expected raise is 50dp converted with the same density dpToPx uses, so the assertion
		// holds at any screen density.
		assertEquals(DensityUtils.dpToPx(50), raised(main));

		ListView feed = main.findViewById(R.id.feedview);
		// The feed loads on background threads, so the test waits for the first row before tapping
		// it.
		assertTrue(AppHarness.runUntil(() -> feed.getCount() > 0, 10000));
		feed.performItemClick(null, 0, 0);
		Activity entry = AppHarness.next(5000);
		LinearLayout entryAd = entry.findViewById(R.id.web_ad_marker);
		assertEquals(View.VISIBLE, entryAd.getVisibility());
		assertTrue(entryAd.getChildAt(0) instanceof ImageView);
	}

	/**
	 * Under the xhdpi qualifier the density is 2.0, so dpToPx(53) below is (int)(53 * 2.0 + 0.5) =
	 * 106.
	 */
	@Test
	@Config(qualifiers = "xhdpi")
	public void adTypeChoosesTheProvider() throws Exception {
		AppHarness.server();
		AppHarness.host();
		// host() runs first because adType starts the config component of the fresh ServiceManager
		// that host() installed.
		adType("custom");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		LinearLayout marker = main.findViewById(R.id.ad_marker);
		WebView web = (WebView) adView(main);
		assertEquals("file:///android_asset/custom_ad_tag.html", shadowOf(web).getLastLoadedUrl());
		// The marker stays GONE until the ad page finishes loading, so the test calls
		// onPageFinished itself and then expects VISIBLE.
		assertEquals(View.GONE, marker.getVisibility());
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		assertEquals(View.VISIBLE, marker.getVisibility());
		assertSame(web, marker.getChildAt(0));
		// A link tapped in the ad is consumed by returning true and opened as an ACTION_VIEW
		// intent, which the next line reads back.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:18080/"));
		Intent click = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " http://127.0.0.1:18080/", click.getAction() + " " + click.getDataString());
		// With activity checking on, an intent nothing resolves makes startActivity throw
		// ActivityNotFoundException, and the client must still return true; the setting is turned
		// off again afterwards.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "nothing-opens:this"));
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

		AppHarness.host();
		adType("millennial");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		MMAdView mm = (MMAdView) ((LinearLayout) main.findViewById(R.id.ad_marker)).getChildAt(0);
		// The Millennial view is created with app id 195143, the bottom-banner type, the screen
		// width and a 53dp height, and makes one ad call on creation.
		assertEquals("195143 MMBannerAdBottom " + main.getResources().getDisplayMetrics().widthPixels + " " + DensityUtils.dpToPx(53) + " 1",
				mm.getApid() + " " + mm.getAdType() + " " + mm.getMetaData().get("width") + " " + mm.getMetaData().get("height") + " " + mm.getAdCalls());
		// Opening a section and choosing refresh each request a new ad, so the count goes from 1
		// to 2 and then to 3.
		AlbumImageCacheTest.openSection(main, 1);
		assertEquals(2, mm.getAdCalls());
		main.onOptionsItemSelected(shadowOf(main).getOptionsMenu().findItem(R.id.mnu_refresh));
		assertEquals(3, mm.getAdCalls());
	}

	@Test
	public void noAdWhenDisabledUnknownEmptyOrOffline() throws Exception {
		AppHarness.server();
		AppHarness.host();
		// Only the disabled setting case expects getAdsEnabled to be false; the unknown type
		// "banana" leaves ads enabled yet shows none.
		AppHarness.setting("ads.enabled", "false");
		assertNoAd(false);
		AppHarness.host();
		adType("banana");
		assertNoAd(true);
		AppHarness.host();
		adType("");
		assertNoAd(false);
		AppHarness.host();
		adType(null);
		assertNoAd(false);
		ServiceManager.getInstance().getAdsComponent().bindAd(null, null);
		AppHarness.host();
		Context app = RuntimeEnvironment.getApplication();
		// Clearing the active network makes HttpUtils.isOnline false, which must suppress the ad.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertNoAd(false);
	}

	/**
	 * enabled is the expected getAdsEnabled value; every case expects a hidden, empty marker and
	 * no raise.
	 */
	private static void assertNoAd(boolean enabled) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(enabled, ServiceManager.getInstance().getAdsComponent().getAdsEnabled());
		LinearLayout marker = main.findViewById(R.id.ad_marker);
		assertEquals(View.GONE, marker.getVisibility());
		assertEquals(0, marker.getChildCount());
		assertEquals(0, raised(main));
	}

	/** How far the ad raised the content above where the layout puts it. */
	private static int raised(Activity main) {
		// Subtracts the bottom margin from the unaltered layout, so the result is 0 when no ad was
		// bound and the ad's height when one was.
		return margin(main.getWindow().getDecorView()) - margin(LayoutInflater.from(main).inflate(R.layout.main, null));
	}

	private static int margin(View root) {
		return ((FrameLayout.LayoutParams) root.findViewById(R.id.main_content_flipper).getLayoutParams()).bottomMargin;
	}

	/** Sets configuration.ad_type on the loaded config, as config.json would. */
	static void adType(String type) throws Exception {
		// Starting the config component loads the config, so getConfig returns the object whose ad
		// type is then set.
		ServiceManager.getInstance().getConfigComponent().start(RuntimeEnvironment.getApplication());
		// setAdType is not public, so it is found and invoked by reflection.
		Method set = AppConfig.class.getDeclaredMethod("setAdType", String.class);
		set.setAccessible(true);
		set.invoke(ServiceManager.getInstance().getConfigComponent().getConfig(), type);
	}

	private static View adView(MainActivity main) throws Exception {
		// The activity keeps its ad view in a private field, read here by reflection.
		Field field = MainActivity.class.getDeclaredField("adView");
		field.setAccessible(true);
		return (View) field.get(main);
	}
}
